/*
 * Builds the shop, with a back button and a coin counter across the top and a scrolling list in
 * the centre. The list offers a rewarded ad for one coin and eight unlockable balls and nets.
 * populateItems fills a fresh content table inside scrollHolder. Each kup press checks the stored
 * balance, and on success writes the item's unlock flag, subtracts its price and hides the button,
 * then shows a dialog over a dimming layer. The dialog's ok clears scrollHolder, rebuilds the list
 * and removes the dim layer. render credits one coin for each reward the ad object reports and
 * refreshes the zero-padded balance every frame.
 */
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

public class ShopScreen implements Screen {

    /**
     * Root of the layout; the top bar, coin counter, item list and, while a dialog is open,
     * dimLayer are added to it as free actors rather than cells.
     */
    private final Table mainTable;
    private Game game;
    /**
     * Replaced on every populateItems call; the pane is the only cell of scrollHolder.
     */
    private ScrollPane scrollPane;
    /**
     * Holds the window4 background and the current scroll pane; the ok button resets it so the
     * rebuilt pane takes the only cell.
     */
    private final Table scrollHolder;
    /**
     * The vertical item list; addUnlockItem appends each item window to its current row.
     */
    private Table content;
    /**
     * Working string for the balance text, rewritten by the constructor and by every render.
     */
    private String coinText;
    private Label coinLabel;
    /**
     * A 1x1 black texture at 80% alpha, reused by every buy dialog; dispose frees its texture.
     */
    private Image dimLayer;
    private Stage stage;
    public ShopScreen(final Game game) {

            this.game = game;
        // A single pixel is enough for the dimming layer. It is passed to mainTable.addActor when a
        // buy dialog opens and to mainTable.removeActor when that dialog's ok is pressed.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.BLACK);
        pixmap.fillRectangle(0, 0, 1, 1);
        Texture texture = new Texture(pixmap);
        pixmap.dispose(); // Dispose Pixmap as it's no longer needed

        // Create an Image from the texture
        dimLayer = new Image(texture);

        // Stretched to the whole screen
        dimLayer.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Alpha 0.8 lets the shop show faintly through while a dialog is open.
        dimLayer.getColor().a = 0.8f;


        stage = new Stage();
        stage.setViewport(game.viewport);
        // Input moves to this stage when the screen is constructed, since show is empty.
        Gdx.input.setInputProcessor(stage);

            stage.addActor(new Image(game.atlas.findRegion("background-menu")));

            // main table
            mainTable = new Table();
            mainTable.setFillParent(true);
            mainTable.center();
            stage.addActor(mainTable);

            Table topTable = new Table();

            // topTable fills mainTable's area and pins its content to the top left with a 10-unit
            // margin.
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
            // A second fill-parent table anchors the coin window to the top right.
            table.top().right();

            mainTable.addActor(table);

            Window.WindowStyle windowStyle = new Window.WindowStyle();
            windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("coinLabel"));
            windowStyle.titleFont = game.titleFont;

            // The coinLabel region frames the count and the coin icon added below.
            Table coinWindow = new Window("", windowStyle);

            table.add(coinWindow);

            // getInteger returns 0 for an unset key, which the padding below turns into 00000.
            coinText = String.valueOf(game.prefs.getInteger("numberOfCoins"));

            // Left-pads to five digits: 7 becomes 00007, 42 becomes 00042 and 500 becomes 00500;
            // four or more digits stay as they are, so 1234 shows as 1234.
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

            // The variable is reused for a centred fill-parent table; padTop(40) leaves space
            // above scrollHolder inside it.
            table = new Table();
            table.setFillParent(true);
            table.center();

            scrollHolder = new Table();
            scrollHolder.background(new TextureRegionDrawable(game.atlas.findRegion("window4")));
            table.add(scrollHolder).padTop(40);

            mainTable.addActor(table);

            // The list is filled only after scrollHolder exists, since populateItems adds its pane
            // there.
            populateItems();

        }

    /**
     * The message is chosen when the dialog is built, when kup is pressed and before it pays.
     */
    private Dialog createBuyDialog(final int cost) {

        // The Dialog region is the background; the title is empty, so the heading is the Kup
        // przedmiot label in the first row.
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("Dialog"));
        windowStyle.titleFont = game.titleFont;

        final Dialog dialog = new Dialog("", windowStyle);

        // Dialog title
        dialog.row();
        dialog.add(new Label("Kup przedmiot", new Label.LabelStyle(game.titleFont, new Color(49/255f, 167/255f, 226/255f, 1))));

        dialog.row();
        Label dialogLabel;

        // Uses the same test as the kup listener, which calls this first: with 100 coins and a
        // cost of 80 the congratulations text is chosen, and with 50 coins the refusal.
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

        dialog.row().padBottom(10);
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();

        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("smallButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("smallButton2"));
        buttonStyle.font = game.buttonFont;

        Actor okButton = new ImageTextButton("ok", buttonStyle);
        // ok is the dialog's only button, and its listener is the only thing that closes the
        // dialog and removes the dim layer.
        dialog.add(okButton);
        // scrollHolder.reset() drops its cells and children, including the old pane, so
        // populateItems can put in a single new pane; without it a second pane would sit beside
        // the first.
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
                ShopScreen.this.mainTable.removeActor(dimLayer);

                // hide() closes the dialog and takes it off the stage; a new dialog is built for
                // each kup press.
                dialog.hide();
                return false;
            }
        });

        return dialog;
    }



    /**
     * Builds one priced item from its display table and appends it to content, with a kup button
     * bound to the preference key unlockName. The key is read once here, so an owned item's button
     * starts hidden; a successful press writes it true.
     */
    private void addUnlockItem(Window.WindowStyle windowStyle, ImageTextButton.ImageTextButtonStyle buttonStyle, Table table, final int cost, String unlockName) {

        ImageTextButton buyButton = new ImageTextButton("kup", buttonStyle);

        // Items already owned get the same setVisible(false) call that a successful purchase makes.
        if(game.prefs.getBoolean(unlockName, false)) {
            buyButton.setVisible(false);
        }

        buyButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();

                // Built now, so its message follows the balance this press sees.
                Dialog dialog = createBuyDialog(cost);

                // Equal balance is enough: with 80 coins and a cost of 80 the flag is set and 0
                // remain, while with 79 nothing is written and only the dialog shows.
                if(game.prefs.getInteger("numberOfCoins") >= cost) {

                    game.prefs.putBoolean(unlockName, true);
                    // The balance is read again for the subtraction; render shows the new total on
                    // the next frame.
                    game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") - cost);

                    buyButton.setVisible(false);

                }

                // The dim layer goes on mainTable, under the dialog, which show() places on the
                // stage above the other actors.
                ShopScreen.this.mainTable.addActor(dimLayer);
                dialog.show(ShopScreen.this.stage);

                // Returning true keeps this listener as the target for the rest of the touch.
                return true;
            }
        });

        // createItemWindow lays out the item's table, price and button; the caller adds
        // content.row() between items.
        Window window = createItemWindow(windowStyle,table,cost,buyButton);

        content.add(window).padBottom(30);
    }

    /**
     * Lays out one list entry: the item's display table on the left, and on the right its price
     * label and coin icon above the given button. The ad entry uses it too, with 1 as the shown
     * price.
     */
    private Window createItemWindow(Window.WindowStyle windowStyle, Table table, final int cost, ImageTextButton buyButton) {

        Window window = new Window("", windowStyle);

        Table innerTable = new Table();
        window.add(innerTable);

        Table buttonWindow = new Table();
        window.add(buttonWindow).padLeft(40);

        innerTable.add(table);

        Table priceTable = new Table();
        priceTable.add(new Label(String.valueOf(cost), new Label.LabelStyle(game.font, new Color(49/255f, 167/255f, 226/255f, 1))));
        priceTable.add(new Image(game.atlas.findRegion("largeCoin"))).padLeft(5);

        buttonWindow.add(priceTable).padLeft(30);
        buttonWindow.row();
        buttonWindow.add(buyButton).padTop(50);

        return window;
    }

    /**
     * Creates a fresh content table and scroll pane, sizes the pane to 308 by 525 in scrollHolder,
     * then appends the ad entry and the eight items, each on its own row. scrollHolder must be
     * empty first; it is new in the constructor and reset by the ok button.
     */
    private void populateItems() {

        content = new Table();
        scrollPane = new ScrollPane(content);
        // Only horizontal scrolling is disabled, so the list scrolls vertically.
        scrollPane.setScrollingDisabled(true, false);

        scrollHolder.add(scrollPane).size(308, 525);

        // This style serves the ad button and is also passed to every kup button below.
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("smallButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("smallButton2"));
        buttonStyle.font = game.buttonFont;
        ImageTextButton watchVideoButton = new ImageTextButton("On wygrał", buttonStyle);

        watchVideoButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();

                // A rewarded ad is tried first and the interstitial form only when it is not
                // loaded; if neither is loaded, the press only plays the sound.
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
        // window3 frames every entry; all nine share this style object.
        windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("window3"));
        windowStyle.titleFont = game.titleFont;

        Table watchVideoTable = new Table();

        watchVideoTable.add(new Image(game.atlas.findRegion("watchVideoAd")));
        watchVideoTable.row();
        Label watchVideoLabel = new Label("Obejrzyj reklamę\nwideo", new Label.LabelStyle(game.smallFont, Color.WHITE));
        watchVideoLabel.setAlignment(Align.center); // set text alignment if needed

        watchVideoTable.add(watchVideoLabel).padTop(8);

        // The ad entry skips addUnlockItem, so it has no unlock key and its button is never
        // hidden.
        Window window = createItemWindow(windowStyle,watchVideoTable,1,watchVideoButton);

        content.add(window).padBottom(30f);

        content.row();


        // Item 1st ball
        Table ball2Table = new Table();

        ball2Table.add(new Image(game.atlas.findRegion("ball2")));
        ball2Table.row();
        ball2Table.add(new Label("piłka 1", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        // Balls cost 80 coins each and use the keys isBall2Unlocked to isBall5Unlocked; the nets
        // below cost 100 and use isNet2Unlocked to isNet6Unlocked.
        addUnlockItem(windowStyle,buttonStyle,ball2Table,80,"isBall2Unlocked");
        content.row();

        // Item 2nd ball
        Table ball3Table = new Table();

        ball3Table.add(new Image(game.atlas.findRegion("ball3")));
        ball3Table.row();
        ball3Table.add(new Label("piłka 2", new Label.LabelStyle(game.smallFont, Color.WHITE)));

        addUnlockItem(windowStyle,buttonStyle,ball3Table,80,"isBall3Unlocked");

        content.row();

        // Item 3rd ball
        Table ball4Table = new Table();

        ball4Table.add(new Image(game.atlas.findRegion("ball4")));
        ball4Table.row();
        ball4Table.add(new Label("piłka 3", new Label.LabelStyle(game.smallFont, Color.WHITE)));

        addUnlockItem(windowStyle,buttonStyle,ball4Table,80,"isBall4Unlocked");

        content.row();

        // Item 4th ball
        Table ball5Table = new Table();

        ball5Table.add(new Image(game.atlas.findRegion("ball5")));
        ball5Table.row();
        ball5Table.add(new Label("piłka 4", new Label.LabelStyle(game.smallFont, Color.WHITE)));

        addUnlockItem(windowStyle,buttonStyle,ball5Table,80,"isBall5Unlocked");

        content.row();

        // Item 1st net
        Table net2Table = new Table();

        net2Table.add(new Image(game.atlas.findRegion("net2Image")));
        net2Table.row();
        net2Table.add(new Label("siatka 2", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,net2Table,100,"isNet2Unlocked");
        content.row();

        // Item 2nd net
        Table net3Table = new Table();

        net3Table.add(new Image(game.atlas.findRegion("net3Image")));
        net3Table.row();
        net3Table.add(new Label("siatka 3", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,net3Table,100,"isNet3Unlocked");
        content.row();

        // Item 3rd net
        Table net4Table = new Table();

        net4Table.add(new Image(game.atlas.findRegion("net4Image")));
        net4Table.row();
        net4Table.add(new Label("siatka 4", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,net4Table,100,"isNet4Unlocked");
        content.row();

        // Item 4th net
        Table net5Table = new Table();

        net5Table.add(new Image(game.atlas.findRegion("net5Image")));
        net5Table.row();
        net5Table.add(new Label("siatka 5", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        addUnlockItem(windowStyle,buttonStyle,net5Table,100,"isNet5Unlocked");
        content.row();

        // Item 5th net
        Table net6Table = new Table();

        net6Table.add(new Image(game.atlas.findRegion("net6Image")));
        net6Table.row();
        net6Table.add(new Label("siatka 6", new Label.LabelStyle(game.smallFont, Color.WHITE)));
        // No row() follows the last item, since nothing comes after it in content.
        addUnlockItem(windowStyle,buttonStyle,net6Table,100,"isNet6Unlocked");


    }

    @Override
    public void resize(int width, int height) {
        // game.viewport is the stage's viewport, so updating it resizes the stage.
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
            // The flag is cleared before crediting, so each reported reward adds one coin once.
            game.ads.setUserEarnedReward(false);
            game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") + 1);
        }

        // Recomputed every frame, so purchases and rewards show without other code touching the
        // label; the padding matches the constructor's.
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
        // Image(Texture) wrapped the dim texture in a TextureRegionDrawable, which the cast below
        // reaches; the stage does not dispose textures, so it is freed here.
        stage.dispose();
        ((TextureRegionDrawable) dimLayer.getDrawable()).getRegion().getTexture().dispose();
    }

}
