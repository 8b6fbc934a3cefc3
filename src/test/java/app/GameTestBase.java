package app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.ads.AdView;
import com.zalvodex.ekstraklasapilkanozna.AndroidLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.UUID;

import app.core.Game;
import app.stubs.GLStandIn;

/**
 * Starts the game as the launcher does, on libGDX's headless backend: the launcher (not created,
 * so its package check does not run) is the game's GamePrefs and AdsController. Its Music assets
 * tell whether they play: {@code game.assets.get(path, Music.class).isPlaying()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * The game receives this object as both its settings store and its ad controller, so tests
     * write settings and trigger ads through it directly.
     */
    protected AndroidLauncher launcher;
    protected Game game;
    /** Each test saves its settings apart, under the user's home as libGDX does. */
    private final String preferencesDirectory = ".prefs-test/" + UUID.randomUUID() + "/";

    /** Keeps the input processor and the caught back key, which the headless MockInput drops. */
    private static class TestInput extends MockInput {
        /**
         * Without keeping it, the stage that a screen installs would be lost, and stage() and
         * tap() would have nothing to reach.
         */
        InputProcessor processor;
        boolean catchBackKey;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        @Override
        public void setCatchBackKey(boolean catchBack) {
            catchBackKey = catchBack;
        }

        @Override
        public boolean isCatchBackKey() {
            return catchBackKey;
        }
    }

    /** A 440 x 740 screen whose frames last 1/60 s each. */
    private static class TestGraphics extends MockGraphics {
        @Override
        public int getWidth() {
            // Matches the world size, so the fit viewport maps screen pixels to world units one to
            // one.
            return 440;
        }

        @Override
        public int getHeight() {
            return 740;
        }

        @Override
        public float getDeltaTime() {
            // A fixed step makes time-based code repeatable: 60 rendered frames always count as
            // one second, which the match tests rely on.
            return 1 / 60f;
        }
    }

    /** Music that tells whether it plays (the headless MockMusic never does). */
    private static class TestMusic extends MockMusic {
        boolean playing;

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void stop() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }
    }

    private static class TestApplication extends HeadlessApplication {
        TestApplication(Game game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        /**
         * Blocks until the main loop thread ends; the setup relies on create having run by then.
         */
        void awaitCreate() throws InterruptedException {
            mainLoopThread.join();
        }
    }

    @Before
    public void startGame() throws Exception {
        // get() without create() leaves the activity's onCreate unrun.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        // The banner that onCreate (not run) would make: the menus show and hide it.
        Field banner = AndroidLauncher.class.getDeclaredField("bannerView");
        banner.setAccessible(true);
        banner.set(launcher, new AdView(launcher));
        Gdx.gl = Gdx.gl20 = GLStandIn.create();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // -1 keeps the application from rendering on its own, so frames run only when a test calls
        // game.render.
        config.updatesPerSecond = -1;
        config.preferencesDirectory = preferencesDirectory;
        game = new Game(launcher, launcher);
        TestApplication application = new TestApplication(game, config);
        application.awaitCreate();
        Gdx.audio = new MockAudio() { // the game's Music assets load through it, after this
            @Override
            public Music newMusic(FileHandle file) {
                return new TestMusic();
            }
        };
        // These are replaced only after create, so create sized its viewport from the backend's
        // own graphics.
        Gdx.input = new TestInput();
        Gdx.graphics = new TestGraphics();
        game.viewport.update(440, 740, true);
    }

    @After
    public void stopGame() {
        // Removes this test's settings folder, so one test's saved values do not reach the next.
        Gdx.files.external(preferencesDirectory).deleteDirectory();
    }

    /**
     * The file in this test's folder where the saved settings end up.
     */
    protected FileHandle prefsFile() {
        return Gdx.files.external(preferencesDirectory + "Ekstraklasa");
    }

    /** Renders frames until loading is done and the given screen type is shown. */
    protected <T extends Screen> T renderUntil(Class<T> type) throws InterruptedException {
        // At most 2000 frames are tried; the screen is checked before rendering, so a screen that
        // is already showing is returned without drawing a frame.
        for (int i = 0; i < 2000; i++) {
            if (type.isInstance(game.getScreen())) {
                return type.cast(game.getScreen());
            }
            game.render();
            // Sleeping only while the atlas is missing keeps frames fast once loading is done.
            if (game.atlas == null) {
                Thread.sleep(5); // the assets load on their own thread
            }
        }
        // fail throws, so the return below is never reached.
        fail("no " + type.getSimpleName() + " but " + game.getScreen());
        return null;
    }

    /**
     * A screen may install a multiplexer, in which case the first Stage in it is taken; otherwise
     * the processor itself must be a Stage, or the cast throws.
     */
    protected Stage stage() {
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
                if (p instanceof Stage) return (Stage) p;
            }
        }
        return (Stage) processor;
    }

    /** The first visible actor showing the text, or drawn with the atlas region of that name. */
    protected Actor find(String textOrRegion) {
        Actor actor = find(stage().getRoot(), textOrRegion);
        assertNotNull("nothing shows " + textOrRegion, actor);
        return actor;
    }

    /**
     * Searches depth-first in child order; a hidden actor hides its whole subtree.
     */
    private Actor find(Actor actor, String key) {
        if (!actor.isVisible()) return null;
        if (shows(actor, key)) return actor;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean shows(Actor actor, String key) {
        // contentEquals compares against the button's CharSequence text without copying it to a
        // String.
        if (actor instanceof TextButton) return key.contentEquals(((TextButton) actor).getText());
        if (actor instanceof ImageTextButton) return key.contentEquals(((ImageTextButton) actor).getText());
        if (actor instanceof Label) return key.contentEquals(((Label) actor).getText());
        // ImageButton is checked before Button because it extends Button; either its image or its
        // background may carry the region.
        if (actor instanceof ImageButton) {
            ImageButton.ImageButtonStyle style = ((ImageButton) actor).getStyle();
            return isRegion(style.imageUp, key) || isRegion(style.up, key);
        }
        if (actor instanceof Button) return isRegion(((Button) actor).getStyle().up, key);
        if (actor instanceof Image) return isRegion(((Image) actor).getDrawable(), key);
        return false;
    }

    /**
     * Only drawables backed by an atlas region have a name to compare; any other drawable never
     * matches.
     */
    private static boolean isRegion(Drawable drawable, String key) {
        return drawable instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) drawable).getRegion() instanceof AtlasRegion
                && key.equals(((AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name);
    }

    /** Taps the middle of the actor through the input processor, as a finger would. */
    protected void tap(Actor actor) {
        // The centre, in the actor's own coordinates, is lifted to stage and then to screen
        // coordinates with y down, as touchDown expects; with the 1:1 viewport, stage point (100,
        // 700) becomes (100, 40).
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Stage stage = actor.getStage();
        stage.stageToScreenCoordinates(point);
        InputProcessor input = Gdx.input.getInputProcessor();
        // Pointer 0, button 0; sending both events through the processor lets a multiplexer route
        // them as it would a real touch.
        input.touchDown((int) point.x, (int) point.y, 0, 0);
        input.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    protected void tap(String textOrRegion) {
        tap(find(textOrRegion));
    }

    /** Runs what the ad stand-ins posted on the main looper, for the given time. */
    protected void idle(long millis) {
        // Advances the main looper's clock as well, so posts delayed within the window also run.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
