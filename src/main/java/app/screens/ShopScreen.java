package app.screens;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.core.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Shop where balls (80 coins) and nets (100 coins) are unlocked from the "numberOfCoins" balance
 * in game.prefs. An ad item earns one coin per reward.
 */
public class ShopScreen implements Screen {

    private final Table mainTable;
    private Game game;
    private ScrollPane scrollPane;
    private final Table scrollHolder;
    private Table content;
    private String coinText;
    private Label coinLabel;
    // placeholder
    private Image placeholder;
    private Stage stage;
    public ShopScreen(final Game game) {

            this.game = game;
        // A single pixel is enough for the placeholder image. It is passed to mainTable.addActor when a
        // buy dialog opens and to mainTable.removeActor when that dialog's ok is pressed.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.BLACK);
        pixmap.fillRectangle(0, 0, 1, 1);
        Texture texture = new Texture(pixmap);
        pixmap.dispose(); // Dispose Pixmap as it's no longer needed

        // Create an Image from the texture
        placeholder = new Image(texture);

        // Optionally, you can set the placeholder image size
        placeholder.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); // Set width and height as needed

        placeholder.getColor().a = 0.8f;


        stage = new Stage();
        stage.setViewport(game.viewport);
        Gdx.input.setInputProcessor(stage);

            stage.addActor(new Image(game.atlas.findRegion("background-menu")));

            // main table
            mainTable = new Table();
            mainTable.setFillParent(true);
            mainTable.center();
            stage.addActor(mainTable);

            Table topTable = new Table();

            topTable.top().left();
            topTable.padTop(10).padLeft(10);
            topTable.setFillParent(true);

            mainTable.addActor(topTable);

            ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();

            buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("mediumButton1"));
            buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("mediumButton2"));
            buttonStyle.font = game.font;

            Actor backButton = new ImageTextButton("plecy", buttonStyle);
            topTable.add(backButton);
            backButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    if(game.prefs.getBoolean("sound.enabled", true))
                        game.assets.get("audio/backButton.wav", Sound.class).play();
                
                    game.setScreen(new FadeScreen(game.getScreen(), new MainMenuScreen(game)));
                    return false;
                }
            });

            Table table = new Table();
            table.setFillParent(true);
            table.top().right();

            mainTable.addActor(table);

            Window.WindowStyle windowStyle = new Window.WindowStyle();
            windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("coinLabel"));
            windowStyle.titleFont = game.titleFont;

            Table coinWindow = new Window("", windowStyle);

            table.add(coinWindow);

            // The balance is zero-padded to five characters: 7 gives "00007", 42 gives "00042" and
            // 315 gives "00315". From four digits on, the text is left as is. render repeats this
            // padding, so keep the two in step.
            coinText = String.valueOf(game.prefs.getInteger("numberOfCoins"));

            if(coinText.length() == 1) {
                coinText = "0000" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
            } else if(coinText.length() == 2) {
                coinText = "000" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
            } else if(coinText.length() == 3) {
                coinText = "00" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
            }


            coinLabel = new Label(coinText, new Label.LabelStyle(game.font, Color.WHITE));


            coinWindow.add(coinLabel);

            coinWindow.add(new Image(game.atlas.findRegion("largeCoin")));

            table = new Table();
            table.setFillParent(true);
            table.center();

            // scrollHolder is the only container that outlives a rebuild. Each populateItems call
            // adds a new scroll pane and content table to it, which is why the ok handler empties
            // it first.
            scrollHolder = new Table();
            scrollHolder.background(new TextureRegionDrawable(game.atlas.findRegion("window4")));
            table.add(scrollHolder).padTop(40);

            mainTable.addActor(table);

            // Must run after scrollHolder and game are set, since populateItems uses both.
            populateItems();

        }

    /**
     * The message is chosen when the dialog is built, when kup is pressed and before it pays.
     */
    private Dialog createBuyDialog(final int cost) {

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("Dialog"));
        windowStyle.titleFont = game.titleFont;

        final Dialog dialog = new Dialog("", windowStyle);

        // Dialog title
        dialog.row();
        dialog.add(new Label("Kup przedmiot", new Label.LabelStyle(game.titleFont, new Color(49/255f, 167/255f, 226/255f, 1))));

        dialog.row();
        Label dialogLabel;

        // An exact balance is enough: 80 coins buys an 80-coin ball and leaves 0.
        if(game.prefs.getInteger("numberOfCoins") >= cost) {
            dialogLabel = new Label("Gratulacje,\n" +
                    "\n" +
                    "otrzymałeś ten przedmiot.\n", new Label.LabelStyle(game.font, Color.WHITE));
        } else {
            dialogLabel = new Label("Nie masz wystarczającej \n" +
                    "liczby monet, aby \n" +
                    "odblokować ten przedmiot.\n", new Label.LabelStyle(game.font, Color.WHITE));
        }

        dialogLabel.setAlignment(Align.center);

        dialog.add(dialogLabel).padTop(10);

        // Dialog Action buttons

        dialog.row().padBottom(10);;
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();

        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("smallButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("smallButton2"));
        buttonStyle.font = game.buttonFont;

        Actor okButton = new ImageTextButton("ok", buttonStyle);
        dialog.add(okButton);
        okButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/backButton.wav", Sound.class).play();

                // Clear the previous scroll pane content
                scrollHolder.reset();

                // Rebuild the item list
                populateItems();

                // The list is rebuilt before the dialog closes, so every unlock button reflects
                // the flags just written.
                ShopScreen.this.mainTable.removeActor(placeholder);

                dialog.hide();
                return false;
            }
        });

        return dialog;
    }



    /**
     * Builds one unlock item with its own dialog. unlockName is the stored boolean key, defaulting
     * to false. Renaming a key makes items bought earlier show as locked.
     */
    private void addUnlockItem(Window.WindowStyle windowStyle, ImageTextButton.ImageTextButtonStyle buttonStyle, Table table, final int cost, String unlockName) {

        ImageTextButton buyBCButton = new ImageTextButton("kup", buttonStyle);

        // Items already owned get the same setVisible(false) call that a successful purchase makes.
        if(game.prefs.getBoolean(unlockName, false)) {
            buyBCButton.setVisible(false);
        }

        buyBCButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();

                // Built now, so its message follows the balance this press sees.
                Dialog dialog = createBuyDialog(cost);

                // The balance is checked again at click time. The flag is set and the cost
                // subtracted only when the balance covers it, e.g. 100 coins minus a 100-coin net
                // leaves 0. The overlay and dialog below appear in either case.
                if(game.prefs.getInteger("numberOfCoins") >= cost) {

                    game.prefs.putBoolean(unlockName, true);
                    game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") - cost);

                    buyBCButton.setVisible(false);

                }

                ShopScreen.this.mainTable.addActor(placeholder);
                dialog.show(ShopScreen.this.stage);

                return true;
            }
        });

        Window window = createItemWindow(windowStyle,table,cost,buyBCButton);

        content.add(window).padBottom(30);
    }

    /**
     * Shared by the ad item and every unlock item. cost is only shown next to the largeCoin image
     * here; charging happens in addUnlockItem.
     */
    private Window createItemWindow(Window.WindowStyle windowStyle, Table table, final int cost, ImageTextButton buyBCButton) {

        Window window = new Window("", windowStyle);

        Table innerTable = new Table();
        window.add(innerTable);

        Table buttonWindow = new Table();
        window.add(buttonWindow).padLeft(40);

        innerTable.add(table);

        Table table_3 = new Table();
        table_3.add(new Label(String.valueOf(cost), new Label.LabelStyle(game.font, new Color(49/255f, 167/255f, 226/255f, 1))));
        table_3.add(new Image(game.atlas.findRegion("largeCoin"))).padLeft(5);

        buttonWindow.add(table_3).padLeft(30);
        buttonWindow.row();
        buttonWindow.add(buyBCButton).padTop(50);

        return window;
    }

    /**
     * Replaces content and scrollPane on every call. addUnlockItem writes into whatever content is
     * current, so content must be assigned before the first item is added.
     */
    private void populateItems() {

        content = new Table();
        scrollPane = new ScrollPane(content);
        scrollPane.setScrollingDisabled(true, false);

        scrollHolder.add(scrollPane).size(308, 525);

        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("smallButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("smallButton2"));
        buttonStyle.font = game.buttonFont;
        ImageTextButton buyHCButton = new ImageTextButton("On wygrał", buttonStyle);

        buyHCButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();

                // The fallback ad is tried only when the video ad is not ready. If neither is
                // ready, the press does nothing beyond the sound.
                if(game.ads.isRewardedAdLoaded()) {
                    game.ads.showRewardedAd();
                } else if(game.ads.isRewardedInterstitialAdLoaded()) {
                    game.ads.showRewardedInterstitialAd();
                }

                return true;


            }
        });

        // Watch video ad item
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("window3"));
        windowStyle.titleFont = game.titleFont;

        Table spheresTable = new Table();
        Table table = spheresTable;

        table.add(new Image(game.atlas.findRegion("watchVideoAd")));
        table.row();
        Label watchVideoLabel = new Label("Obejrzyj reklamę\nwideo", new Label.LabelStyle(game.smallFont, Color.WHITE));
        watchVideoLabel.setAlignment(Align.center); // set text alignment if needed

        table.add(watchVideoLabel).padTop(8);

        // The 1 is only the displayed price. This item's button has no coin check, and the single
        // coin per reward is added in render.
        Window window = createItemWindow(windowStyle,table,1,buyHCButton);

        content.add(window).padBottom(30f);

        content.row();


        // Item 1st ball
        Table table_4 = new Table();

        table_4.add(new Image(game.atlas.findRegion("ball2")));
        table_4.row();
        table_4.add(new Label("piłka 1", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,table_4,80,"isBall2Unlocked");
        content.row();

        // Item 2nd ball
        Table table_5 = new Table();

        table_5.add(new Image(game.atlas.findRegion("ball3")));
        table_5.row();
        table_5.add(new Label("piłka 2", new Label.LabelStyle(game.smallFont, Color.WHITE)));

        addUnlockItem(windowStyle,buttonStyle,table_5,80,"isBall3Unlocked");

        content.row();

        // Item 3rd ball
        Table table_6 = new Table();

        table_6.add(new Image(game.atlas.findRegion("ball4")));
        table_6.row();
        table_6.add(new Label("piłka 3", new Label.LabelStyle(game.smallFont, Color.WHITE)));

        addUnlockItem(windowStyle,buttonStyle,table_6,80,"isBall4Unlocked");

        content.row();

        // Item 4th ball
        Table table_7 = new Table();

        table_7.add(new Image(game.atlas.findRegion("ball5")));
        table_7.row();
        table_7.add(new Label("piłka 4", new Label.LabelStyle(game.smallFont, Color.WHITE)));

        addUnlockItem(windowStyle,buttonStyle,table_7,80,"isBall5Unlocked");

        content.row();

        // Item 1st net
        Table table_8 = new Table();

        table_8.add(new Image(game.atlas.findRegion("net2Image")));
        table_8.row();
        table_8.add(new Label("siatka 2", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,table_8,100,"isNet2Unlocked");
        content.row();

        // Item 2nd net
        Table table_9 = new Table();

        table_9.add(new Image(game.atlas.findRegion("net3Image")));
        table_9.row();
        table_9.add(new Label("siatka 3", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,table_9,100,"isNet3Unlocked");
        content.row();

        // Item 3rd net
        Table table_10 = new Table();

        table_10.add(new Image(game.atlas.findRegion("net4Image")));
        table_10.row();
        table_10.add(new Label("siatka 4", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,table_10,100,"isNet4Unlocked");
        content.row();

        // Item 4th net
        Table table_11 = new Table();

        table_11.add(new Image(game.atlas.findRegion("net5Image")));
        table_11.row();
        table_11.add(new Label("siatka 5", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,table_11,100,"isNet5Unlocked");
        content.row();

        // Item 5th net
        Table table_12 = new Table();

        table_12.add(new Image(game.atlas.findRegion("net6Image")));
        table_12.row();
        table_12.add(new Label("siatka 6", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,table_12,100,"isNet6Unlocked");


    }

    @Override
    public void resize(int width, int height) {
        game.viewport.update(width, height);
    }

    @Override
    public void render(float delta) {

        // render
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();

        // reward for a watched ad
        if(game.ads.hasUserEarnedReward()) {
            game.ads.setUserEarnedReward(false);
            game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") + 1);
        }

        // The label is refreshed every frame, so purchases and ad rewards show without rebuilding
        // the list.
        coinText = String.valueOf(game.prefs.getInteger("numberOfCoins"));

        if(coinText.length() == 1) {
            coinText = "0000" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
        } else if(coinText.length() == 2) {
            coinText = "000" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
        } else if(coinText.length() == 3) {
            coinText = "00" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
        }

        coinLabel.setText(coinText);

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
        ((TextureRegionDrawable) placeholder.getDrawable()).getRegion().getTexture().dispose();
    }

}
