package app.level;

import java.util.ArrayList;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import core.Game;

/**
 * Draws either the per-round result table or the live scoreboard, depending on showResults.
 */
public class ResultHud extends com.badlogic.gdx.scenes.scene2d.ui.c_2 {

    private String playerOneName;
    private String playerTwoName;
    public int playerOneScore;
    public int playerTwoScore;
    private float textX;
    private float textY;
    private GlyphLayout layout = new GlyphLayout();
    private com.badlogic.gdx.graphics.g2d.j circleTexture;
    private com.badlogic.gdx.graphics.g2d.j crossTexture;
    private com.badlogic.gdx.graphics.g2d.j emptyCircleTexture;

    public boolean showBonus;

    private Game game;
    public ArrayList<Integer> playerOneMoves;
    public ArrayList<Integer> playerTwoMoves;
    public boolean showResults;
    private String timeText = "";

    public ResultHud(TitleScreen titleScreen1, TitleScreen titleScreen2) {
        game = ((Game)Gdx.a.J());
        game.font.w().f().J(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Names are read once here, when the HUD is built.
        playerOneName = titleScreen1.name;
        playerTwoName = titleScreen2.name;

        circleTexture = game.assets.m("whiteCircle");
        crossTexture = game.assets.m("whiteCross");
        emptyCircleTexture = game.assets.m("emptyCircle");
        playerOneMoves = new ArrayList<>();
        playerTwoMoves = new ArrayList<>();
    }

    /**
     * Entries of 0 are drawn as a cross, and any other value as a filled circle.
     */
    public void addPlayerOneMove(int onOrOff) {
        playerOneMoves.add(onOrOff);
    }

    public void addPlayerTwoMove(int onOrOff) {
        playerTwoMoves.add(onOrOff);
    }

    public void drawHud(com.badlogic.gdx.graphics.g2d.h_2 batch){
        if(showResults) {
            game.font.k(
                game.batch,
                playerTwoName,
                10f,
                567f
            );
            float y;
            // Player two's rows use y = 514 - 29*round, giving 514, 485, 456, 427 and 398. Only
            // indexes 0 to 4 appear in this loop; a sixth entry belongs to the bonus slot.
            for (int round = 0; round < 5; round++) {
                y = 514 - 29 * round;
                batch.s(emptyCircleTexture.f(), 70f, y,
                    emptyCircleTexture.c()/2, emptyCircleTexture.b()/2,
                    emptyCircleTexture.c(), emptyCircleTexture.b(),
                    1, 1,
                    90,
                    emptyCircleTexture.d(), emptyCircleTexture.e(),
                    emptyCircleTexture.c(),emptyCircleTexture.b(),
                    false, false
                );
                if(!playerTwoMoves.isEmpty()) {
                    if (round < playerTwoMoves.size()) {
                        if (playerTwoMoves.get(round) == 0)
                            batch.s(crossTexture.f(), 70f, y,
                                crossTexture.c()/2, crossTexture.b()/2,
                                crossTexture.c(), crossTexture.b(),
                                1, 1,
                                90,
                                crossTexture.d(), crossTexture.e(),
                                crossTexture.c(),crossTexture.b(),
                                false, false
                            );
                        else
                            batch.s(circleTexture.f(), 70f, y,
                                circleTexture.c()/2, circleTexture.b()/2,
                                circleTexture.c(), circleTexture.b(),
                                1, 1,
                                90,
                                circleTexture.d(), circleTexture.e(),
                                circleTexture.c(),circleTexture.b(),
                                false, false
                            );
                    }
                }
            }
            if(showBonus) {
                batch.s(emptyCircleTexture.f(), 100f, 514,
                    emptyCircleTexture.c()/2, emptyCircleTexture.b()/2,
                    emptyCircleTexture.c(), emptyCircleTexture.b(),
                    1, 1,
                    90,
                    emptyCircleTexture.d(), emptyCircleTexture.e(),
                    emptyCircleTexture.c(),emptyCircleTexture.b(),
                    false, false
                );
                // The bonus mark is drawn only when the list holds exactly 6 entries. With 7 or
                // more, the slot stays an empty circle.
                if(playerTwoMoves.size() == 6)
                    if(playerTwoMoves.get(playerTwoMoves.size()-1) == 0)
                        batch.s(crossTexture.f(), 100f, 514,
                            crossTexture.c()/2, crossTexture.b()/2,
                            crossTexture.c(), crossTexture.b(),
                            1, 1,
                            90,
                            crossTexture.d(), crossTexture.e(),
                            crossTexture.c(),crossTexture.b(),
                            false, false
                        );
                    else
                        batch.s(circleTexture.f(), 100f, 514,
                            circleTexture.c()/2, circleTexture.b()/2,
                            circleTexture.c(),circleTexture.b(),
                            1, 1,
                            90,
                            circleTexture.d(), circleTexture.e(),
                            circleTexture.c(),circleTexture.b(),
                            false, false
                        );
            }
            game.font.k(
                game.batch,
                playerOneName,
                10f,
                183f
            );
            // Player one's rows fall at 320, 291, 262, 233 and 204.
            for (int round = 0; round < 5; round++) {
                y = 320 - 29 * round;
                batch.s(emptyCircleTexture.f(), 70f, y,
                    emptyCircleTexture.c()/2, emptyCircleTexture.b()/2,
                    emptyCircleTexture.c(), emptyCircleTexture.b(),
                    1, 1,
                    90,
                    emptyCircleTexture.d(), emptyCircleTexture.e(),
                    emptyCircleTexture.c(),emptyCircleTexture.b(),
                    false, false
                );
                if(!playerOneMoves.isEmpty()) {
                    if (round < playerOneMoves.size()) {
                        if (playerOneMoves.get(round) == 0)
                            batch.s(crossTexture.f(), 70f, y,
                                crossTexture.c()/2, crossTexture.b()/2,
                                crossTexture.c(), crossTexture.b(),
                                1, 1,
                                90,
                                crossTexture.d(), crossTexture.e(),
                                crossTexture.c(),crossTexture.b(),
                                false, false
                            );
                        else
                            batch.s(circleTexture.f(), 70f, y,
                                circleTexture.c()/2, circleTexture.b()/2,
                                circleTexture.c(),circleTexture.b(),
                                1, 1,
                                90,
                                circleTexture.d(), circleTexture.e(),
                                circleTexture.c(),circleTexture.b(),
                                false, false
                            );
                    }
                }
            }
            if(showBonus) {
                batch.s(emptyCircleTexture.f(), 100f, 320,
                    emptyCircleTexture.c()/2, emptyCircleTexture.b()/2,
                    emptyCircleTexture.c(), emptyCircleTexture.b(),
                    1, 1,
                    90,
                    emptyCircleTexture.d(), emptyCircleTexture.e(),
                    emptyCircleTexture.c(),emptyCircleTexture.b(),
                    false, false
                );
                if(playerOneMoves.size() == 6)
                    if(playerOneMoves.get(playerOneMoves.size()-1) == 0)
                        batch.s(crossTexture.f(), 100f, 320,
                            crossTexture.c()/2, crossTexture.b()/2,
                            crossTexture.c(), crossTexture.b(),
                            1, 1,
                            90,
                            crossTexture.d(), crossTexture.e(),
                            crossTexture.c(),crossTexture.b(),
                            false, false
                        );
                    else
                            batch.s(circleTexture.f(), 100f, 320,
                                circleTexture.c()/2, circleTexture.b()/2,
                                circleTexture.c(), circleTexture.b(),
                                1, 1,
                                90,
                                circleTexture.d(), circleTexture.e(),
                                circleTexture.c(),circleTexture.b(),
                                false, false
                            );
            }
        }
        else {
            // The same layout serves every text below, so each h call must come before the reads
            // of layout.d and layout.e that follow it.
            layout.h(
                    game.font,
                    playerTwoName
            );
            // This puts the text's midpoint at 166.03773 + 61.111115 = 227.148845 whatever
            // layout.d is. For example, layout.d of 60 gives a textX of 197.148845.
            textX = (122.22223f - layout.d) / 2f + 166.03773f;
            textY = layout.e / 2f + 477.41937f;
            game.font.m(
                    batch,
                    layout,
                    textX,
                    textY
            );
            layout.h(
                    game.font,
                    playerOneName
            );
            textX = (122.22223f - layout.d) / 2f + 166.03773f;
            textY = layout.e / 2f + 264.2857f;
            game.font.m(
                    batch,
                    layout,
                    textX,
                    textY
            );
            layout.h(
                    game.font,
                    String.valueOf(playerOneScore)
            );
            // Both score columns share the midpoint 209.52382 + 11 = 220.52382. A layout.d of 10
            // gives 215.52382.
            textX = (22f - layout.d) / 2f + 209.52382f;
            textY = layout.e / 2f + 400f;
            // Drawn from the string, not from layout. The layout here only feeds textX and textY.
            game.font.k(
                    batch,
                    String.valueOf(playerOneScore),
                    textX,
                    textY
            );
            layout.h(
                    game.font,
                    String.valueOf(playerTwoScore)
            );
            textX = (22f - layout.d) / 2f + 209.52382f;
            textY = layout.e / 2f + 344.18604f;
            game.font.m(
                    batch,
                    layout,
                    textX,
                    textY
            );

            // timeText starts empty, so nothing shows until setTimeText runs.
            game.font.k(
                    batch,
                    timeText,
                    20f,
                    400f
            );
        }
    }

    public void setTimeText(int sec){
        timeText = "Czas:";
        // Pads a single digit, so 7 gives "Czas:07", 42 gives "Czas:42" and 125 gives "Czas:125".
        // A negative value also gets the 0, so -5 gives "Czas:0-5".
        if(sec < 10){
            timeText += Integer.toString(0);
        }
        timeText += Integer.toString(sec);
    }

    public void setShowResults(boolean val){
        showResults = val;
    }
}
