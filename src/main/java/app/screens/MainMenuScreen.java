/*
 * Builds the main menu stage once, in the constructor. It reloads preferences, shows the banner
 * ad, and starts or stops the shared music track to match the saved setting. It then lays out a
 * top table of round icon buttons and a centred column of large mode buttons. Each mode button
 * writes the same four match-setup keys into game.prefs and fades to the next screen. Because the
 * constructor makes the stage the input processor, the menu takes touches as soon as it is
 * created, not when show is called.
 */
package app.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.core.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class MainMenuScreen implements Screen {
    
    private Game game;
    private Stage stage;
    
    public MainMenuScreen(final Game game) {
        this.game = game;
        // Preferences are reloaded before anything below reads them, so the music and sound checks
        // see the saved values.
        game.prefs.loadPreferences();
        game.ads.setBannerVisible(true);
        // This atlas from the asset store supplies the background and title. The button graphics
        // come from the separate game.atlas.
        TextureAtlas textures = game.assets.get("images/ressources.pack");
        // When the key is missing, the default of true lets the music play. Calling stop when the
        // setting is off halts a track that was already playing when this screen opened.
        if(game.prefs.getBoolean("music.enabled", true)) {
            game.assets.get("audio/game-music.mp3", Music.class).play();
        } else {
            game.assets.get("audio/game-music.mp3", Music.class).stop();
        }

        this.stage = new Stage();
        this.stage.setViewport(game.viewport);
        // Setting the input processor replaces any earlier one, so from here on the previous
        // screen's stage no longer gets touches.
        Gdx.input.setInputProcessor(this.stage);
        // Stage actors are drawn in the order they are added, so the background goes in first and
        // everything later draws over it.
        this.stage.addActor(new Image(textures.findRegion("background-menu")));
        
        Table topTable = new Table();
        topTable.setFillParent(true);
        // The table fills the stage but packs its cells against the top edge, 3 units down.
        topTable.top().padTop(3.0f);
        this.stage.addActor(topTable);
        
        // Each icon button below uses the same up and down circle images, and only the icon on top
        // differs.
        ImageButtonStyle settingsStyle = new ImageButtonStyle();
        settingsStyle.up = new TextureRegionDrawable(game.atlas.findRegion("circleButton1"));
        settingsStyle.down = new TextureRegionDrawable(game.atlas.findRegion("circleButton2"));
        settingsStyle.imageUp = new TextureRegionDrawable(game.atlas.findRegion("settingsIcon"));
        Actor settingsButton = new ImageButton(settingsStyle);
        // The action runs on touchDown, so a press fires it straight away, without waiting for
        // release.
        settingsButton.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The fade gets the current screen and a freshly built settings screen, so that
                // screen is created at the moment of the press.
                game.setScreen(new FadeScreen(game.getScreen(), new SettingsScreen(game)));
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // InputListener's default touchDown returns false, so this listener gets no later
                // events for this press. The other buttons return true.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        topTable.add(settingsButton).fill();
        
        ImageButtonStyle promoteStyle = new ImageButtonStyle();
        promoteStyle.up = new TextureRegionDrawable(game.atlas.findRegion("circleButton1"));
        promoteStyle.down = new TextureRegionDrawable(game.atlas.findRegion("circleButton2"));
        promoteStyle.imageUp = new TextureRegionDrawable(game.atlas.findRegion("promoteIcon"));
        Actor promoteButton = new ImageButton(promoteStyle);
        promoteButton.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // This shows a rewarded ad through game.ads and leaves the current screen in
                // place.
                game.ads.showRewardedAd();
                return true;
            }
        });
        topTable.add(promoteButton).fill();
        
        ImageButtonStyle reviewStyle = new ImageButtonStyle();
        reviewStyle.up = new TextureRegionDrawable(game.atlas.findRegion("circleButton1"));
        reviewStyle.down = new TextureRegionDrawable(game.atlas.findRegion("circleButton2"));
        reviewStyle.imageUp = new TextureRegionDrawable(game.atlas.findRegion("reviewIcon"));
        Actor reviewButton = new ImageButton(reviewStyle);
        reviewButton.addListener(new InputListener() {
            @Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // The store page address is built by appending the package name reported by
                // game.ads.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + game.ads.getAppPackageName());
                return true;
            }
        });
        topTable.add(reviewButton).fill();
        
        ImageButtonStyle privacyStyle = new ImageButtonStyle();
        privacyStyle.up = new TextureRegionDrawable(game.atlas.findRegion("circleButton1"));
        privacyStyle.down = new TextureRegionDrawable(game.atlas.findRegion("circleButton2"));
        privacyStyle.imageUp = new TextureRegionDrawable(game.atlas.findRegion("privacyIcon"));
        Actor privacyButton = new ImageButton(privacyStyle);
        privacyButton.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // This opens a fixed address in the system browser or handler.
                Gdx.net.openURI("https://privacy.example/");
                return true;
            }
        });
        topTable.add(privacyButton).fill();
        
        ImageButtonStyle shopStyle = new ImageButtonStyle();
        shopStyle.up = new TextureRegionDrawable(game.atlas.findRegion("circleButton1"));
        shopStyle.down = new TextureRegionDrawable(game.atlas.findRegion("circleButton2"));
        shopStyle.imageUp = new TextureRegionDrawable(game.atlas.findRegion("shopIcon"));
        Actor shopButton = new ImageButton(shopStyle);
        shopButton.addListener(new InputListener() {
            @Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Here the sound plays before the screen change. The settings button does it the
                // other way round.
                game.setScreen(new FadeScreen(game.getScreen(), new ShopScreen(game)));
                return true;
            }
        });
        topTable.add(shopButton).fill();
        
        // This ends the first row of five icon buttons; the social button starts a second row.
        topTable.row();
        
        ImageButtonStyle facebookStyle = new ImageButtonStyle();
        facebookStyle.up = new TextureRegionDrawable(game.atlas.findRegion("circleButton1"));
        facebookStyle.down = new TextureRegionDrawable(game.atlas.findRegion("circleButton2"));
        facebookStyle.imageUp = new TextureRegionDrawable(game.atlas.findRegion("facebookIcon"));
        Actor facebookButton = new ImageButton(facebookStyle);
        facebookButton.addListener(new InputListener() {
            @Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                Gdx.net.openURI("https://social.example/");
                return true;
            }
        });
        // Because it is the first cell of the new row, the button sits in column 0, under the
        // settings button, 8 units lower.
        topTable.add(facebookButton).fill().padTop(8.0f);
        // An empty cell spanning three columns fills out the rest of the second row.
        topTable.add().colspan(3);

        Table mainTable = new Table();
        mainTable.setFillParent(true);
        // The title and the four large buttons stack one per row, and the whole column is centred
        // on the stage.
        mainTable.center();
        this.stage.addActor(mainTable);
        mainTable.add(new Image(textures.findRegion("title"))).padTop(20.0f).padBottom(20.0f);
        mainTable.row();
        
        // One style object is shared by all four mode buttons, so a change to it affects every one
        // of them.
        ImageTextButtonStyle style = new ImageTextButtonStyle();
        style.up = new TextureRegionDrawable(game.atlas.findRegion("largeButton1"));
        style.down = new TextureRegionDrawable(game.atlas.findRegion("largeButton2"));
        style.font = game.font;
        Actor onePlayerButton = new ImageTextButton("Jeden gracz", style);
        onePlayerButton.addListener(new InputListener() {
            @Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Every mode button writes all four keys: playPenalties, playMode, component and
                // isPlayerAtHome. No value left by an earlier choice carries into the next setup.
                game.prefs.putBoolean("playPenalties", false);
                game.prefs.putString("playMode", "Friendly");
                game.prefs.putString("component", "com");
                game.prefs.putBoolean("isPlayerAtHome", true);
                game.setScreen(new FadeScreen(game.getScreen(), new TeamSelectScreen2(game)));
                return true;
            }
        });
        mainTable.add(onePlayerButton);
        mainTable.row();
        
        Actor twoPlayerButton = new ImageTextButton("Dw\u00f3ch graczy", style);
        twoPlayerButton.addListener(new InputListener() {
            @Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                game.prefs.putBoolean("playPenalties", false);
                game.prefs.putString("playMode", "Friendly");
                // This matches the one-player setup except that component is "player2" instead of
                // "com".
                game.prefs.putString("component", "player2");
                game.prefs.putBoolean("isPlayerAtHome", true);
                game.setScreen(new FadeScreen(game.getScreen(), new TeamSelectScreen2(game)));
                return true;
            }
        });
        mainTable.add(twoPlayerButton).padTop(7.0f).padBottom(7.0f);
        mainTable.row();
        
        Actor tourButton = new ImageTextButton("EKSTRAKLASA", style);
        tourButton.addListener(new InputListener() {
            @Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                game.prefs.putBoolean("playPenalties", false);
                // Tour mode is the only one that sets isPlayerAtHome to false, and it opens
                // MainMenuScreen2 instead of TeamSelectScreen2.
                game.prefs.putString("playMode", "Tour");
                game.prefs.putString("component", "com");
                game.prefs.putBoolean("isPlayerAtHome", false);
                game.setScreen(new FadeScreen(game.getScreen(), new MainMenuScreen2(game)));
                return true;
            }
        });
        mainTable.add(tourButton).padBottom(7.0f);
        mainTable.row();
        
        Actor penaltyButton = new ImageTextButton("Rzuty karne", style);
        penaltyButton.addListener(new InputListener() {
            @Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // This matches the one-player setup except that playPenalties is true.
                game.prefs.putBoolean("playPenalties", true);
                game.prefs.putString("playMode", "Friendly");
                game.prefs.putString("component", "com");
                game.prefs.putBoolean("isPlayerAtHome", true);
                game.setScreen(new FadeScreen(game.getScreen(), new TeamSelectScreen2(game)));
                return true;
            }
        });
        mainTable.add(penaltyButton);
    }

    @Override
    public void resize(int width, int height) {
        // The viewport is shared with the game, so this resize changes it for every screen that
        // uses it.
        this.game.viewport.update(width, height);
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The stage updates its actors before drawing so that button press states show in the same
        // frame.
        this.stage.act();
        this.stage.draw();
    }

    @Override
    public void show() {}

    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void dispose() {
        // Only the stage is disposed here. The atlases, sounds and music come from the game's
        // asset store or atlas, and this screen does not release them.
        this.stage.dispose();
    }
}
