package app.level;

import app.physics.BodyFactory;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

import g1.n_2;

/**
 * Same drag control as LowerDragPlayer. The only difference is where the helper body is created.
 */
public class UpperDragPlayer extends PhysicsPlayer {
    private int dragPointer;
    private n_2 touchPoint = new n_2();
    private g1.m_2 dragTarget = new g1.m_2();
    private k1.e_2 mouseJointDef;
    /**
     * Returns true for fixtures missing the touch point. The first one containing it gets the
     * joint and returns false.
     */
    private j1.f_2 queryCallback = (fixture) ->
    {
        if (!fixture.f(touchPoint.l / 32.0f, touchPoint.m / 32.0f))
            return true;

        mouseJointDef.c = fixture.a();
        mouseJointDef.e.d(touchPoint.l / 32.0f,
                touchPoint.m / 32.0f);
        mouseJoint = (MouseJoint)world.s(mouseJointDef);
        return false;
    };

    public UpperDragPlayer(World world, float x, float y, Team team) {
        super(world, x, y, team);
        // Bodies
        mouseJointDef = new k1.e_2();
        // Helper body placed at (220, 790) px, above the field.
        mouseJointDef.b = BodyFactory.createBody(world, 220, 790, 5, 5, false,
                true, (short) ~0, 1f, 1f, 1f);
        this.mouseJointDef.c = this.body;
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
        // The 38 px square is centred on the position stored by the last drawPlayer call, which is
        // 0, 0 before any draw.
        if (!(touchPoint.l >= pixelX - 38 && touchPoint.l <= pixelX + 38 && touchPoint.m >= pixelY - 38 && touchPoint.m <= pixelY + 38))
            return false;
        dragPointer = pointer;
        world.k(queryCallback,
                touchPoint.l / 32.0f,
                touchPoint.m / 32.0f,
                touchPoint.l  / 32.0f,
                touchPoint.m  / 32.0f);
        return true;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Touches from any other pointer are ignored.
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
        // After release, touchDragged and touchUp return false until touchDown creates a new
        // joint.
        mouseJoint = null;
        return true;
    }

}
