package app.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.Game;
import k0.Gdx;
import k0.Screen;
import l1.Event;
import l1.EventListener;
import l1.InputEvent;
import l1.Stage;
import l1.b_2;
import l1.g_2;
import n1.Image;
import o0.Music;
import o0.Sound;
import o1.l_2;

/**
 * Settings screen with three toggles stored in game.prefs under "music.enabled", "sound.enabled"
 * and "vibration.enabled". Every read here defaults to true, so a fresh install shows all three
 * checked.
 */
public class SettingsScreen implements Screen {

    private Stage stage;

    public SettingsScreen(final Game game) {
        TextureAtlas atlas = (TextureAtlas) game.assets.v("images/ressources.pack");
        stage = new Stage();
        stage.r0(game.viewport);
        Gdx.d.b(stage);

        // background
        stage.R(new Image(atlas.m("background-menu")));

        // main table
        Table mainTable = new Table();
        mainTable.O0(true);
        mainTable.V0();
        stage.R(mainTable);

        // back button
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new l_2(game.atlas.m("mediumButton1"));
        buttonStyle.down = new l_2(game.atlas.m("mediumButton2"));
        buttonStyle.font = game.font;
        b_2 backButton = new ImageTextButton("plecy", buttonStyle);
        mainTable.Q0(backButton).l();
        backButton.m(new g_2() {
            @Override
            public boolean i(InputEvent event, float x, float y, int pointer, int button) {

                // The sound flag is read at click time, so toggling the sound box below takes
                // effect on the next press without rebuilding this screen. A missing key counts as
                // enabled.
                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/backButton.wav", Sound.class).e();

                // A new MainMenuScreen is built on every press, and the current screen is passed
                // to ScreenTransition as the outgoing one.
                game.setScreen(new ScreenTransition(game.getScreen(), new MainMenuScreen(game)));
                return false;
            }
        });
        mainTable.q1().r(100).o(100);


        // window
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = game.titleFont;
        windowStyle.background = new l_2(game.atlas.m("window2"));
        Window window = new Window("", windowStyle);
        window.g0(370, 509);
        // 220 and 370 are half of the 440 by 740 space SplashScreen centres its logo in; half of
        // K() and of y() is taken off each.
        window.e0((220 - window.K() / 2f), (370 - window.y() / 2f));
        window.v1().x0(1);
        window.w1().n1(window.v1().y() * 1.6f);
        mainTable.Q0(window);

        // window title
        window.Q0(new Label("ustawienia", new Label.LabelStyle(game.titleFont, new Color(49 / 255f, 167 / 255f, 226 / 255f, 1))))
                .d(2)
                .r(-15);
        window.q1().r(40).o(25);


        window.Q0(new Label("muzyka", new Label.LabelStyle(game.labelFont, Color.e)));

        CheckBox.CheckBoxStyle style_1 = new CheckBox.CheckBoxStyle();
        style_1.font = game.titleFont;
        style_1.checkboxOn = new l_2(game.atlas.m("checkRadioOn"));
        style_1.checkboxOff = new l_2(game.atlas.m("checkRadioOff"));

        final CheckBox musicBox = new CheckBox("", style_1);
        // The initial state uses the same true default as the checks that play audio, so the box
        // and the behaviour agree before the first toggle.
        musicBox.A1(game.prefs.getBoolean("music.enabled", true));
        musicBox.m(new EventListener() {
            @Override
            public boolean a(Event event) {
                // The flag is written first and read back straight after, so the play or stop
                // branch always follows the value just stored.
                game.prefs.putBoolean("music.enabled", musicBox.w1());
                if(game.prefs.getBoolean("music.enabled", true)) {
                    game.assets.get("audio/game-music.mp3", Music.class).e();
                } else {
                    game.assets.get("audio/game-music.mp3", Music.class).stop();
                }

                return false;
            }
        });
        window.Q0(musicBox).p(50);
        window.q1().o(25);;


        window.Q0(new Label("dźwięk", new Label.LabelStyle(game.labelFont, Color.e)));

        final CheckBox soundBox = new CheckBox("", style_1);
        soundBox.A1(game.prefs.getBoolean("sound.enabled", true));
        soundBox.m(new EventListener() {
            @Override
            public boolean a(Event event) {
                // Only the flag is stored. Sound effects check "sound.enabled" each time they
                // would play, so nothing else has to change here.
                game.prefs.putBoolean("sound.enabled", soundBox.w1());
                return false;
            }
        });
        window.Q0(soundBox).p(50);
        window.q1();

        window.Q0(new Label("wibracja", new Label.LabelStyle(game.labelFont, Color.e)));

        final CheckBox vibrationBox = new CheckBox("", style_1);
        vibrationBox.A1(game.prefs.getBoolean("vibration.enabled", true));
        vibrationBox.m(new EventListener() {
            @Override
            public boolean a(Event event) {
                // Only the flag is stored. Nothing in these screens reads "vibration.enabled".
                game.prefs.putBoolean("vibration.enabled", vibrationBox.w1());
                return false;
            }
        });
        window.Q0(vibrationBox).p(50);
    }

    @Override
    public void resize(int width, int height) {
        stage.k0().p(width, height);
    }

    @Override
    public void render(float delta) {

        Gdx.g.e(0, 0, 0, 1);
        Gdx.g.q0(16384); // GL_COLOR_BUFFER_BIT
        stage.O();
        stage.Z();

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
