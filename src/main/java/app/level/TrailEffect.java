package app.level;

import app.core.Game;

import com.badlogic.gdx.graphics.g2d.h_2;

/**
 * Dotted straight-line preview. start and velocity are stored as the passed references, so later
 * changes to those vectors move the trail.
 */
public class TrailEffect {

    private com.badlogic.gdx.graphics.g2d.j dotTexture;
    private g1.m_2 start, velocity;
    private int length;
    private Game game;

    public TrailEffect(int length, g1.m_2 start, g1.m_2 velocity) {
        this.length = length;
        this.start = start;
        this.velocity = velocity;

        game = (Game) k0.i_2.a.J();
        dotTexture = game.atlas.m("whiteCross");
    }

    /**
     * time counts 1/60 steps, and the acceleration term is zero. For example, velocity x = 120 at
     * time 20 gives start x + 40.
     */
    private g1.m_2 pointAt(g1.m_2 initialPos, g1.m_2 initialVel, float time) {
        return new g1.m_2(
                (float) (initialPos.l + time * (initialVel.l * (1f / 60f)) + 0.5 * (0) * time * time),
                (float) (initialPos.m + time * (initialVel.m * (1f / 60f)) + 0.5 * (0) * time * time));
    }

    public void draw(h_2 batch) {
        // One dot every 20 steps, e.g. length 100 draws five dots at 0, 20, 40, 60 and 80.
        for (int i = 0; i < length; i += 20) {
            g1.m_2 p = pointAt(start, velocity, i);
            batch.E(dotTexture, p.l, p.m, dotTexture.c() / 4, dotTexture.b() / 4);
        }
    }

    public void setVelocity(g1.m_2 velocity) {
        this.velocity = velocity;
    }

}
