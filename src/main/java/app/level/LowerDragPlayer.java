package app.level;

import app.physics.BodyFactory;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

import g1.n_2;

/**
 * Player moved by dragging. A touch within 38 px of where it was last drawn starts a mouse joint,
 * dragging moves the target, and lifting destroys the joint.
 */
public class LowerDragPlayer extends PhysicsPlayer {
    private int dragPointer;
    private n_2 touchPoint = new n_2();
    private g1.m_2 dragTarget = new g1.m_2();
    private k1.e_2 mouseJointDef;
    /**
     * Fixtures not containing the touch point return true. The first that does takes the joint and
     * returns false.
     */
    private j1.f_2 queryCallback = (fixture) ->
    {
        if (!fixture.f(touchPoint.l / 32.0f, touchPoint.m / 32.0f))
            return true;

        mouseJointDef.c = fixture.a();
        mouseJointDef.e.d(touchPoint.l / 32.0f,
                touchPoint.m / 32.0f);
        mouseJoint = (MouseJoint) world.s(mouseJointDef);
        return false;
    };

    public LowerDragPlayer(World world, float x, float y, Team team) {
        super(world, x, y, team);
        // Bodies
        mouseJointDef = new k1.e_2();
        // Helper body placed at (220, -50) px, below the field.
        mouseJointDef.b = BodyFactory.createBody(world, 220, -50, 5, 5, false,
            true, (short) ~0, 1f, 1f, 1f);
        this.mouseJointDef.c = body;
        this.mouseJointDef.d = false;


        // With strength 1 these give 5000, and (500 + 100) * 5 = 3000.
        float force = 1000.0f * strength * 5f;  // Zwiększ wpływ mocy
        float dampingFactor = 100.0f * strength;  // Zwiększ wpływ tłumienia

        mouseJointDef.f = force;
        mouseJointDef.g = (500.0f + dampingFactor) * 5f;  // Tłumienie zależne od siły
        mouseJointDef.h = 0f;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        state.o(touchPoint.l(screenX, screenY, 0));
        // The hit box uses pixelX and pixelY from the last drawPlayer call. Both are 0 until the
        // first draw.
        if (!(touchPoint.l >= pixelX - 38 && touchPoint.l <= pixelX + 38 && touchPoint.m >= pixelY - 38 && touchPoint.m <= pixelY + 38))
            return false;
        dragPointer = pointer;
        world.k(queryCallback,
                touchPoint.l / 32.0f,
                touchPoint.m / 32.0f,
                touchPoint.l / 32.0f,
                touchPoint.m / 32.0f);
        return true;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Only the pointer that started the drag can move or release it.
        if (dragPointer != pointer) return false;
        if (mouseJoint == null) return false;
        state.o(touchPoint.l(screenX, screenY, 0));
        mouseJoint.b(dragTarget.d(touchPoint.l / 32.0f,
                touchPoint.m / 32.0f));
        return true;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (dragPointer != pointer) return false;
        if (mouseJoint == null) return false;
        world.w(mouseJoint);
        // Nulled so later drags and releases are ignored until a new touch hits.
        mouseJoint = null;
        return true;
    }

}
