package app.screens;

import g5.Game;

/**
 * Built exactly like MatchSetupScreen; this subclass adds no members.
 */
public class MatchContinueScreen extends MatchSetupScreen {

    public MatchContinueScreen (Game game,LeagueScreen leagueScreen) {
        super(game);
    }

}
