/*
 * A match setup screen whose constructor passes only the game to its parent.
 */
package app.screens;

import app.core.Game;

public class MatchContinueScreen extends MatchSetupScreen {

    public MatchContinueScreen (Game game,LeagueScreen leagueScreen) {
        super(game);
    }

}
