/*
 * Lets one touch drag this player with a Box2D mouse joint whose anchor body is made at pixel
 * position 220, 790. A press inside the player's drawn square attaches the joint to the body of
 * the fixture under the finger. Later moves by the same pointer shift the joint's target, and
 * releasing that pointer destroys the joint. setViewport must be called first, and the hit square
 * relies on pixelX and pixelY having been set by drawPlayer.
 */
package app.level;

import app.physics.BodyFactory;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

public class UpperDragPlayer extends PhysicsPlayer {
    /**
     * The id of the pointer that started the drag. An accepted press sets it even when the query
     * finds no fixture.
     */
    private int dragPointer;
    private Vector3 touchPoint = new Vector3();
    private Vector2 dragTarget = new Vector2();
    private MouseJointDef mouseJointDef;
    /**
     * Called once for each fixture whose bounding box covers the point. It skips fixtures that do
     * not contain the exact point and stops the query after the first one that does, whichever
     * body that fixture belongs to.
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
        mouseJoint = (MouseJoint)world.createJoint(mouseJointDef);
        return false;
    };

    public UpperDragPlayer(World world, float x, float y, Team team) {
        super(world, x, y, team);
        // Bodies
        mouseJointDef = new MouseJointDef();
        // The mouse joint requires a bodyA as well as the pulled bodyB, and this BodyFactory body
        // fills that role.
        mouseJointDef.bodyA = BodyFactory.createBody(world, 220, 790, 5, 5, false,
                true, (short) ~0, 1f, 1f, 1f);
        this.mouseJointDef.bodyB = this.body;
        this.mouseJointDef.collideConnected = false;


        // Strength 2, for example, gives maxForce 10000 and frequencyHz (500 + 200) * 5 = 3500.
        float force = 1000.0f * strength * 5f;  // Zwiększ wpływ mocy
        float dampingFactor = 100.0f * strength;  // Zwiększ wpływ tłumienia

        mouseJointDef.maxForce = force;
        mouseJointDef.frequencyHz = (500.0f + dampingFactor) * 5f;  // Tłumienie zależne od siły
        mouseJointDef.dampingRatio = 0f;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        viewport.unproject(touchPoint.set(screenX, screenY, 0));
        // Presses more than 38 px from pixelX or pixelY on either axis return false without
        // starting a drag.
        if (!(touchPoint.x >= pixelX - 38 && touchPoint.x <= pixelX + 38 && touchPoint.y >= pixelY - 38 && touchPoint.y <= pixelY + 38))
            return false;
        dragPointer = pointer;
        // The query box has zero size and sits at the touch point in metres; the exact hit test
        // happens in queryCallback.
        world.QueryAABB(queryCallback,
                touchPoint.x / 32.0f,
                touchPoint.y / 32.0f,
                touchPoint.x  / 32.0f,
                touchPoint.y  / 32.0f);
        return true;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Only the pointer that started the drag can move it, and only while a joint is attached.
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
        // The joint is destroyed and the field cleared, so later moves and releases see no joint
        // and return false.
        world.destroyJoint(mouseJoint);
        mouseJoint = null;
        return true;
    }

}
