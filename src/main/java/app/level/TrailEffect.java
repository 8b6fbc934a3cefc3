/*
 * Draws a dotted line of whiteCross sprites along the straight path that a point leaving start at
 * the given velocity would take.
 */
package app.level;

import app.core.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class TrailEffect {

    private TextureRegion dotTexture;
    /**
     * Both vectors are kept by reference, so changes the caller makes to them show up on the next
     * draw.
     */
    private Vector2 start, velocity;
    private int length;
    private Game game;

    public TrailEffect(int length, Vector2 start, Vector2 velocity) {
        this.length = length;
        this.start = start;
        this.velocity = velocity;

        game = (Game) Gdx.app.getApplicationListener();
        dotTexture = game.atlas.findRegion("whiteCross");
    }

    /**
     * Motion is in a straight line, because the acceleration term is multiplied by 0. A velocity
     * of (60, 0) at time 20 gives start.x + 20.
     */
    private Vector2 pointAt(Vector2 initialPos, Vector2 initialVel, float time) {
        return new Vector2(
                (float) (initialPos.x + time * (initialVel.x * (1f / 60f)) + 0.5 * (0) * time * time),
                (float) (initialPos.y + time * (initialVel.y * (1f / 60f)) + 0.5 * (0) * time * time));
    }

    public void draw(SpriteBatch batch) {
        // One dot is drawn every 20 time steps below length, so a length of 0 or less draws none.
        // Each dot is a quarter of the region's size.
        for (int i = 0; i < length; i += 20) {
            Vector2 p = pointAt(start, velocity, i);
            batch.draw(dotTexture, p.x, p.y, dotTexture.getRegionWidth() / 4, dotTexture.getRegionHeight() / 4);
        }
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity = velocity;
    }

}
