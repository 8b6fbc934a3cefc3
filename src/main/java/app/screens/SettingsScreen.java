/*
 * Builds a settings menu as a scene2d stage: a back button above a centred window that holds three
 * label and checkbox rows for music, sound and vibration. Each checkbox starts from its stored
 * preference (true when the key is unset) and writes its state back to the same key from its
 * listener. The music row also starts or stops the shared game music at once. The constructor
 * makes the stage the input processor, and render only clears, acts and draws.
 */
package app.screens;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.core.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SettingsScreen implements Screen {

    /**
     * Owns every actor of this screen; dispose releases it, and resize updates its viewport, which
     * is the shared game viewport.
     */
    private Stage stage;

    public SettingsScreen(final Game game) {
        // This atlas is used only for the background image; the buttons, window and checkboxes
        // below take their regions from game.atlas.
        TextureAtlas atlas = game.assets.get("images/ressources.pack");
        stage = new Stage();
        stage.setViewport(game.viewport);
        // Input moves to this stage as soon as the screen is constructed, not in show, which is
        // empty.
        Gdx.input.setInputProcessor(stage);

        // background
        stage.addActor(new Image(atlas.findRegion("background-menu")));

        // main table
        Table mainTable = new Table();
        // Filling the stage lets mainTable centre the back button and the window within the
        // viewport.
        mainTable.setFillParent(true);
        mainTable.center();
        stage.addActor(mainTable);

        // back button
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("mediumButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("mediumButton2"));
        buttonStyle.font = game.font;
        Actor backButton = new ImageTextButton("plecy", buttonStyle);
        // left() aligns the button inside its own cell; the window goes in the next row.
        mainTable.add(backButton).left();
        backButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // The default is true, so the click sound plays until the sound box is unticked
                // for the first time.
                if(game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/backButton.wav", Sound.class).play();

                // A new MainMenuScreen is built on every press, and the current screen is passed
                // to FadeScreen as the outgoing one.
                game.setScreen(new FadeScreen(game.getScreen(), new MainMenuScreen(game)));
                return false;
            }
        });
        // Starts the window's row with 100 units of space above and below it.
        mainTable.row().padTop(100).padBottom(100);


        // window
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = game.titleFont;
        windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("window2"));
        Window window = new Window("", windowStyle);
        window.setSize(370, 509);
        // 220 and 370 are half of the 440 by 740 space SplashScreen centres its logo in; half of
        // getWidth() and of getHeight() is taken off each.
        window.setPosition((220 - window.getWidth() / 2f), (370 - window.getHeight() / 2f));
        window.getTitleLabel().setAlignment(Align.center);
        // Pushes the title table down by 1.6 times the title label's height; the title string is
        // empty, and the visible heading is the label added below.
        window.getTitleTable().padTop(window.getTitleLabel().getHeight() * 1.6f);
        mainTable.add(window);

        // window title
        window.add(new Label("ustawienia", new Label.LabelStyle(game.titleFont, new Color(49 / 255f, 167 / 255f, 226 / 255f, 1))))
                .colspan(2)
                .padTop(-15);
        // The heading above spans both columns, and its negative top pad lifts it 15 units; each
        // later row pairs a label in column one with a checkbox in column two.
        window.row().padTop(40).padBottom(25);


        window.add(new Label("muzyka", new Label.LabelStyle(game.labelFont, Color.WHITE)));

        // One style, with the title font and the two check images, is shared by all three
        // checkboxes; their text is empty, so only the image shows.
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.font = game.titleFont;
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(game.atlas.findRegion("checkRadioOn"));
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(game.atlas.findRegion("checkRadioOff"));

        final CheckBox musicBox = new CheckBox("", checkBoxStyle);
        // setChecked runs before the listener is attached, so loading the stored value writes
        // nothing back and does not touch the music.
        musicBox.setChecked(game.prefs.getBoolean("music.enabled", true));
        musicBox.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // handle runs for each event delivered to the box, and each run copies the current
                // isChecked() into music.enabled; the key is then read back to pick play or stop.
                game.prefs.putBoolean("music.enabled", musicBox.isChecked());
                if(game.prefs.getBoolean("music.enabled", true)) {
                    game.assets.get("audio/game-music.mp3", Music.class).play();
                } else {
                    game.assets.get("audio/game-music.mp3", Music.class).stop();
                }

                return false;
            }
        });
        // padLeft(50) spaces each box from its label; every row uses the same pad.
        window.add(musicBox).padLeft(50);
        window.row().padBottom(25);


        window.add(new Label("dźwięk", new Label.LabelStyle(game.labelFont, Color.WHITE)));

        final CheckBox soundBox = new CheckBox("", checkBoxStyle);
        soundBox.setChecked(game.prefs.getBoolean("sound.enabled", true));
        soundBox.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Only the flag is written here; the back buttons in this screen and the shop read
                // sound.enabled before each click sound.
                game.prefs.putBoolean("sound.enabled", soundBox.isChecked());
                return false;
            }
        });
        window.add(soundBox).padLeft(50);
        window.row();

        window.add(new Label("wibracja", new Label.LabelStyle(game.labelFont, Color.WHITE)));

        final CheckBox vibrationBox = new CheckBox("", checkBoxStyle);
        vibrationBox.setChecked(game.prefs.getBoolean("vibration.enabled", true));
        vibrationBox.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Only the flag is stored. The match reads it when a goal vibrates.
                game.prefs.putBoolean("vibration.enabled", vibrationBox.isChecked());
                return false;
            }
        });
        window.add(vibrationBox).padLeft(50);
    }

    @Override
    public void resize(int width, int height) {
        // The stage's viewport is game.viewport, as set in the constructor, so this resizes the
        // shared viewport.
        stage.getViewport().update(width, height);
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // act() with no argument takes the frame time from Gdx.graphics rather than the delta
        // passed in.
        stage.act();
        stage.draw();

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
        // Only the stage is released; the atlas, fonts and sounds belong to game and stay loaded.
        stage.dispose();
    }

}
