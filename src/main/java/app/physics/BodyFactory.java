/*
 * Creates a Box2D body with a single box fixture, dividing every pixel input by 32 to get metres.
 */
package app.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/** Builds a box body from a position and a size in pixels, 32 per metre. */
public class BodyFactory {

    public static Body createBody(World world, float x, float y, float width, float height,
                                  boolean isStatic, boolean bullet, short categoryBits,
                                  float restitution, float density, float friction) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = isStatic ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
        // The position is the body's centre: a box at (64, 96) px sits at (2, 3) m.
        bodyDef.position.set(x / 32.0f, y / 32.0f);
        // A bullet body gets continuous collision, so a fast body does not pass through thin ones
        // between steps.
        bodyDef.bullet = bullet;
        Body body = world.createBody(bodyDef);

        // For example, a 64 x 32 px box gets half-extents of 1 x 0.5 m.
        PolygonShape shape = new PolygonShape();
        // width and height are the whole box; setAsBox takes half of each.
        shape.setAsBox(width / 2 / 32.0f, height / 2 / 32.0f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.restitution = restitution;
        fixtureDef.density = density;
        fixtureDef.friction = friction;
        // Only the category is set; the mask keeps its default, so this body still collides with
        // every category.
        fixtureDef.filter.categoryBits = categoryBits;
        body.createFixture(fixtureDef);

        // The fixture keeps its own copy of the shape, so the shape's native memory can be freed
        // here.
        shape.dispose();
        return body;
    }
}
