package app.level;

import bodies.BodyFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import core.Game;

/**
 * Each update moves a joint target: toward a fixed line right after a press, after the ball, or to
 * a wandering point.
 */
public class MouseBallController extends BaseBallController {
    private int targetX;
    private int targetY;

    private float frameScale;

    private float levelForce;
    private float baseForce;
    private float difficulty = 1.5f;

    private double lastTargetTime;

    private boolean outOfBounds;

    private float maxDistance;
    private float distance;

    private float deltaX;
    private float deltaY;

    private long pressTime;

    public MouseBallController(World world, float x, float y, TitleScreen titleScreen) {
        super(world, x, y, titleScreen);
        game = ((Game)Gdx.a.J());
        // Must run before createMouseJoint, which reads levelForce and baseForce. A nameLevel
        // matching no branch leaves both at 0 and difficulty at 1.5.
        loadLevelSettings();
        mouseJoint = createMouseJoint(world);
        pressTime = 0L;
    }

    private MouseJoint createMouseJoint(World world) {
        MouseJointDef mouseJointDef = new MouseJointDef();
        mouseJointDef.b = BodyFactory.createBody(world, 220f, 790f, 5f, 5f,
            false, true, (short)-1, 1f, 1f , 1f);
        mouseJointDef.c = body;
        mouseJointDef.d = false;
        // With "Średni", f is 7500*speedScale and g is (500 + 100*speedScale)*5.
        mouseJointDef.f = levelForce * speedScale * 5f;
        mouseJointDef.g = (baseForce + speedScale * 100f) * 5f;
        mouseJointDef.h = 0f;
        mouseJointDef.e.d(6.875f, 19.270832f);

        // Same point as the joint's e value; 6.875 is 220/32.
        body.o(6.875f, 19.270832f, 0f);

        return (MouseJoint) world.s(mouseJointDef);
    }

    // picks a new random target every 700 ms and moves towards it
    private boolean updateTarget(float x, float y, float default_x, float default_y, PlayerBall pb) {
        // lastTargetTime starts at 0, so the first call always picks a target.
        if(System.currentTimeMillis() - lastTargetTime > 700) {
            lastTargetTime = System.currentTimeMillis();
            targetX = MathUtils.k(146, 275);
            targetY = MathUtils.k(569, 672);
        }

        return moveTowards(x, y, (float) targetX / 32, (float) targetY / 32);
    }

    /**
     * x and y are the controller position and default_x and default_y the ball's, all already
     * divided by 32.
     */
    private boolean handleDrag(float x, float y, float default_x, float default_y, PlayerBall pb) {
        float deltaX = 6.875f - default_x;
        float distance = (float) Math.abs(deltaX);
        if (distance > 5.978261f &&
            Math.abs(default_x - x) <= 1.65625f &&
            default_y >= y - 38 / 32f &&
            default_y <= y + 38 / 32f) {
            return moveTowards(x, y, 6.875f, y);
        } else if (distance > 5.978261f &&
            default_y > 19.270832f &&
            Math.abs(default_x - x) <= 1.65625f) {
            return moveTowards(x, y, 6.875f, y);
        } else {
            // 88/32 = 2.75 and 352/32 = 11. Returning false leaves the joint target where it was.
            outOfBounds = (default_x < 88 / 32f || default_x > 352 / 32f);
            if (outOfBounds && default_y < 30 / 32f)
                return false;
            else if (default_y > 11.446875f) {
                return moveTowards(x, y, default_x, default_y);
            } else {
                return updateTarget(x,y,default_x,default_y, pb);
            }
        }
    }

    // sets the joint target towards the given point, limited to a random step length
    private boolean moveTowards(float x, float y, float default_x, float default_y) {
        if((1f / Gdx.b.a()) > 60f) {
            frameScale = 1f;
        } else {
            frameScale = Gdx.b.a() * 60f;
        }
        // The 1000/32 = 31.25 cap wins once frameScale*440*difficulty exceeds 1000. With
        // frameScale 1, difficulty 1.5 and MathUtils.j(20) at 10, the step is 20.625/50 = 0.4125
        // units.
        maxDistance = (float) (Math.min(1000f/32, frameScale * 440f * difficulty / 32f) / (MathUtils.j(20) + 40.0));
        deltaX = default_x - x;
        deltaY = default_y - y;
        distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // A distance of 0 never exceeds the positive maxDistance, so the division below is not
        // reached.
        if (distance > maxDistance) {
            default_x = x + (maxDistance / distance) * deltaX;
            default_y = y + (maxDistance / distance) * deltaY;
        }
        mouseJoint.b(new Vector2(default_x, default_y));
        return true;
    }

    private void loadLevelSettings() {
        if(game.settings.h("nameLevel").equals("Łatwo")){
            levelForce = 1000f;
            baseForce = 500f;
            difficulty = 1f;
        }
        else if(game.settings.h("nameLevel").equals("Średni")){
            levelForce = 1500f;
            baseForce = 500f;
            difficulty = 1.5f;
        }
        else if(game.settings.h("nameLevel").equals("Ciężko")){
            levelForce = 2000f;
            baseForce = 500f;
            difficulty = 2f;
        }
    }

    public void update(PlayerBall pb) {
        outOfBounds = (pb.getPosition().l < 88 / 32f|| pb.getPosition().l > 352 / 32f);
        // pressTime starts at 0, so this branch needs markPressTime first. The x target is ballX/2
        // + 3.4375, folding 0..13.75 into 3.4375..10.3125; ballX 2 gives 4.4375.
        if (System.currentTimeMillis() - pressTime < 700 && outOfBounds)
            moveTowards(body.e().l, body.e().m, (float)(pb.getPosition().l / 13.75 * 6.875 + 3.4375), 19.270832f);
        else
            handleDrag(posX / 32f, posY / 32f, pb.getPosition().l, pb.getPosition().m, pb);
    }

    public void markPressTime() {
        pressTime = System.currentTimeMillis();
    }
}
