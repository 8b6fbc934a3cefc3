package app.level;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Hitbox extends Rectangle {

    public Hitbox(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public Vector2 findSegmentHit(Vector2 startPos, Vector2 endPos) {
        Vector2 intersection = new Vector2();

        // Edges are tried top, bottom, left, right, and the first test returning true ends the
        // chain. That edge decides the result, not the nearest one.
        if (Intersector.b(startPos, endPos,
            new Vector2(l, m + o), new Vector2(l + n, m + o), intersection) //top
            || Intersector.b(startPos, endPos,
            new Vector2(l, m), new Vector2(l + n, m), intersection) //bottom
            || Intersector.b(startPos, endPos,
            new Vector2(l, m + o), new Vector2(l, m), intersection) //left
            || Intersector.b(startPos, endPos,
            new Vector2(l + n, m + o), new Vector2(l + n, m), intersection)) //right
            return intersection;

        // Returns null when no edge test returns true.
        return null;
    }

}
