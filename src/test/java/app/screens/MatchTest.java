/*
 * Drives the match-related screens end to end through taps, drags and rendered frames, then checks
 * saved settings, physics positions and velocities, and screen state. startMatch writes the
 * settings that match setup would save and opens the match screen directly. Reflective helpers
 * read and overwrite the screen's private fields, so tests can jump the clock, force scores or
 * move the ball without playing. Each frame stands for 1/60 s, so frame counts translate directly
 * into seconds of match time.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.Test;

import java.lang.reflect.Field;

import app.GameTestBase;
import app.level.PhysicsPlayer;
import app.level.PlayerBall;
import app.level.ResultHud;
import app.level.RopeNet;
import app.level.Team;
import box2dLight.DirectionalLight;

public class MatchTest extends GameTestBase {

    /**
     * Set by startMatch or by renderUntil; the reflective helpers read their fields from it.
     */
    private MatchScreen2 screen;
    /**
     * Taken from the screen so tests can read and force the scores directly.
     */
    private ResultHud hud;

    /** Saves what match setup writes and opens the match, as its play button does. */
    private void startMatch(String component, boolean penalties, String time, String level) throws Exception {
        // The match screen needs the loaded atlas; once loading is done, later calls in the same
        // test skip the wait.
        if (game.atlas == null) renderUntil(MainMenuScreen.class);
        launcher.putString("playMode", "Friendly");
        launcher.putString("component", component);
        launcher.putBoolean("playPenalties", penalties);
        launcher.putString("nameStadium", "stadium2");
        launcher.putString("nameBall", "ball1");
        launcher.putString("nameNet", "net1");
        launcher.putString("nameTime", time);
        launcher.putString("nameMatchTime", "90 sek");
        launcher.putString("nameLevel", level);
        launcher.saveTeam("team1Friendly", new Team("Lech Poznań", "lech", 1, 1.58f));
        launcher.saveTeam("team2Friendly", new Team("Legia Warszawa", "legia", 4, 1.54f));
        // One render builds the new screen's stage, so the start text can be found and tapped.
        game.setScreen(screen = new MatchScreen2(game));
        game.render();
        hud = get("resultHud");
        tap("Kliknij\nzacząć");
    }

    private static Field field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so fields inherited from a
        // superclass are not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object o, String name) throws Exception {
        return (T) field(o, name).get(o);
    }

    private <T> T get(String name) throws Exception {
        return get(screen, name);
    }

    private boolean is(String name) throws Exception {
        return this.<Boolean>get(name);
    }

    /** Sets fields of the match screen: name, value, name, value... */
    private void set(Object... pairs) throws Exception {
        // For example, set("a", 1, "b", 2) writes a = 1 and then b = 2; an odd count throws on the
        // missing value.
        for (int i = 0; i < pairs.length; i += 2) field(screen, (String) pairs[i]).set(screen, pairs[i + 1]);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) game.render();
    }

    private boolean shows(String text) {
        // find fails through an assertion, which is caught here to turn presence into a boolean.
        try {
            find(text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Taps the actor d places before (-1) or after (+1) the one showing the text, e.g. a picker's arrow. */
    private void arrow(String label, int d) {
        Actor actor = find(label);
        Group parent = actor.getParent();
        // Relies on the label and its arrows sharing one parent in that order; an index outside
        // the children throws.
        tap(parent.getChildren().get(parent.getChildren().indexOf(actor, true) + d));
    }

    private void press(String text) {
        tap(text);
        game.render();
    }

    /** d(own), m(ove) or u(p) at a world point in pixels (y up) of the 440 x 740 screen (y down). */
    private void touch(char what, int x, int y, int pointer) {
        InputProcessor input = Gdx.input.getInputProcessor();
        // y is flipped for the screen: world y 185 becomes screen y 555.
        if (what == 'd') input.touchDown(x, 740 - y, pointer, 0);
        if (what == 'm') input.touchDragged(x, 740 - y, pointer);
        if (what == 'u') input.touchUp(x, 740 - y, pointer, 0);
    }

    /** The body of the screen's field of that name is within 6 px of (x, y). */
    private void assertAt(float x, float y, String body) throws Exception {
        Object o = get(body);
        Vector2 metres = o instanceof PlayerBall ? ((PlayerBall) o).getPosition() : ((PhysicsPlayer) o).getPosition();
        // Positions are in metres, so they are scaled by 32 before being compared with pixels; the
        // 6 px tolerance absorbs physics drift.
        assertEquals(x, metres.x * 32, 6);
        assertEquals(y, metres.y * 32, 6);
    }

    private void openTeamSelection(String mode) throws Exception {
        renderUntil(MainMenuScreen.class);
        game.render();
        tap(mode);
        renderUntil(TeamSelectScreen2.class);
    }

    @Test
    public void friendlyTeamSelectionSavesThePairAndGoesOnAfterTheAd() throws Exception {
        openTeamSelection("Jeden gracz");
        // The root's second child holds the panels; its second panel belongs to team two, whose
        // list sits inside a scroll pane.
        Group team2Panel = (Group) ((Group) stage().getRoot().getChild(1)).getChild(1);
        Group team2List = (Group) ((ScrollPane) team2Panel.getChild(1)).getActor();
        assertEquals(32, team2List.getChildren().size); // liga.csv's teams
        assertTrue(shows("Lech Poznań"));
        tap("legia");
        // Taps the first child of the list's second row, which picks that team for slot two.
        tap(((Group) team2List.getChild(1)).getChild(0));
        assertTrue(shows("Legia Warszawa") && shows("Raków Częstochowa"));
        // Going back also saves the chosen pair, as the asserts below check.
        tap("plecy");
        renderUntil(MainMenuScreen.class);
        assertEquals("legia", launcher.loadTeam("team1Friendly").id);
        assertEquals("Raków Częstochowa", launcher.loadTeam("team2Friendly").name);

        openTeamSelection("Jeden gracz");
        launcher.showInterstitial(); // none loaded yet: this loads one
        idle(1000);
        tap("jagiellonia");
        tap("Kolejny");
        // Thirty frames pass without idling the looper, so the ad has not closed and the screen
        // has not changed, yet the teams are already saved.
        frames(30);
        assertTrue(game.getScreen() instanceof TeamSelectScreen2);
        assertEquals("jagiellonia", launcher.loadTeam("team1Friendly").id);
        assertEquals("lech", launcher.loadTeam("team2Friendly").id);
        idle(2000); // the ad shows and closes
        // Only after the ad closes does the flow move on to match setup.
        renderUntil(MatchSetupScreen.class);
    }

    @Test
    public void matchSetupPickersWrapOfferUnlockedItemsAndAreSaved() throws Exception {
        // Only unlocked items are offered, so with balls 1 and 3 and nets 1 and 4 available, each
        // of those pickers cycles between two entries.
        launcher.putBoolean("isBall3Unlocked", true);
        launcher.putBoolean("isNet4Unlocked", true);
        openTeamSelection("Jeden gracz");
        tap("Kolejny");
        renderUntil(MatchSetupScreen.class);
        int shaders = ShaderProgram.getNumManagedShaderPrograms(); // a screen's stage has one
        // Stepping back from the first item wraps to the last: stadium 1 to 3, ball 1 to 3, and so
        // on.
        arrow("Stadion 1", -1);
        arrow("Piłka 1", -1);
        assertTrue(shows("Piłka 3"));
        arrow("Piłka 3", 1);
        // Ball goes 3, then 1, then 3 again, because the locked ball 2 is skipped.
        arrow("Piłka 1", 1);
        arrow("Siatka 1", 1);
        arrow("Noc", -1);
        arrow("90 sek", 1);
        arrow("Łatwo", -1);
        assertTrue(shows("Stadion 3") && shows("Siatka 4") && shows("Popołudnie") && shows("120 sek") && shows("Ciężko"));
        tap("plecy");
        renderUntil(TeamSelectScreen2.class);
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms()); // match setup released
        assertEquals(2, launcher.getInteger("indexStadium"));
        // indexNet is the position in the offered list, not the net number: net 4 sits at index 1,
        // after net 1.
        assertEquals(1, launcher.getInteger("indexNet"));
        assertEquals("ball3 net4 Popołudnie", launcher.getString("nameBall") + " " + launcher.getString("nameNet") + " " + launcher.getString("nameTime"));

        tap("Kolejny");
        renderUntil(MatchSetupScreen.class);
        // The setup reopens with the choices that were saved.
        assertTrue(shows("Stadion 3") && shows("Piłka 3") && shows("120 sek"));
        // Stepping forward from the last level wraps to the first, which the play button then
        // saves.
        arrow("Ciężko", 1);
        tap("grać");
        renderUntil(MatchScreen2.class);
        assertEquals("Łatwo", launcher.getString("nameLevel"));
        assertEquals("stadium3", launcher.getString("nameStadium"));

        // With penalties set, the setup no longer offers match time or level.
        launcher.putBoolean("playPenalties", true);
        game.setScreen(new MatchSetupScreen(game));
        game.render();
        assertTrue(shows("Stadion 3"));
        assertFalse(shows("120 sek") || shows("Łatwo") || shows("Poziom"));
    }

    @Test
    public void aMatchIsPlayedByDragToTheEndAndPaysCoins() throws Exception {
        startMatch("player2", false, "Dzień", "Średni");
        assertTrue(shows("pause")); // the first tap started it
        // Both fingers press on the players' starting spots, (220, 185) for the human player and
        // (220, 617) for the opponent.
        touch('d', 220, 185, 0);
        touch('d', 220, 617, 1);
        touch('m', 120, 240, 0);
        touch('m', 300, 500, 1);
        // Two seconds of frames give each drag joint time to pull its player to the finger.
        frames(120);
        assertAt(120, 240, "humanPlayer");
        assertAt(300, 500, "opponent");
        touch('u', 120, 240, 0);
        touch('u', 300, 500, 1);

        set("elapsedSeconds", 90);
        game.render();
        assertFalse(is("matchOver"));
        frames(62); // 91 s: over; the score board follows the whistles
        assertTrue(is("matchOver"));
        frames(60);
        // A 0 : 0 draw pays one coin, shown padded to five digits.
        assertTrue(shows("Lech Poznań") && shows("  0 - 0  ") && shows("00001"));
        assertEquals(1, launcher.getInteger("numberOfCoins"));
        // A rewarded ad has to be loaded for the watch button to have something to show.
        launcher.loadRewardedAd();
        idle(1000);
        tap("watchVideoBtn1");
        idle(2000);
        game.render();
        // Watching the ad doubles the payout from 1 coin to 2.
        assertTrue(shows("00002") && shows("Gratulacje,\npodwoiłeś nagrodę"));
        assertEquals(2, launcher.getInteger("numberOfCoins"));
        tap("Wyjście");
        renderUntil(MainMenuScreen.class);
    }

    @Test
    public void aSecondFingerLeavesOneDragJointAndTheElevatedNetIsMirrored() throws Exception {
        startMatch("player2", false, "Noc", "Łatwo");
        World world = get("world");
        // The joint count before any touch; extra fingers on a player who is already held must
        // neither add joints nor remove the existing one.
        int joints = world.getJointCount();
        touch('d', 220, 185, 0);
        touch('d', 220, 185, 2); // a second finger on the player
        touch('u', 220, 185, 2);
        touch('d', 220, 617, 1);
        touch('d', 220, 617, 3);
        touch('u', 220, 617, 3);
        assertEquals(joints, world.getJointCount());

        // A separate world lets the net be checked without the match's bodies.
        World netWorld = new World(new Vector2(), false);
        // With the flag true, row i sits at 10 + (6 - i) * 8 px, so row 0 is at 58 px and row 6 at
        // 10 px.
        Body[][] bodies = get(new RopeNet(netWorld, 120, 10, true), "bodies");
        for (int i = 0; i < 7; i++) {
            // Column 0 is left out; only columns 1 to 23 are checked.
            for (int j = 1; j < 24; j++) assertEquals(10 + (6 - i) * 8, bodies[i][j].getPosition().y * 32, 0.01f);
        }
        netWorld.dispose();
    }

    @Test
    public void aShootoutFromTheMenuIsKickedLikeASlingshot() throws Exception {
        openTeamSelection("Rzuty karne");
        tap("Kolejny");
        renderUntil(MatchSetupScreen.class);
        tap("grać");
        screen = renderUntil(MatchScreen2.class);
        hud = get("resultHud");
        game.render();
        // A shootout shows no pause button before its first tap.
        assertFalse(shows("pause"));
        tap("Kliknij\nzacząć");
        frames(5);
        PhysicsPlayer shooter = get("humanPlayer"), keeper = get("opponent");
        assertAt(220, 415, "humanPlayer");
        // The pull is (-10, -30) px, and the asserted velocity (8, 24) is that pull reversed and
        // scaled by 0.8.
        touch('d', 220, 415, 0);
        touch('m', 210, 385, 0);
        touch('u', 210, 385, 0);
        // up and a little right, against the pull, as a slingshot shoots
        assertEquals(8f, shooter.getVelocity().x, 0.01f);
        assertEquals(24f, shooter.getVelocity().y, 0.01f);
        float dive = keeper.getVelocity().x; // to 163, 220 or 269.4 px
        float from = keeper.getPosition().x * 32;
        // The keeper dives toward one of three spots at three times the pixel distance; a dive of
        // 0 stands for the middle spot, where the keeper already stands.
        assertTrue(Math.abs(dive - (163 - from) * 3) < 0.01f || dive == 0 || Math.abs(dive - (269.4f - from) * 3) < 0.01f);
        // Renders until the shot is recorded, for at most 600 frames (10 s).
        for (int i = 0; i < 600 && hud.playerOneMoves.isEmpty(); i++) game.render();
        assertEquals(1, hud.playerOneMoves.size()); // the shot's mark
        // The first shot's mark equals playerTwoScore after it, so a goal is marked 1 and a miss
        // 0.
        assertEquals((int) hud.playerOneMoves.get(0), hud.playerTwoScore);

        frames(5); // the computer's shot: the keeper follows the tap
        assertAt(220, 50, "humanPlayer");
        touch('d', 150, 40, 0);
        touch('u', 150, 40, 0);
        // Sideways speed is three times the tap's pixel offset: (150 - 220) * 3 = -210, within
        // 0.5.
        assertEquals((150 - 220) * 3f, shooter.getVelocity().x, 0.5f);
        // The computer's player, now the shooter, moves down the field.
        assertTrue(keeper.getVelocity().y < 0);
        for (int i = 0; i < 600 && hud.playerTwoMoves.isEmpty(); i++) game.render();
        assertEquals(1, hud.playerTwoMoves.size());
        assertEquals((int) hud.playerTwoMoves.get(0), hud.playerOneScore);
        // Leaving goes through the pause menu and needs a confirmation.
        press("pause");
        press("Wyjście");
        press("tak");
        renderUntil(MainMenuScreen.class);
    }

    @Test
    public void theShootoutEndsWhenOneSideCannotBeCaughtAndGoesOnWhileTied() throws Exception {
        startMatch("com", false, "Noc", "Łatwo"); // a tied friendly against the computer
        set("elapsedSeconds", 91);
        // 61 frames past the 91 s mark end the 0 : 0 draw and offer a shootout.
        frames(61);
        press("Rzuty karne");
        assertTrue(hud.showResults);
        // 3 : 2, team1 has one shot left and team2 two: not over
        set("penaltyGoals1", 3, "penaltyShotsLeft1", 1, "penaltyGoals2", 2, "penaltyShotsLeft2", 2);
        game.render();
        assertFalse(is("matchOver"));
        set("penaltyShotsLeft2", 0); // team2 has no shot left
        // The HUD's playerTwoScore carries team1's goals, matching the 3 : 2 set above.
        hud.playerTwoScore = 3;
        hud.playerOneScore = 2;
        game.render();
        assertTrue(is("matchOver"));
        frames(61);
        assertTrue(shows("00003")); // 1 for the draw, 2 for the shootout won

        // This match is set up with penalties; its penalty counts are forced below.
        startMatch("com", true, "Noc", "Łatwo");
        set("penaltyGoals1", 4, "penaltyShotsLeft1", 0, "penaltyGoals2", 4, "penaltyShotsLeft2", 0);
        game.render(); // 4 : 4 after five each: one more each
        assertFalse(is("matchOver"));
        assertEquals(1, (int) get("penaltyShotsLeft1"));
        assertEquals(1, (int) get("penaltyShotsLeft2"));
        // The extra round of one shot each is flagged through showBonus.
        assertTrue(hud.showBonus);
        set("penaltyShotsLeft1", 0); // team1 missed its extra shot: team2 may still tie
        game.render();
        assertFalse(is("matchOver"));
        set("penaltyGoals2", 5, "penaltyShotsLeft2", 0);
        game.render();
        assertTrue(is("matchOver"));
    }

    @Test
    public void coinsFollowTheResultAndTheLevel() throws Exception {
        String[] levels = {"Łatwo", "Średni", "Ciężko"};
        int[][] coins = {{2, 1, 0}, {3, 2, 0}, {4, 3, 0}}; // win, draw, loss
        int total = 0;
        for (int level = 0; level < 3; level++) {
            for (int result = 0; result < 3; result++) {
                startMatch("com", false, "Noc", levels[level]);
                // playerTwoScore is the human side's, so result 0, 1 and 2 give a 1-0 win, a 1-1
                // draw and a 1-2 loss; for example, a draw on the medium level pays 2.
                hud.playerTwoScore = 1;
                hud.playerOneScore = result;
                set("elapsedSeconds", 91);
                frames(61);
                total += coins[level][result];
                // The total carries across matches: after the easy level's three results it stands
                // at 2 + 1 + 0 = 3.
                assertEquals(levels[level] + result, total, launcher.getInteger("numberOfCoins"));
                // Only a draw offers the shootout button.
                assertEquals(result == 1, shows("Rzuty karne"));
            }
        }
    }

    @Test
    public void stallingInOneHalfBringsAYellowThenARedCardAndAThreeGoalLoss() throws Exception {
        startMatch("player2", false, "Noc", "Łatwo"); // the ball rests on the centre line: upper half
        hud.playerOneScore = 1;
        // A little over 14 s with the ball in team2's half brings a yellow card; another 14 s
        // brings the red card and ends the match.
        frames(60 * 14 + 5);
        assertTrue(is("team2YellowCard"));
        assertFalse(is("matchOver"));
        frames(60 * 14);
        assertTrue(is("team2RedCard") && is("matchOver"));
        // The carded side loses by three: the other score stands at 1, so team1's count becomes 1
        // + 3 = 4.
        assertEquals(4, hud.playerTwoScore);
        assertEquals(1, hud.playerOneScore);

        startMatch("player2", false, "Noc", "Łatwo");
        // x 6.875 m is the centre line's 220 px, and y 8 m is 256 px, which puts the ball in the
        // lower half and charges team1.
        this.<PlayerBall>get("ball").setTransform(6.875f, 8f, 0);
        // One stretch of 28 s and 10 frames covers both cards.
        frames(60 * 28 + 10);
        assertTrue(is("team1RedCard"));
        assertEquals(3, hud.playerOneScore);
        assertEquals(0, hud.playerTwoScore);
    }

    @Test
    public void aBallPastAGoalLineCountsForTheOtherSideAndRestartsPlay() throws Exception {
        startMatch("player2", false, "Noc", "Łatwo");
        PlayerBall ball = get("ball");
        // Each row holds the ball's y in metres, the expected scores and the ball's restart y; 22
        // m (704 px) lies past the top line and 1.5 m (48 px) past the bottom one.
        float[][] goals = {{22f, 1, 0, 16.416668f}, {1.5f, 1, 1, 10.25f}};
        for (float[] goal : goals) {
            ball.setTransform(6.875f, goal[0], 0);
            // The human player is moved away from its spot first, so the check below proves it was
            // reset.
            this.<PhysicsPlayer>get("humanPlayer").setTransform(3, 3, 0);
            game.render();
            set("whistleStartTime", System.currentTimeMillis() - 1001); // the restart waits 1 s
            game.render();
            assertEquals((int) goal[1], hud.playerTwoScore);
            assertEquals((int) goal[2], hud.playerOneScore);
            // Restart heights are 16.42 m (about 525 px) after the top goal and 10.25 m (328 px)
            // after the bottom one.
            assertAt(220, goal[3] * 32, "ball");
            assertAt(220, 185, "humanPlayer");
            assertAt(220, 616.67f, "opponent");
        }
    }

    @Test
    public void theComputerChasesTheBallHarderByLevel() throws Exception {
        float[] y = new float[3];
        String[] levels = {"Łatwo", "Średni", "Ciężko"};
        for (int i = 0; i < 3; i++) {
            startMatch("com", false, "Noc", levels[i]);
            // 20 frames are a third of a second.
            frames(20);
            y[i] = this.<PhysicsPlayer>get("opponent").getPosition().y;
        }
        // 19.27 m is about the opponent's start (616.67 px / 32); a lower y means it has come
        // further down toward the ball, and each harder level gets further.
        assertTrue(y[0] < 19.27f && y[1] < y[0] && y[2] < y[1]);
    }

    @Test
    public void thePauseMenuContinuesRetriesOnARewardOpensSettingsAndQuits() throws Exception {
        startMatch("com", false, "Noc", "Łatwo");
        press("pause");
        assertTrue(is("paused"));
        press("Kontyntynuj");
        assertFalse(is("paused"));
        press("pause");
        press("ustawienia");
        arrow("muzyka", 1); // its check box
        // The box next to the music label turns music off, and the change is saved at once.
        assertFalse(launcher.getBoolean("music.enabled", true));
        press("plecy");
        // The retry needs a loaded rewarded ad.
        launcher.loadRewardedAd();
        idle(1000);
        press("spróbuj ponownie");
        press("tak");
        // Counted after confirming, before the ad closes and the new match is built.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        idle(2000);
        game.render();
        MatchScreen2 first = screen;
        screen = renderUntil(MatchScreen2.class);
        // A retry builds a new screen object rather than resetting the old one.
        assertTrue(screen != first);
        // the old match released (box2dLight 1.5's light map releases only two of its four shaders)
        assertEquals(shaders + 2, ShaderProgram.getNumManagedShaderPrograms());
        game.render();
        // The new match waits for its own start tap.
        tap("Kliknij\nzacząć");
        press("pause");
        press("Wyjście");
        press("tak");
        renderUntil(MainMenuScreen.class);
    }

    @Test
    public void lightsFollowTheTimeOfDay() throws Exception {
        String[] times = {"Noc", "Dzień", "Popołudnie"};
        // Night uses full ambient light and no directional light; day and afternoon use half
        // ambient light, with the directional light at 90 and 180 degrees.
        float[] ambient = {1f, 0.5f, 0.5f}, direction = {0, 90, 180};
        for (int i = 0; i < 3; i++) {
            startMatch("com", false, times[i], "Łatwo");
            // ambientLight is read reflectively from the screen's light handler.
            assertEquals(ambient[i], this.<Color>get(get("rayHandler"), "ambientLight").r, 0);
            DirectionalLight light = get("spotLight");
            if (i == 0) assertNull(light);
            else assertEquals(direction[i], light.getDirection(), 0);
        }
    }
}
