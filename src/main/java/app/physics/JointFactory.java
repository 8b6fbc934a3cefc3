/*
 * Joins two bodies with a rope joint, which caps the distance between their anchors at a maximum
 * length but lets them come closer freely. The anchors are local to each body and, like the
 * length, are converted from pixels to metres.
 */
package app.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;

/** Links two bodies with a rope joint; anchors and length in pixels, 32 per metre. */
public class JointFactory {

    public static Joint createJoint(World world, Body bodyA, Body bodyB, Vector2 anchorA,
                                    Vector2 anchorB, float length) {
        RopeJointDef jointDef = new RopeJointDef();
        jointDef.bodyA = bodyA;
        jointDef.bodyB = bodyB;
        jointDef.localAnchorA.set(anchorA.x / 32.0f, anchorA.y / 32.0f);
        jointDef.localAnchorB.set(anchorB.x / 32.0f, anchorB.y / 32.0f);
        // For example, a length of 16 px becomes 0.5 m.
        jointDef.maxLength = length / 32.0f;
        return world.createJoint(jointDef);
    }
}
