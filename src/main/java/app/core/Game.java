/*
 * Sets up the rendering and asset state that all screens share, then hands control to them. create
 * loads saved settings first and builds the batch, the camera and a fit viewport. It then queues
 * textures, music and sounds on the asset manager, generates every font from one TrueType file and
 * shows the loading screen. After that, render polls the asset manager on each frame until loading
 * finishes, then switches to the splash screen. Screens read the public fields directly, so atlas
 * stays null until loading completes.
 */
package app.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.screens.LoadingScreen;
import app.screens.SplashScreen;

/**
 * The game: its saved settings, its ads, the assets every screen takes, one batch, one camera and
 * the 440 x 740 world that every screen lays out in.
 */
public class Game extends com.badlogic.gdx.Game {

    /**
     * Supplied by the launcher; create loads it before anything else, so the first screen already
     * sees saved settings.
     */
    public final GamePrefs prefs;
    public final AdsController ads;
    public AssetManager assets;
    public TextureAtlas atlas;
    public SpriteBatch batch;
    public OrthographicCamera camera;
    public FitViewport viewport;
    /**
     * Several fonts share a size (22, 20, 16, 14), but each is generated on its own in create, so
     * same-sized fonts are still distinct objects.
     */
    public BitmapFont font, titleFont, labelFont, smallFont, mediumFont, largeFont, headerFont,
            valueFont, buttonFont, textFont, teamFont, scoreFont, columnFont;

    public Game(GamePrefs prefs, AdsController ads) {
        this.prefs = prefs;
        this.ads = ads;
    }

    @Override
    public void create() {
        prefs.loadPreferences();
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        viewport = new FitViewport(440, 740, camera);
        // true centres the camera on the 440 x 740 world; the batch projection on the next line is
        // taken from that camera, so it must come after this update.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        batch.setProjectionMatrix(camera.combined);

        assets = new AssetManager();
        // load only queues the asset; nothing is usable until assets.update() reports completion
        // in render.
        assets.load("images/ressources.pack", TextureAtlas.class);
        // Queues net1.png through net6.png.
        for (int i = 1; i <= 6; i++) {
            assets.load("images/net" + i + ".png", Texture.class);
        }
        assets.load("audio/game-music.mp3", Music.class);
        assets.load("audio/cheer.mp3", Music.class);
        assets.load("audio/nextButton.wav", Sound.class);
        assets.load("audio/backButton.wav", Sound.class);
        assets.load("audio/referee-whistle.wav", Sound.class);
        assets.load("audio/hit.wav", Sound.class);

        // The generator is needed only while fonts are being generated and is disposed right after
        // the last one; the fonts it produced stay usable.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans-Bold.ttf"));
        font = createFont(generator, 22);
        titleFont = createFont(generator, 26);
        labelFont = createFont(generator, 20);
        smallFont = createFont(generator, 14);
        mediumFont = createFont(generator, 20);
        largeFont = createFont(generator, 30);
        headerFont = createFont(generator, 18);
        valueFont = createFont(generator, 16);
        buttonFont = createFont(generator, 22);
        textFont = createFont(generator, 16);
        teamFont = createFont(generator, 14);
        scoreFont = createFont(generator, 28);
        columnFont = createFont(generator, 12);
        generator.dispose();

        // The atlas is still null at this point; render replaces this screen once loading ends.
        setScreen(new LoadingScreen(this));
    }

    private BitmapFont createFont(FreeTypeFontGenerator generator, int size) {
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = size;
        // Adds the Polish letters, lower and upper case, to the default set so that text using
        // them does not render with missing glyphs.
        parameter.characters = FreeTypeFontGenerator.DEFAULT_CHARS + "ąćęłńóśźżĄĆĘŁŃÓŚŹŻ";
        return generator.generateFont(parameter);
    }

    @Override
    public void render() {
        // Loading goes on under the loading screen; once it is done the atlas is taken and the
        // splash screen follows, and the loading screen is released.
        if (atlas == null && assets.update()) {
            atlas = assets.get("images/ressources.pack", TextureAtlas.class);
            getScreen().dispose();
            setScreen(new SplashScreen(this));
        }
        super.render();
    }
}
