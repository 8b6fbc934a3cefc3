package app.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.Game;
import k0.Gdx;
import k0.Screen;
import l1.InputEvent;
import l1.Stage;
import l1.b_2;
import l1.g_2;
import n1.Image;
import o0.Sound;
import o1.l_2;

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
        // A single pixel is enough for the placeholder image. It is passed to mainTable.r0 when a
        // buy dialog opens and to mainTable.D0 when that dialog's ok is pressed.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.r(Color.i);
        pixmap.w(0, 0, 1, 1);
        Texture texture = new Texture(pixmap);
        pixmap.a(); // Dispose Pixmap as it's no longer needed

        // Create an Image from the texture
        placeholder = new Image(texture);

        // Optionally, you can set the placeholder image size
        placeholder.g0(Gdx.b.getWidth(), Gdx.b.getHeight()); // Set width and height as needed

        placeholder.w().d = 0.8f;


        stage = new Stage();
        stage.r0(game.viewport);
        Gdx.d.b(stage);

            stage.R(new Image(game.atlas.m("background-menu")));

            // main table
            mainTable = new Table();
            mainTable.O0(true);
            mainTable.V0();
            stage.R(mainTable);

            Table topTable = new Table();

            topTable.t1().k1();
            topTable.n1(10).m1(10);
            topTable.O0(true);

            mainTable.r0(topTable);

            ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();

            buttonStyle.up = new l_2(game.atlas.m("mediumButton1"));
            buttonStyle.down = new l_2(game.atlas.m("mediumButton2"));
            buttonStyle.font = game.font;

            b_2 backButton = new ImageTextButton("plecy", buttonStyle);
            topTable.Q0(backButton);
            backButton.m(new g_2() {
                @Override
                public boolean i(InputEvent event, float x, float y, int pointer, int button) {

                    if(game.prefs.getBoolean("sound.enabled", true))
                        game.assets.get("audio/backButton.wav", Sound.class).e();
                
                    game.setScreen(new ScreenTransition(game.getScreen(), new MainMenuScreen(game)));
                    return false;
                }
            });

            Table table = new Table();
            table.O0(true);
            table.t1().p1();

            mainTable.r0(table);

            Window.WindowStyle windowStyle = new Window.WindowStyle();
            windowStyle.background = new l_2(game.atlas.m("coinLabel"));
            windowStyle.titleFont = game.titleFont;

            Table coinWindow = new Window("", windowStyle);

            table.Q0(coinWindow);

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


            coinLabel = new Label(coinText, new Label.LabelStyle(game.font, Color.e));


            coinWindow.Q0(coinLabel);

            coinWindow.Q0(new Image(game.atlas.m("largeCoin")));

            table = new Table();
            table.O0(true);
            table.V0();

            // scrollHolder is the only container that outlives a rebuild. Each populateItems call
            // adds a new scroll pane and content table to it, which is why the ok handler empties
            // it first.
            scrollHolder = new Table();
            scrollHolder.T0(new l_2(game.atlas.m("window4")));
            table.Q0(scrollHolder).r(40);

            mainTable.r0(table);

            // Must run after scrollHolder and game are set, since populateItems uses both.
            populateItems();

        }

    /**
     * The message is chosen when the dialog is built, which happens while the list is populated,
     * not when kup is pressed. The ok handler rebuilds the list, so dialogs built after that see
     * the new balance. Coins credited from an ad do not rebuild them.
     */
    private Dialog createBuyDialog(final int cost) {

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new l_2(game.atlas.m("Dialog"));
        windowStyle.titleFont = game.titleFont;

        final Dialog dialog = new Dialog("", windowStyle);

        // Dialog title
        dialog.q1();
        dialog.Q0(new Label("Kup przedmiot", new Label.LabelStyle(game.titleFont, new Color(49/255f, 167/255f, 226/255f, 1))));

        dialog.q1();
        Label dialogLabel;

        // An exact balance is enough: 80 coins buys an 80-coin ball and leaves 0.
        if(game.prefs.getInteger("numberOfCoins") >= cost) {
            dialogLabel = new Label("Gratulacje,\n" +
                    "\n" +
                    "otrzymałeś ten przedmiot.\n", new Label.LabelStyle(game.font, Color.e));
        } else {
            dialogLabel = new Label("Nie masz wystarczającej \n" +
                    "liczby monet, aby \n" +
                    "odblokować ten przedmiot.\n", new Label.LabelStyle(game.font, Color.e));
        }

        dialogLabel.x0(1);

        dialog.Q0(dialogLabel).r(10);

        // Dialog Action buttons

        dialog.q1().o(10);;
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();

        buttonStyle.up = new l_2(game.atlas.m("smallButton1"));
        buttonStyle.down = new l_2(game.atlas.m("smallButton2"));
        buttonStyle.font = game.buttonFont;

        b_2 okButton = new ImageTextButton("ok", buttonStyle);
        dialog.Q0(okButton);
        okButton.m(new g_2() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/backButton.wav", Sound.class).e();

                // Clear the previous scroll pane content
                scrollHolder.o1();

                // Rebuild the item list
                populateItems();

                // The list is rebuilt before the dialog closes, so every unlock button and dialog
                // text reflects the balance and flags just written.
                ShopScreen.this.mainTable.D0(placeholder);

                dialog.B1();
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

        final Dialog dialog;

        ImageTextButton buyBCButton = new ImageTextButton("kup", buttonStyle);
        dialog = createBuyDialog(cost);

        // Items already owned get the same j0(false) call that a successful purchase makes.
        if(game.prefs.getBoolean(unlockName, false)) {
            buyBCButton.j0(false);
        }

        buyBCButton.m(new g_2() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {

                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).e();

                // The balance is checked again at click time. The flag is set and the cost
                // subtracted only when the balance covers it, e.g. 100 coins minus a 100-coin net
                // leaves 0. The overlay and dialog below appear in either case.
                if(game.prefs.getInteger("numberOfCoins") >= cost) {

                    game.prefs.putBoolean(unlockName, true);
                    game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") - cost);

                    buyBCButton.j0(false);

                }

                ShopScreen.this.mainTable.r0(placeholder);
                dialog.F1(ShopScreen.this.stage);

                return true;
            }
        });

        Window window = createItemWindow(windowStyle,table,cost,buyBCButton);

        content.Q0(window).o(30);
    }

    /**
     * Shared by the ad item and every unlock item. cost is only shown next to the largeCoin image
     * here; charging happens in addUnlockItem.
     */
    private Window createItemWindow(Window.WindowStyle windowStyle, Table table, final int cost, ImageTextButton buyBCButton) {

        Window window = new Window("", windowStyle);

        Table innerTable = new Table();
        window.Q0(innerTable);

        Table buttonWindow = new Table();
        window.Q0(buttonWindow).p(40);

        innerTable.Q0(table);

        Table table_3 = new Table();
        table_3.Q0(new Label(String.valueOf(cost), new Label.LabelStyle(game.font, new Color(49/255f, 167/255f, 226/255f, 1))));
        table_3.Q0(new Image(game.atlas.m("largeCoin"))).p(5);

        buttonWindow.Q0(table_3).p(30);
        buttonWindow.q1();
        buttonWindow.Q0(buyBCButton).r(50);

        return window;
    }

    /**
     * Replaces content and scrollPane on every call. addUnlockItem writes into whatever content is
     * current, so content must be assigned before the first item is added.
     */
    private void populateItems() {

        content = new Table();
        scrollPane = new ScrollPane(content);
        scrollPane.l1(true, false);

        scrollHolder.Q0(scrollPane).v(308, 525);

        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new l_2(game.atlas.m("smallButton1"));
        buttonStyle.down = new l_2(game.atlas.m("smallButton2"));
        buttonStyle.font = game.buttonFont;
        ImageTextButton buyHCButton = new ImageTextButton("On wygrał", buttonStyle);

        buyHCButton.m(new g_2() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {

                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).e();

                // The fallback ad is tried only when the video ad is not ready. If neither is
                // ready, the press does nothing beyond the sound.
                if(game.ads.isVideoAdReady()) {
                    game.ads.showVideoAd();
                } else if(game.ads.isFallbackAdReady()) {
                    game.ads.showFallbackAd();
                }

                return true;


            }
        });

        // Watch video ad item
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new l_2(game.atlas.m("window3"));
        windowStyle.titleFont = game.titleFont;

        Table spheresTable = new Table();
        Table table = spheresTable;

        table.Q0(new Image(game.atlas.m("watchVideoAd")));
        table.q1();
        Label watchVideoLabel = new Label("Obejrzyj reklamę\nwideo", new Label.LabelStyle(game.smallFont, Color.e));
        watchVideoLabel.x0(1); // set text alignment if needed

        table.Q0(watchVideoLabel).r(8);

        // The 1 is only the displayed price. This item's button has no coin check, and the single
        // coin per reward is added in render.
        Window window = createItemWindow(windowStyle,table,1,buyHCButton);

        content.Q0(window).o(30f);

        content.q1();


        // Item 1st ball
        Table table_4 = new Table();

        table_4.Q0(new Image(game.atlas.m("ball2")));
        table_4.q1();
        table_4.Q0(new Label("piłka 1", new Label.LabelStyle(game.smallFont, Color.e)));
        addUnlockItem(windowStyle,buttonStyle,table_4,80,"isBall2Unlocked");
        content.q1();

        // Item 2nd ball
        Table table_5 = new Table();

        table_5.Q0(new Image(game.atlas.m("ball3")));
        table_5.q1();
        table_5.Q0(new Label("piłka 2", new Label.LabelStyle(game.smallFont, Color.e)));

        addUnlockItem(windowStyle,buttonStyle,table_5,80,"isBall3Unlocked");

        content.q1();

        // Item 3rd ball
        Table table_6 = new Table();

        table_6.Q0(new Image(game.atlas.m("ball4")));
        table_6.q1();
        table_6.Q0(new Label("piłka 3", new Label.LabelStyle(game.smallFont, Color.e)));

        addUnlockItem(windowStyle,buttonStyle,table_6,80,"isBall4Unlocked");

        content.q1();

        // Item 4th ball
        Table table_7 = new Table();

        table_7.Q0(new Image(game.atlas.m("ball5")));
        table_7.q1();
        table_7.Q0(new Label("piłka 4", new Label.LabelStyle(game.smallFont, Color.e)));

        addUnlockItem(windowStyle,buttonStyle,table_7,80,"isBall5Unlocked");

        content.q1();

        // Item 1st net
        Table table_8 = new Table();

        table_8.Q0(new Image(game.atlas.m("net2Image")));
        table_8.q1();
        table_8.Q0(new Label("siatka 2", new Label.LabelStyle(game.smallFont, Color.e)));
        addUnlockItem(windowStyle,buttonStyle,table_8,100,"isNet2Unlocked");
        content.q1();

        // Item 2nd net
        Table table_9 = new Table();

        table_9.Q0(new Image(game.atlas.m("net3Image")));
        table_9.q1();
        table_9.Q0(new Label("siatka 3", new Label.LabelStyle(game.smallFont, Color.e)));
        addUnlockItem(windowStyle,buttonStyle,table_9,100,"isNet3Unlocked");
        content.q1();

        // Item 3rd net
        Table table_10 = new Table();

        table_10.Q0(new Image(game.atlas.m("net4Image")));
        table_10.q1();
        table_10.Q0(new Label("siatka 4", new Label.LabelStyle(game.smallFont, Color.e)));
        addUnlockItem(windowStyle,buttonStyle,table_10,100,"isNet4Unlocked");
        content.q1();

        // Item 4th net
        Table table_11 = new Table();

        table_11.Q0(new Image(game.atlas.m("net5Image")));
        table_11.q1();
        table_11.Q0(new Label("siatka 5", new Label.LabelStyle(game.smallFont, Color.e)));
        addUnlockItem(windowStyle,buttonStyle,table_11,100,"isNet5Unlocked");
        content.q1();

        // Item 5th net
        Table table_12 = new Table();

        table_12.Q0(new Image(game.atlas.m("net6Image")));
        table_12.q1();
        table_12.Q0(new Label("siatka 6", new Label.LabelStyle(game.smallFont, Color.e)));
        addUnlockItem(windowStyle,buttonStyle,table_12,100,"isNet6Unlocked");


    }

    @Override
    public void resize(int width, int height) {
        game.viewport.p(width, height);
    }

    @Override
    public void render(float delta) {

        // render
        Gdx.g.e(0, 0, 0, 1);
        Gdx.g.q0(16384); // GL_COLOR_BUFFER_BIT
        stage.O();
        stage.Z();

        // reward for a watched ad
        if(game.ads.isRewardPending()) {
            game.ads.setRewardPending(false);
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

        coinLabel.B0(coinText);

    }

    @Override
    public void a() {

    }

    @Override
    public void d() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
