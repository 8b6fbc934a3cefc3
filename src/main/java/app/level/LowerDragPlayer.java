/*
 * Lets one touch drag this player by pulling it with a Box2D mouse joint. touchDown accepts a
 * press only inside the 76-px square around where the player was last drawn, finds the fixture
 * under the finger and attaches a joint to its body. touchDragged moves the joint's target for
 * that same pointer, and touchUp destroys the joint. viewport must be set through setViewport
 * before any touch arrives, and the hit square reads pixelX and pixelY, which only drawPlayer
 * updates.
 */
package app.level;

import app.physics.BodyFactory;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

public class LowerDragPlayer extends PhysicsPlayer {
    /**
     * Pointer id of the touch that owns the drag; it is set on every accepted touchDown, even when
     * no fixture turns out to be under the finger.
     */
    private int dragPointer;
    private Vector3 touchPoint = new Vector3();
    private Vector2 dragTarget = new Vector2();
    private MouseJointDef mouseJointDef;
    /**
     * Runs for each fixture whose bounding box holds the touch point: true keeps the query going,
     * false stops it once a joint exists. Any fixture at the point is taken, not only this
     * player's.
     */
    private QueryCallback queryCallback = (fixture) ->
    {
        if (!fixture.testPoint(touchPoint.x / 32.0f, touchPoint.y / 32.0f))
            return true;

        mouseJointDef.bodyB = fixture.getBody();
        mouseJointDef.target.set(touchPoint.x / 32.0f,
                touchPoint.y / 32.0f);
        // A joint from an earlier touch is released first, so only one pulls the body.
        if (mouseJoint != null) world.destroyJoint(mouseJoint);
        mouseJoint = (MouseJoint) world.createJoint(mouseJointDef);
        return false;
    };

    public LowerDragPlayer(World world, float x, float y, Team team) {
        super(world, x, y, team);
        // Bodies
        mouseJointDef = new MouseJointDef();
        // Box2D's mouse joint needs a bodyA, and here it is a body that BodyFactory makes at pixel
        // position 220, -50; the pull acts on bodyB.
        mouseJointDef.bodyA = BodyFactory.createBody(world, 220, -50, 5, 5, false,
            true, (short) ~0, 1f, 1f, 1f);
        this.mouseJointDef.bodyB = body;
        this.mouseJointDef.collideConnected = false;


        // Both values grow with the team's strength: strength 1 gives maxForce 5000 and
        // frequencyHz (500 + 100) * 5 = 3000.
        float force = 1000.0f * strength * 5f;  // Zwiększ wpływ mocy
        float dampingFactor = 100.0f * strength;  // Zwiększ wpływ tłumienia

        mouseJointDef.maxForce = force;
        mouseJointDef.frequencyHz = (500.0f + dampingFactor) * 5f;  // Tłumienie zależne od siły
        mouseJointDef.dampingRatio = 0f;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        viewport.unproject(touchPoint.set(screenX, screenY, 0));
        // The press must fall within 38 px of pixelX and pixelY on both axes, or touchDown returns
        // false.
        if (!(touchPoint.x >= pixelX - 38 && touchPoint.x <= pixelX + 38 && touchPoint.y >= pixelY - 38 && touchPoint.y <= pixelY + 38))
            return false;
        dragPointer = pointer;
        // A zero-size box at the touch point, in metres; the callback then tests the exact point
        // against each fixture found.
        world.QueryAABB(queryCallback,
                touchPoint.x / 32.0f,
                touchPoint.y / 32.0f,
                touchPoint.x / 32.0f,
                touchPoint.y / 32.0f);
        return true;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Moves from other pointers are ignored, and so are drags whose press found no fixture.
        if (dragPointer != pointer) return false;
        if (mouseJoint == null) return false;
        viewport.unproject(touchPoint.set(screenX, screenY, 0));
        mouseJoint.setTarget(dragTarget.set(touchPoint.x / 32.0f,
                touchPoint.y / 32.0f));
        return true;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (dragPointer != pointer) return false;
        if (mouseJoint == null) return false;
        // Nulling the field after destroying the joint stops later drags and touchUp calls from
        // reaching a joint that no longer exists.
        world.destroyJoint(mouseJoint);
        mouseJoint = null;
        return true;
    }

}
