/*
 * Plays the tour mode through its screens: starting or loading a tour, choosing a team, playing
 * weeks, the season's end and its prizes, and the standings, match and Poisson arithmetic
 * underneath. Before each test the game is rendered to the main menu. tapTo and after wait for a
 * new screen instance of the expected type, while open and reopen set a screen directly, so a
 * fresh MatchScreen rebuilds its state from the launcher's preferences. Tests mostly steer by
 * editing saved state through the launcher (week, coins, saved teams) and reopening. They then
 * check visible labels through texts and the values the launcher has stored.
 */
package app.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.GameTestBase;
import app.level.MatchSimulator;
import app.level.PoissonSampler;
import app.level.Team;

public class TourTest extends GameTestBase {

    @Before
    public void openTheMenu() throws Exception {
        // Each test begins on the main menu after the loading and splash screens, with one more
        // frame rendered on it.
        renderUntil(MainMenuScreen.class);
        game.render();
    }

    /** Taps, then renders until a new screen of that type shows, and lays it out. */
    private <T extends Screen> T tapTo(String textOrRegion, Class<T> type) {
        Screen old = game.getScreen();
        tap(textOrRegion);
        return after(old, type);
    }

    private <T extends Screen> T after(Screen old, Class<T> type) {
        // Waits at most 60 frames for a screen that is both of the type and a different instance
        // than before. A MatchScreen replacing another MatchScreen therefore counts, while the
        // same one does not.
        for (int i = 0; i < 60 && (game.getScreen() == old || !type.isInstance(game.getScreen())); i++) game.render();
        // The message names the screen actually shown when the wait runs out.
        assertTrue("no " + type.getSimpleName() + " but " + game.getScreen(), type.isInstance(game.getScreen()) && game.getScreen() != old);
        game.render();
        return type.cast(game.getScreen());
    }

    private void stays(Screen screen) {
        // Thirty frames must pass on the same screen instance, as when a tap has no effect or an
        // ad is still showing.
        for (int i = 0; i < 30; i++) game.render();
        assertSame(screen, game.getScreen());
    }

    private List<String> texts() {
        List<String> all = new ArrayList<>();
        collect(stage().getRoot(), all);
        return all;
    }

    private void collect(Actor actor, List<String> all) {
        // A hidden actor drops out with its whole subtree, so only label texts on show are
        // returned, in tree order.
        if (!actor.isVisible()) return;
        if (actor instanceof Label) all.add(((Label) actor).getText().toString());
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, all);
    }

    private MatchScreen startTour(String crest) {
        // Start is tapped without loading an interstitial first, so the match screen follows at
        // once. With an ad loaded, teamSelectionStartsTheSeasonAfterTheAd shows that the screen
        // waits instead.
        tapTo("EKSTRAKLASA", MainMenuScreen2.class);
        tapTo("nowy turniej", TeamSelectScreen.class);
        tap(crest);
        return tapTo("początek", MatchScreen.class);
    }

    private <T extends Screen> T open(T screen) {
        // Setting a screen directly skips any transition; it is then rendered once.
        game.setScreen(screen);
        game.render();
        return screen;
    }

    private MatchScreen reopen() {
        // A new MatchScreen reads week and teams from what the launcher has saved, so edits made
        // through the launcher take effect here.
        return open(new MatchScreen(game));
    }

    private void loadInterstitial() {
        // Showing with nothing loaded starts a load, which is ready after a second of idle time.
        launcher.showInterstitial();
        idle(1000);
        assertTrue(launcher.isInterstitialAdLoaded());
    }

    private Team byId(Team[] teams, String id) {
        // Linear search by id; an unknown id fails the test with that id as the message.
        for (Team t : teams) if (t.id.equals(id)) return t;
        throw new AssertionError(id);
    }

    @Test
    public void tourMenuStartsLoadsAndLeaves() {
        MainMenuScreen2 menu = tapTo("EKSTRAKLASA", MainMenuScreen2.class);
        // With no tour saved, the load button is disabled and tapping it leaves the tour menu on
        // screen.
        assertTrue(((Button) find("załaduj turniej")).isDisabled());
        tap("załaduj turniej");
        stays(menu);
        tapTo("nowy turniej", TeamSelectScreen.class);
        tapTo("początek", MatchScreen.class);
        open(new MainMenuScreen2(game));
        // Starting a tour saves it, so a newly built tour menu enables loading, which reopens the
        // league table.
        assertFalse(((Button) find("załaduj turniej")).isDisabled());
        tapTo("załaduj turniej", MatchScreen.class);
        find("Tabela");
        open(new MainMenuScreen2(game));
        tapTo("Wyjście", MainMenuScreen.class);
    }

    @Test
    public void teamSelectionStartsTheSeasonAfterTheAd() {
        TeamSelectScreen select = open(new TeamSelectScreen(game));
        // Skips the header row. The third column of every other row, trimmed of any trailing
        // carriage return or spaces, is a team name the selection screen must show.
        String[] rows = Gdx.files.internal("liga.csv").readString().split("\n");
        for (int i = 1; i < rows.length; i++) find(rows[i].split(";")[2].trim());
        tapTo("plecy", MainMenuScreen2.class);
        select = open(new TeamSelectScreen(game));
        tap("legia");
        find("Legia Warszawa");
        loadInterstitial();
        // With an interstitial loaded, starting saves the season at once but keeps the selection
        // screen while the ad shows. Only after its two seconds does the league open at week 1.
        tap("początek");
        assertTrue(launcher.getBoolean("isStartSeason", false) && launcher.getBoolean("isTourPlayed", false));
        assertEquals("Legia Warszawa", launcher.loadTeam("team1Tour").name);
        assertEquals(32, launcher.loadTeams("teamsLiga").length);
        assertEquals("stadium1", launcher.getString("nameStadium"));
        stays(select);
        idle(2000);
        MatchScreen league = after(select, MatchScreen.class);
        assertEquals(1, league.week);
        find("Tabela");
    }

    @Test
    public void aWeekIsPlayedAndApplied() {
        startTour("legia");
        // The first table lists team names indented by two spaces, with zero points.
        assertTrue(texts().containsAll(List.of("Tabela", "  Lech Poznań", "0")));
        tap("arrowDivision");
        find("oneLigaText");
        tap("arrowCup");
        assertTrue(texts().containsAll(List.of("9", "  Odra Opole")));
        tap("backCup");
        tap("backDivision");
        find("ekstraklasaText");
        // kolejny first shows the week's fixtures with VS in place of scores; grać then opens the
        // match.
        tapTo("kolejny", MatchScreen.class);
        assertTrue(texts().containsAll(List.of("tydzień 1", "VS")));
        tapTo("grać", MatchScreen2.class);
        reopen(); // back as after a quit there: the 0 : 3 the league wrote stands
        List<String> scores = new ArrayList<>();
        // Reads the four views reached through the arrows, two cup and two division, collecting
        // every visible text.
        for (String arrow : new String[] {"arrowCup", "arrowDivision", "arrowCup", "arrowDivision"}) {
            scores.addAll(texts());
            tap(arrow);
        }
        assertFalse(scores.contains("VS"));
        // Once the week is played, no fixture shows VS and 16 results of the form n - n appear: 8
        // matches in each of the two divisions of 16 teams.
        assertEquals(16, scores.stream().filter(s -> s.matches("\\d+ - \\d+")).count());
        tap("arrowCup");
        find("0 - 3");
        // A second kolejny applies the week. The week becomes 2, and the 0 : 3 loss gives lechia 3
        // points and legia none, with 3 conceded.
        MatchScreen league = tapTo("kolejny", MatchScreen.class);
        find("Tabela");
        assertEquals(2, league.week);
        Team[] teams = league.teams;
        assertEquals(3, byId(teams, "lechia").points);
        Team legia = byId(teams, "legia");
        assertEquals(0, legia.points);
        assertEquals(3, legia.goalsConceded);
        // Checks each division, slots 0 to 15 and 16 to 31, after one week.
        for (int d = 0; d < 32; d += 16) {
            int points = 0, scored = 0, conceded = 0;
            for (int i = d; i < d + 16; i++) {
                assertTrue(teams[i].points == 0 || teams[i].points == 1 || teams[i].points == 3);
                points += teams[i].points;
                scored += teams[i].goalsScored;
                conceded += teams[i].goalsConceded;
                if (i + 1 < d + 16) assertTrue(teams[i].points >= teams[i + 1].points);
            }
            // Every goal scored is conceded by another team, so the two totals match. Each of the
            // 8 matches gives 2 points if drawn and 3 if won, so the total lies between 16 and 24.
            assertEquals(scored, conceded);
            assertTrue(points >= 16 && points <= 24);
        }
    }

    @Test
    public void backKeyConfigAndTheFifthWeekAd() {
        MatchScreen league = startTour("legia");
        // BACK asks before leaving; nie keeps the league screen.
        Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
        tap("nie");
        stays(league);
        tapTo("konfig", MatchContinueScreen.class);
        tapTo("plecy", MatchScreen.class);
        // Once week 4 is played, a loaded interstitial holds the league screen on kolejny until
        // the ad ends. The league then opens at week 5.
        launcher.putInteger("week", 4);
        reopen();
        tapTo("kolejny", MatchScreen.class);
        tapTo("grać", MatchScreen2.class);
        league = reopen();
        loadInterstitial();
        tap("kolejny");
        stays(league);
        idle(2000);
        assertEquals(5, after(league, MatchScreen.class).week);
        Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
        // BACK then tak leaves the tour for the main menu.
        tapTo("tak", MainMenuScreen.class);
    }

    @Test
    public void theSeasonEndsPaysAndStartsTheNext() {
        MatchScreen league = startTour("legia");
        Team[] teams = league.teams;
        // Swaps slots 0 and 3, so the team from slot 3 leads the table.
        Team legia = teams[3];
        teams[3] = teams[0];
        teams[0] = legia;
        // Points fall by 2 per slot, from 70 down to 8, so the sorted order is exactly the slot
        // order, which was records.
        for (int i = 0; i < 32; i++) teams[i].points = 70 - 2 * i;
        String[] was = new String[32];
        for (int i = 0; i < 32; i++) was[i] = teams[i].name;
        launcher.saveTeams("teamsLiga", teams);
        // Week 31 makes the next kolejny the last one of the season.
        launcher.putInteger("week", 31);
        launcher.putInteger("numberOfCoins", 7);
        reopen();
        tapTo("kolejny", MatchScreen.class);
        // The final view names the winner and the four teams around the division line: slots 14
        // and 15, the last two of the top division, and 16 and 17, the first two of the second.
        assertTrue(texts().containsAll(List.of("zwycięzca", was[0], was[14], was[15], was[16], was[17])));
        find(legia.id);
        tapTo("kolejny", MatchScreen.class);
        find("wynik sezonu");
        // The leader earns 60 coins: 7 plus 60 is 67.
        assertEquals(67, launcher.getInteger("numberOfCoins"));
        league = tapTo("tak", MatchScreen.class);
        teams = league.teams;
        String[] now = new String[32];
        for (int i = 0; i < 32; i++) now[i] = teams[i].name;
        String[] swapped = was.clone();
        // The next season swaps the bottom two of the top division with the top two of the second,
        // each pair keeping its order.
        swapped[14] = was[16]; swapped[16] = was[14]; swapped[15] = was[17]; swapped[17] = was[15];
        assertArrayEquals(swapped, now);
        assertEquals(1, league.week);
        // Points are reset and positions renumbered from 1.
        for (int i = 0; i < 32; i++) assertTrue(teams[i].points == 0 && teams[i].position == i + 1);
        tapTo("kolejny", MatchScreen.class);
        tapTo("grać", MatchScreen2.class);
        Team me = launcher.loadTeam("team1Tour"), other = launcher.loadTeam("team2Tour");
        // Overwrites the saved goals of the match just started with 2 : 1, so applying the week is
        // checked to use the saved result.
        me.matchGoals = 2;
        other.matchGoals = 1;
        launcher.saveTeam("team1Tour", me);
        launcher.saveTeam("team2Tour", other);
        reopen();
        teams = tapTo("kolejny", MatchScreen.class).teams;
        assertEquals(3, byId(teams, "legia").points);
        assertEquals(2, byId(teams, "legia").goalsScored);
        assertEquals(0, byId(teams, other.id).points);
    }

    @Test
    public void standingsResultsAndPrizes() {
        MatchScreen league = startTour("legia");
        Team[] t = league.teams;
        // Each row holds points, goal difference and goals scored for slots 0 to 3; all other
        // teams stay at zero points.
        int[][] records = {{3, 0, 5}, {3, 2, 2}, {3, 2, 4}, {4, -5, 0}};
        for (int i = 0; i < 4; i++) {
            t[i].points = records[i][0];
            t[i].goalDifference = records[i][1];
            t[i].goalsScored = records[i][2];
        }
        t[16].points = 9;
        // Sorts slots 0 to 15 only: by points, then goal difference, then goals scored. Slot 3
        // with 4 points leads, then 3 points at +2 with 4 goals, then +2 with 2, then 0 with 5,
        // giving goals 0, 4, 2, 5. Slot 16 lies outside the range and keeps its 9 points.
        league.sortTable(t, 0, 16);
        assertArrayEquals(new int[] {0, 4, 2, 5},
                new int[] {t[0].goalsScored, t[1].goalsScored, t[2].goalsScored, t[3].goalsScored});
        assertEquals(9, t[16].points);

        // Back in position order, slots 0 and 1 hold positions 1 and 2, the positions home and
        // away carry.
        league.sortByPosition(t);
        Team home = new Team(), away = new Team();
        home.position = 1;
        away.position = 2;
        // Each row holds home goals, away goals, then the expected home and away points: a win, a
        // draw and a loss.
        int[][] results = {{2, 1, 3, 0}, {1, 1, 1, 1}, {0, 2, 0, 3}};
        for (int[] r : results) {
            // goalDifference is not reset here, so the exact expectation each round needs it to
            // come out as scored minus conceded rather than accumulate.
            for (Team x : t) x.points = x.goalsScored = x.goalsConceded = 0;
            home.matchGoals = t[0].matchGoals = r[0];
            away.matchGoals = t[1].matchGoals = r[1];
            league.team1Tour = home;
            league.team2Tour = away;
            league.updateMatchResult();
            assertArrayEquals(new int[] {r[2], r[3], r[0], r[1], r[0] - r[1]},
                    new int[] {t[0].points, t[1].points, t[0].goalsScored, t[0].goalsConceded, t[0].goalDifference});
            assertEquals(r[1] - r[0], t[1].goalDifference);
        }

        // Prize by final slot: 60 down to 10 in steps of 10 for the first six, 5 for seventh, none
        // for eighth or for slot 16, the top of the second division.
        int[] prizes = {60, 50, 40, 30, 20, 10, 5, 0, 0};
        int[] slots = {0, 1, 2, 3, 4, 5, 6, 7, 16};
        for (int i = 0; i < prizes.length; i++) {
            launcher.putInteger("numberOfCoins", 0);
            league.team1Tour = t[slots[i]];
            league.buildSeasonResultDialog();
            assertEquals(prizes[i], launcher.getInteger("numberOfCoins"));
        }
    }

    @Test
    public void simulatorPointsAndPoissonDraws() {
        PoissonSampler poisson = new PoissonSampler();
        // P(k) = λ^k e^-λ / k!. For λ = 2, k = 0 gives e^-2, and k = 2 gives 4 e^-2 / 2 = 2 e^-2.
        assertEquals(Math.exp(-2), poisson.poissonProbability(2, 0), 1e-12);
        assertEquals(2 * Math.exp(-2), poisson.poissonProbability(2, 2), 1e-12);
        double sum = 0;
        // For λ = 1.25 the terms for 0 to 11 sum to 1 within 1e-6, since the tail beyond 11 is
        // negligible.
        for (int x = 0; x < 12; x++) sum += poisson.poissonProbability(1.25, x);
        assertEquals(1, sum, 1e-6);
        // A rate of zero always samples zero goals.
        for (int i = 0; i < 50; i++) assertEquals(0, poisson.sample(0));

        MatchSimulator simulator = new MatchSimulator();
        for (int i = 0; i < 200; i++) {
            // Team arguments are name, id, position and strength, as the round trip in
            // AndroidLauncherTest shows.
            Team a = new Team("a", "a", 1, 1.5f), b = new Team("b", "b", 2, 1.2f);
            simulator.simulateMatch(a, b, true);
            int ga = a.matchGoals, gb = b.matchGoals;
            assertTrue(ga >= 0 && gb >= 0);
            // Points are 3 for a win, 1 for a draw and 0 for a loss, and goals, conceded and
            // difference are mirrored between the two sides.
            assertEquals(ga > gb ? 3 : ga == gb ? 1 : 0, a.points);
            assertEquals(gb > ga ? 3 : ga == gb ? 1 : 0, b.points);
            assertArrayEquals(new int[] {ga, gb, ga - gb, gb, ga, gb - ga},
                    new int[] {a.goalsScored, a.goalsConceded, a.goalDifference, b.goalsScored, b.goalsConceded, b.goalDifference});
        }
        // With strength 0 on both sides and the last argument false, the match must end level,
        // each team getting 1 point.
        Team a = new Team("a", "a", 1, 0), b = new Team("b", "b", 2, 0);
        simulator.simulateMatch(a, b, false);
        assertTrue(a.points == 1 && b.points == 1);
    }
}
