/*
 * Adds to a libGDX Rectangle a test for where a line segment first crosses the rectangle's edges.
 */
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

        // The || stops at the first edge hit in the order top, bottom, left, right, so a segment
        // crossing two edges returns the point on the earlier edge, which need not be nearest
        // startPos.
        if (Intersector.intersectSegments(startPos, endPos,
            new Vector2(x, y + height), new Vector2(x + width, y + height), intersection) //top
            || Intersector.intersectSegments(startPos, endPos,
            new Vector2(x, y), new Vector2(x + width, y), intersection) //bottom
            || Intersector.intersectSegments(startPos, endPos,
            new Vector2(x, y + height), new Vector2(x, y), intersection) //left
            || Intersector.intersectSegments(startPos, endPos,
            new Vector2(x + width, y + height), new Vector2(x + width, y), intersection)) //right
            return intersection;

        return null;
    }

}
