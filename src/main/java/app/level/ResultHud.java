/*
 * Draws a score panel in one of two modes picked by showResults. With it set, each player gets a
 * name and five round slots. Each slot is an empty circle, with the cross drawn over it for a
 * recorded 0 or the circle texture for any other value, plus a sixth bonus slot while showBonus is
 * set. Otherwise both names and scores are centred in fixed boxes and the time text is printed.
 * Callers append moves with addPlayerOneMove and addPlayerTwoMove and set the scores and flags
 * through public fields or setters.
 */
package app.level;

import java.util.ArrayList;

import app.core.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class ResultHud extends Widget {

    private String playerOneName;
    private String playerTwoName;
    /**
     * Public; shown as text only in the names-and-scores mode.
     */
    public int playerOneScore;
    public int playerTwoScore;
    private float textX;
    private float textY;
    private GlyphLayout layout = new GlyphLayout();
    private TextureRegion circleTexture;
    private TextureRegion crossTexture;
    private TextureRegion emptyCircleTexture;

    /**
     * Adds a sixth slot at x 100 beside each player's first round row.
     */
    public boolean showBonus;

    private Game game;
    /**
     * One entry per round in order: 0 is drawn as a cross, anything else as the circle; entries 0
     * to 4 fill the round slots and a sixth entry fills the bonus slot.
     */
    public ArrayList<Integer> playerOneMoves;
    public ArrayList<Integer> playerTwoMoves;
    public boolean showResults;
    private String timeText = "";

    public ResultHud(Team team1, Team team2) {
        game = ((Game)Gdx.app.getApplicationListener());
        // This sets filtering on the shared font's texture, so it affects every later use of
        // game.font.
        game.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        playerOneName = team1.name;
        playerTwoName = team2.name;

        circleTexture = game.atlas.findRegion("whiteCircle");
        crossTexture = game.atlas.findRegion("whiteCross");
        emptyCircleTexture = game.atlas.findRegion("emptyCircle");
        // Both lists start empty, so a fresh panel shows five empty circles per player.
        playerOneMoves = new ArrayList<>();
        playerTwoMoves = new ArrayList<>();
    }

    /**
     * No limit is kept: entries past the sixth are stored but never drawn, and a seventh empties
     * the bonus slot because that slot needs exactly six.
     */
    public void addPlayerOneMove(int onOrOff) {
        playerOneMoves.add(onOrOff);
    }

    public void addPlayerTwoMove(int onOrOff) {
        playerTwoMoves.add(onOrOff);
    }

    public void drawHud(SpriteBatch batch){
        // In this mode the names go to game.batch while the markers go to the batch argument.
        if(showResults) {
            game.font.draw(
                game.batch,
                playerTwoName,
                10f,
                567f
            );
            float y;
            // Player two's rows step down 29 pixels from y 514, so round 4 sits at 514 - 29*4 =
            // 398.
            for (int round = 0; round < 5; round++) {
                y = 514 - 29 * round;
                // Each marker is drawn at its region's full size, rotated 90 degrees about its
                // centre; the empty circle is always drawn, and the mark for a recorded round is
                // drawn over it.
                batch.draw(emptyCircleTexture.getTexture(), 70f, y,
                    emptyCircleTexture.getRegionWidth()/2, emptyCircleTexture.getRegionHeight()/2,
                    emptyCircleTexture.getRegionWidth(), emptyCircleTexture.getRegionHeight(),
                    1, 1,
                    90,
                    emptyCircleTexture.getRegionX(), emptyCircleTexture.getRegionY(),
                    emptyCircleTexture.getRegionWidth(),emptyCircleTexture.getRegionHeight(),
                    false, false
                );
                if(!playerTwoMoves.isEmpty()) {
                    // Rounds not yet recorded keep only the empty circle; a list with three
                    // entries marks rounds 0 to 2.
                    if (round < playerTwoMoves.size()) {
                        if (playerTwoMoves.get(round) == 0)
                            batch.draw(crossTexture.getTexture(), 70f, y,
                                crossTexture.getRegionWidth()/2, crossTexture.getRegionHeight()/2,
                                crossTexture.getRegionWidth(), crossTexture.getRegionHeight(),
                                1, 1,
                                90,
                                crossTexture.getRegionX(), crossTexture.getRegionY(),
                                crossTexture.getRegionWidth(),crossTexture.getRegionHeight(),
                                false, false
                            );
                        else
                            batch.draw(circleTexture.getTexture(), 70f, y,
                                circleTexture.getRegionWidth()/2, circleTexture.getRegionHeight()/2,
                                circleTexture.getRegionWidth(), circleTexture.getRegionHeight(),
                                1, 1,
                                90,
                                circleTexture.getRegionX(), circleTexture.getRegionY(),
                                circleTexture.getRegionWidth(),circleTexture.getRegionHeight(),
                                false, false
                            );
                    }
                }
            }
            if(showBonus) {
                // The bonus slot shares the first round's row, y 514, moved right to x 100.
                batch.draw(emptyCircleTexture.getTexture(), 100f, 514,
                    emptyCircleTexture.getRegionWidth()/2, emptyCircleTexture.getRegionHeight()/2,
                    emptyCircleTexture.getRegionWidth(), emptyCircleTexture.getRegionHeight(),
                    1, 1,
                    90,
                    emptyCircleTexture.getRegionX(), emptyCircleTexture.getRegionY(),
                    emptyCircleTexture.getRegionWidth(),emptyCircleTexture.getRegionHeight(),
                    false, false
                );
                // Only a list of exactly six entries marks the bonus slot, using its last entry;
                // five or seven entries leave it empty.
                if(playerTwoMoves.size() == 6)
                    if(playerTwoMoves.get(playerTwoMoves.size()-1) == 0)
                        batch.draw(crossTexture.getTexture(), 100f, 514,
                            crossTexture.getRegionWidth()/2, crossTexture.getRegionHeight()/2,
                            crossTexture.getRegionWidth(), crossTexture.getRegionHeight(),
                            1, 1,
                            90,
                            crossTexture.getRegionX(), crossTexture.getRegionY(),
                            crossTexture.getRegionWidth(),crossTexture.getRegionHeight(),
                            false, false
                        );
                    else
                        batch.draw(circleTexture.getTexture(), 100f, 514,
                            circleTexture.getRegionWidth()/2, circleTexture.getRegionHeight()/2,
                            circleTexture.getRegionWidth(),circleTexture.getRegionHeight(),
                            1, 1,
                            90,
                            circleTexture.getRegionX(), circleTexture.getRegionY(),
                            circleTexture.getRegionWidth(),circleTexture.getRegionHeight(),
                            false, false
                        );
            }
            // Player one's name sits at y 183, below its round column.
            game.font.draw(
                game.batch,
                playerOneName,
                10f,
                183f
            );
            for (int round = 0; round < 5; round++) {
                // Player one's rows run from y 320 down to 320 - 29*4 = 204, at the same x as
                // player two's.
                y = 320 - 29 * round;
                batch.draw(emptyCircleTexture.getTexture(), 70f, y,
                    emptyCircleTexture.getRegionWidth()/2, emptyCircleTexture.getRegionHeight()/2,
                    emptyCircleTexture.getRegionWidth(), emptyCircleTexture.getRegionHeight(),
                    1, 1,
                    90,
                    emptyCircleTexture.getRegionX(), emptyCircleTexture.getRegionY(),
                    emptyCircleTexture.getRegionWidth(),emptyCircleTexture.getRegionHeight(),
                    false, false
                );
                if(!playerOneMoves.isEmpty()) {
                    if (round < playerOneMoves.size()) {
                        // The same rule as for player two applies: a recorded 0 gets the cross,
                        // any other value the circle.
                        if (playerOneMoves.get(round) == 0)
                            batch.draw(crossTexture.getTexture(), 70f, y,
                                crossTexture.getRegionWidth()/2, crossTexture.getRegionHeight()/2,
                                crossTexture.getRegionWidth(), crossTexture.getRegionHeight(),
                                1, 1,
                                90,
                                crossTexture.getRegionX(), crossTexture.getRegionY(),
                                crossTexture.getRegionWidth(),crossTexture.getRegionHeight(),
                                false, false
                            );
                        else
                            batch.draw(circleTexture.getTexture(), 70f, y,
                                circleTexture.getRegionWidth()/2, circleTexture.getRegionHeight()/2,
                                circleTexture.getRegionWidth(),circleTexture.getRegionHeight(),
                                1, 1,
                                90,
                                circleTexture.getRegionX(), circleTexture.getRegionY(),
                                circleTexture.getRegionWidth(),circleTexture.getRegionHeight(),
                                false, false
                            );
                    }
                }
            }
            if(showBonus) {
                // Player one's bonus slot sits at x 100 on its first row, y 320.
                batch.draw(emptyCircleTexture.getTexture(), 100f, 320,
                    emptyCircleTexture.getRegionWidth()/2, emptyCircleTexture.getRegionHeight()/2,
                    emptyCircleTexture.getRegionWidth(), emptyCircleTexture.getRegionHeight(),
                    1, 1,
                    90,
                    emptyCircleTexture.getRegionX(), emptyCircleTexture.getRegionY(),
                    emptyCircleTexture.getRegionWidth(),emptyCircleTexture.getRegionHeight(),
                    false, false
                );
                // As with player two, the sixth entry decides the bonus mark.
                if(playerOneMoves.size() == 6)
                    if(playerOneMoves.get(playerOneMoves.size()-1) == 0)
                        batch.draw(crossTexture.getTexture(), 100f, 320,
                            crossTexture.getRegionWidth()/2, crossTexture.getRegionHeight()/2,
                            crossTexture.getRegionWidth(), crossTexture.getRegionHeight(),
                            1, 1,
                            90,
                            crossTexture.getRegionX(), crossTexture.getRegionY(),
                            crossTexture.getRegionWidth(),crossTexture.getRegionHeight(),
                            false, false
                        );
                    else
                            batch.draw(circleTexture.getTexture(), 100f, 320,
                                circleTexture.getRegionWidth()/2, circleTexture.getRegionHeight()/2,
                                circleTexture.getRegionWidth(), circleTexture.getRegionHeight(),
                                1, 1,
                                90,
                                circleTexture.getRegionX(), circleTexture.getRegionY(),
                                circleTexture.getRegionWidth(),circleTexture.getRegionHeight(),
                                false, false
                            );
            }
        }
        else {
            // The same layout serves every text below, so each setText call must come before the reads
            // of layout.width and layout.height that follow it.
            layout.setText(
                    game.font,
                    playerTwoName
            );
            // This puts the text's midpoint at 166.03773 + 61.111115 = 227.148845 whatever
            // layout.width is. For example, layout.width of 60 gives a textX of 197.148845.
            textX = (122.22223f - layout.width) / 2f + 166.03773f;
            // BitmapFont.draw takes y as the top of the text, so adding half the height centres it
            // on 477.41937; a height of 20 gives 487.41937.
            textY = layout.height / 2f + 477.41937f;
            game.font.draw(
                    batch,
                    layout,
                    textX,
                    textY
            );
            layout.setText(
                    game.font,
                    playerOneName
            );
            // Player one's name uses the same box width and x offset as player two's, so both
            // names share the midpoint 227.148845, centred vertically on 264.2857.
            textX = (122.22223f - layout.width) / 2f + 166.03773f;
            textY = layout.height / 2f + 264.2857f;
            game.font.draw(
                    batch,
                    layout,
                    textX,
                    textY
            );
            // Scores are measured as their decimal text, so 12 measures two digits wide and is
            // still centred on x 220.52382.
            layout.setText(
                    game.font,
                    String.valueOf(playerOneScore)
            );
            // Both score columns share the midpoint 209.52382 + 11 = 220.52382. A layout.width of
            // 10 gives 215.52382.
            textX = (22f - layout.width) / 2f + 209.52382f;
            // Player one's score is centred on y 400, and player two's sits below it on 344.18604.
            textY = layout.height / 2f + 400f;
            // This call passes the string, so the font lays it out again, but the position comes
            // from the layout measured just above.
            game.font.draw(
                    batch,
                    String.valueOf(playerOneScore),
                    textX,
                    textY
            );
            layout.setText(
                    game.font,
                    String.valueOf(playerTwoScore)
            );
            // Player two's score reuses the same column, so a wider number only shifts textX
            // further left.
            textX = (22f - layout.width) / 2f + 209.52382f;
            textY = layout.height / 2f + 344.18604f;
            game.font.draw(
                    batch,
                    layout,
                    textX,
                    textY
            );

            // The time text is left-aligned at a fixed point and stays empty until setTimeText is
            // first called.
            game.font.draw(
                    batch,
                    timeText,
                    20f,
                    400f
            );
        }
    }

    /**
     * Pads values below 10 with one zero, so 7 gives "Czas:07" and 42 gives "Czas:42"; values of
     * 100 and above are shown in full.
     */
    public void setTimeText(int sec){
        timeText = "Czas:";
        if(sec < 10){
            timeText += Integer.toString(0);
        }
        timeText += Integer.toString(sec);
    }

    /**
     * Switches drawHud between the round-slot view and the names-and-scores view.
     */
    public void setShowResults(boolean val){
        showResults = val;
    }
}
