/*
 * Runs the league flow on top of LeagueScreen. The constructor loads saved state from preferences,
 * builds the controls, and then picks a view based on the saved mode. createContent pairs the
 * teams in the first group of 16 and, unless the season is over, in the second group at offset 16.
 * For each group, findPlayerFixture finds the player's opponent and simulates every other pairing.
 */
package app.screens;

import app.core.Game;
import app.level.MatchSimulator;

public class MatchScreen extends LeagueScreen {

    private boolean playerAtHome = false;

    public MatchScreen(final Game game) {
        super(game);
        // State is loaded before the controls are built and before mode is switched on, so the
        // view comes from what was saved.
        this.loadState(game.prefs);
        this.buildControls();
        switch (this.mode) {
            case (0):
                this.nextButton.setText("kolejny");
                this.showTable();
                break;
            case (1):
                this.nextButton.setText("gra\u0107");
                this.showMatches(false);
                break;
            case (2):
                // Tour indexes are 1-based with the group offset added (see findPlayerFixture),
                // hence the minus one. This copies the two stored match scores back into the team
                // table.
                this.teams[this.team1Tour.index - 1].matchGoals = this.team1Tour.matchGoals;
                this.teams[this.team2Tour.index - 1].matchGoals = this.team2Tour.matchGoals;
                this.showMatches(true);
                break;
            case (3):
                // Modes 3 and 4 both show the winner. Mode 3 also hides the config button, and
                // mode 4 adds the background and opens the season result dialog on the stage.
                this.showWinner();
                this.configButton.setVisible(false);
                break;
            case (4):
                this.showWinner();
                this.mainTable.addActor(this.background);
                this.seasonDialog = this.buildSeasonResultDialog();
                this.seasonDialog.show(this.stage);
                break;
            default:
                // Unknown saved mode: fall back to the table view
                this.mode = 0;
                this.saveState(game.prefs);
                this.showTable();
                break;
        }
    }

    @Override
    public void createContent() {
        // team2Tour is cleared first, so it stays null if neither search finds the player.
        this.team2Tour = null;
        this.division = 0;
        this.setupPairings();
        // Only the first group's result is kept. The second search's return value is not stored.
        this.playerInTopDivision = this.findPlayerFixture(this.matchSimulator, this.division, 16);
        if (!this.seasonOver) {
            this.division = 16;
            this.setupPairings();
            this.findPlayerFixture(this.matchSimulator, this.division, 16);
        }
        this.game.prefs.putBoolean("isPlayerAtHome", this.playerAtHome);
        // The condition reduces to playerInTopDivision or not seasonOver.
        if ((this.playerInTopDivision == false) && (this.seasonOver == false) || (this.playerInTopDivision == true)) {
            this.team1Tour.matchGoals = 0;
            this.team2Tour.matchGoals = 3;
            this.playerMatchReady = true;
        }
    }

    // Finds the player's fixture among the pairings of one group; every other fixture is simulated
    public boolean findPlayerFixture(MatchSimulator matchSimulator, int offset, int group) {
        boolean fixtureFound = false;
        // Each group of `group` teams forms group/2 pairings. For 16 teams, i runs from 0 to 7,
        // and element i of homeIndexes and awayIndexes makes up one pairing.
        for (int i = 0; i < group/2; i++) {
            // Pairing indexes are 1-based, hence the minus one. With offset 16 and an away index
            // of 3, the lookup reads teams[18] and records index 19. If the player's id matched
            // more than one pairing, the last match would win.
            if (this.team1Tour.id.equals(teams[awayIndexes[i] - 1 + offset].id)) {
                this.team2Tour = teams[homeIndexes[i] - 1 + offset];
                this.playerAtHome = false;
                this.team1Tour.index = awayIndexes[i] + offset;
                this.team2Tour.index = homeIndexes[i] + offset;
                fixtureFound = true;
            } else if (this.team1Tour.id.equals(teams[homeIndexes[i] - 1 + offset].id)) {
                this.team2Tour = teams[awayIndexes[i] - 1 + offset];
                this.playerAtHome = true;
                this.team1Tour.index = homeIndexes[i] + offset;
                this.team2Tour.index = awayIndexes[i] + offset;
                fixtureFound = true;
            } else {
                matchSimulator.simulateMatch(teams[homeIndexes[i] - 1 + offset], teams[awayIndexes[i] - 1 + offset], true);
            }
        }
        return fixtureFound;
    }
}
