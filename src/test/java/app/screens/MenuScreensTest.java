/*
 * Drives the game headlessly through its first screens: the loading bar and splash, the main
 * menu's buttons, the settings check boxes and the shop. Each test starts from the loading screen
 * the game shows at startup. It reaches later screens either by rendering until one appears or by
 * setting a fresh screen directly, then taps actors found by their text or name. Screens and
 * assertions share saved state through the launcher's preferences. Ad loading and showing advance
 * only through idle, so an ad can be shown only after its load has had its time.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.GameTestBase;

public class MenuScreensTest extends GameTestBase {

    /**
     * Reads the music asset from the game's asset manager, so it only works once loading has
     * finished, as after toMainMenu.
     */
    private boolean musicPlays() {
        return game.assets.get("audio/game-music.mp3", Music.class).isPlaying();
    }

    /** Loading and splash, as a new user starts the game. */
    private void toMainMenu() throws Exception {
        renderUntil(MainMenuScreen.class);
        // Renders the new menu once more before any of its buttons are tapped.
        game.render();
    }

    private void menu() {
        // Sets a new menu directly, skipping the fade and any other transition, so each check in
        // mainMenuButtonsDoWhatTheySay starts from the same kind of menu.
        game.setScreen(new MainMenuScreen(game));
        game.render();
    }

    /**
     * Collects every actor of the type below the group, depth first in child order, hidden ones
     * included. A matching group is both added and searched, so list indexes follow the screen's
     * layout order.
     */
    private <T> List<T> all(Group group, Class<T> type, List<T> out) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) out.add(type.cast(actor));
            if (actor instanceof Group) all((Group) actor, type, out);
        }
        return out;
    }

    private String coins() {
        // Gives the stored coin count as text, so it compares with expected strings such as "105".
        // The shop's own label shows the count padded to five digits, as find("00185") checks.
        return String.valueOf(launcher.getInteger("numberOfCoins"));
    }

    /** Scrolls the shop's list to the actor and taps it. */
    private void tapInList(Actor actor) {
        // scrollTo works in the coordinates of the pane's widget, so the actor's origin is first
        // mapped into them.
        ScrollPane pane = actor.firstAscendant(ScrollPane.class);
        Vector2 at = actor.localToActorCoordinates(pane.getActor(), new Vector2());
        pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
        // Jumps the visual scroll to the new target at once instead of easing over later frames,
        // so the actor sits at its final place when tapped.
        pane.updateVisualScroll();
        game.render();
        tap(actor);
    }

    private List<ImageTextButton> kupButtons() {
        // Hidden buttons stay in the list, so an item keeps its index after it is bought and its
        // button hidden.
        List<ImageTextButton> kup = all(stage().getRoot(), ImageTextButton.class, new ArrayList<>());
        // getText gives a CharSequence that is not a String, so contentEquals compares its
        // characters where equals would not match.
        kup.removeIf(b -> !"kup".contentEquals(b.getText()));
        return kup;
    }

    /** Kup on the n-th item (0-3 balls, 4-8 nets), then ok: what its dialog said. */
    private String buy(int item) {
        tapInList(kupButtons().get(item));
        game.render();
        // Takes the first dialog on the stage and its third label. This relies on the previous
        // buy's dialog being gone, which is why the frames below are rendered before returning.
        Dialog dialog = all(stage().getRoot(), Dialog.class, new ArrayList<>()).get(0);
        String said = all(dialog, Label.class, new ArrayList<>()).get(2).getText().toString();
        tap("ok");
        for (int i = 0; i < 30; i++) game.render(); // the dialog fades out
        return said;
    }

    /** Opens the shop from the main menu with the given coins and the given ad loaded. */
    private void openShop(int coins, Runnable loadAd) throws Exception {
        // Preferences are loaded before the coins are put. The ad gets a second of idle time to
        // finish loading before the shop opens, so a video can be shown at once.
        launcher.loadPreferences();
        launcher.putInteger("numberOfCoins", coins);
        loadAd.run();
        idle(1000);
        toMainMenu();
        tap("shopIcon");
        renderUntil(ShopScreen.class);
    }

    private void watchVideo() {
        // Taps the video offer, waits two seconds for the shown ad to end and grant its reward,
        // then renders once so the shop can apply it.
        tap("On wygra\u0142");
        idle(2000);
        game.render();
    }

    @Test
    public void loadingBarGrowsThenSplashShowsThreeSecondsAndFadesToTheMenu() throws Exception {
        List<float[]> bar = new ArrayList<>(); // width drawn, progress then
        // Wraps the batch so every draw of the bar texture records its width together with the
        // asset progress at that moment; other textures draw as usual.
        game.batch = new SpriteBatch() {
            @Override
            public void draw(Texture texture, float x, float y, float width, float height) {
                if (texture.toString().equals("progressionOrange.png"))
                    bar.add(new float[] {width, game.assets.getProgress()});
                super.draw(texture, x, y, width, height);
            }
        };
        assertTrue(game.getScreen() instanceof LoadingScreen);
        renderUntil(SplashScreen.class);
        assertTrue(bar.size() > 1);
        for (int i = 0; i < bar.size(); i++) {
            // The bar is 300 wide at full progress: at progress 0.5 it must be drawn 150 wide,
            // within 0.01, and it never shrinks from one frame to the next.
            assertEquals(300 * bar.get(i)[1], bar.get(i)[0], 0.01f);
            if (i > 0) assertTrue(bar.get(i)[0] >= bar.get(i - 1)[0]);
        }
        assertTrue(bar.get(bar.size() - 1)[0] > bar.get(0)[0]);

        // Counting starts at one, for the frame on which renderUntil saw the splash. At 60 frames
        // a second, three seconds is 180 frames, and the 0.02 s tolerance allows about one frame
        // either way.
        int frames = 1;
        while (game.getScreen() instanceof SplashScreen) {
            game.render();
            frames++;
        }
        assertEquals(3f, frames / 60f, 0.02f);
        // The splash hands over to a fade, not straight to the menu.
        assertTrue(game.getScreen() instanceof FadeScreen);
        toMainMenu();
    }

    @Test
    public void mainMenuButtonsDoWhatTheySay() throws Exception {
        List<String> opened = new ArrayList<>();
        // Replaces the network backend so openURI only records each URI, in tap order, instead of
        // opening it. add returns true, which openURI passes on.
        Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration()) {
            @Override
            public boolean openURI(String uri) {
                return opened.add(uri);
            }
        };
        toMainMenu();
        assertTrue(musicPlays());
        tap("settingsIcon");
        renderUntil(SettingsScreen.class);
        menu();
        tap("shopIcon");
        renderUntil(ShopScreen.class);
        menu();
        tap("reviewIcon");
        tap("privacyIcon");
        tap("facebookIcon");
        assertEquals(List.of("https://play.google.com/store/apps/details?id=" + launcher.getPackageName(),
                "https://privacy.example/", "https://social.example/"), opened);
        tap("promoteIcon"); // none loaded yet: this asks for one
        idle(1000);
        // After a second the ad has loaded, so this tap shows it, and two more seconds let it end
        // and grant the reward.
        tap("promoteIcon");
        idle(2000);
        assertTrue(launcher.hasUserEarnedReward());

        // Each row holds the button text, then the expected playPenalties, playMode, component and
        // isPlayerAtHome. Tour leads to MainMenuScreen2, every other mode to TeamSelectScreen2.
        String[][] modes = {{"Jeden gracz", "false", "Friendly", "com", "true"},
                {"Dw\u00f3ch graczy", "false", "Friendly", "player2", "true"},
                {"Rzuty karne", "true", "Friendly", "com", "true"},
                {"EKSTRAKLASA", "false", "Tour", "com", "false"}};
        for (String[] mode : modes) {
            tap(mode[0]);
            Class<? extends Screen> next = mode[2].equals("Tour") ? MainMenuScreen2.class : TeamSelectScreen2.class;
            renderUntil(next);
            // The button text is the failure message, so a failing row names its mode.
            assertEquals(mode[0], mode[1], String.valueOf(launcher.getBoolean("playPenalties", false)));
            assertEquals(mode[2], launcher.getString("playMode"));
            assertEquals(mode[3], launcher.getString("component"));
            assertEquals(mode[0], mode[4], String.valueOf(launcher.getBoolean("isPlayerAtHome", false)));
            menu();
        }

        // With music switched off in preferences, a newly shown menu must leave the music silent.
        launcher.putBoolean("music.enabled", false);
        menu();
        assertFalse(musicPlays());
    }

    @Test
    public void settingsTogglesAreSavedAndMusicFollowsItsBox() throws Exception {
        toMainMenu();
        int shaders = ShaderProgram.getNumManagedShaderPrograms(); // a screen's stage has one
        tap("settingsIcon");
        renderUntil(SettingsScreen.class);
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms()); // the menu and the fade released
        // The boxes come in layout order, which must match the keys: music, sound, vibration.
        List<CheckBox> boxes = all(stage().getRoot(), CheckBox.class, new ArrayList<>());
        String[] keys = {"music.enabled", "sound.enabled", "vibration.enabled"};
        for (int i = 0; i < 3; i++) {
            // Each box starts checked. One tap must both clear the preference and write the change
            // to the preferences file on disk.
            assertTrue(boxes.get(i).isChecked());
            tap(boxes.get(i));
            assertFalse(keys[i], launcher.getBoolean(keys[i], true));
            assertTrue(prefsFile().readString().contains("\"" + keys[i] + "\">false<"));
        }
        assertFalse(musicPlays());
        // Checking music again must restart it at once, while still on the settings screen.
        tap(boxes.get(0));
        assertTrue(launcher.getBoolean("music.enabled", false));
        assertTrue(musicPlays());
        // Music is left off so the menu shown after plecy can be checked not to start it.
        tap(boxes.get(0));
        tap("plecy");
        renderUntil(MainMenuScreen.class);
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms()); // the settings released
        assertFalse(musicPlays());
    }

    @Test
    public void shopSellsForCoinsAndAVideoGivesOne() throws Exception {
        // With 185 coins, the first ball costs 80, leaving 105, and the first net costs 100,
        // leaving 5. The second ball then costs more than 5, so it is refused and nothing is
        // taken.
        openShop(185, launcher::loadRewardedAd);
        find("00185");
        assertTrue(buy(0).startsWith("Gratulacje"));
        assertEquals("105", coins());
        assertTrue(buy(4).startsWith("Gratulacje"));
        assertEquals("5", coins());
        assertTrue(launcher.getBoolean("isBall2Unlocked", false) && launcher.getBoolean("isNet2Unlocked", false));
        assertTrue(buy(1).startsWith("Nie masz"));
        assertEquals("5", coins());
        assertFalse(launcher.getBoolean("isBall3Unlocked", false));
        find("00005");
        List<ImageTextButton> kup = kupButtons();
        // The two bought items hide their buttons, leaving 7 of the 9 visible.
        assertFalse(kup.get(0).isVisible() || kup.get(4).isVisible());
        assertEquals(7, kup.stream().filter(Actor::isVisible).count());

        // The video pays one coin, 5 to 6, and the reward flag is cleared once it has been paid.
        watchVideo();
        find("00006");
        assertFalse(launcher.hasUserEarnedReward());
    }

    @Test
    public void ownedItemsAreHiddenAndTheExactPriceBuysAfterAFallbackVideo() throws Exception {
        // ball2 is owned before the shop opens, so its button must be hidden from the start.
        launcher.loadPreferences();
        launcher.putBoolean("isBall2Unlocked", true);
        // Only the rewarded interstitial is loaded, so the video offer must fall back to it.
        openShop(79, launcher::loadRewardedInterstitialAd);
        assertFalse(kupButtons().get(0).isVisible());
        watchVideo();
        // 79 plus the video's one coin is 80, exactly what item 1 costs here, which leaves 0; item
        // 2 is then refused.
        assertEquals("80", coins());
        assertTrue(buy(1).startsWith("Gratulacje"));
        assertEquals("0", coins());
        assertTrue(launcher.getBoolean("isBall3Unlocked", false));
        assertTrue(buy(2).startsWith("Nie masz"));
        assertEquals("0", coins());
    }
}
