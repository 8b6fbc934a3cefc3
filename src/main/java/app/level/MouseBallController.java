/*
 * Steers a computer player by moving a Box2D mouse joint's target one bounded step at a time.
 * Level settings from the "nameLevel" preference are loaded before the joint is built, since they
 * fix its maxForce and frequencyHz. update either follows the ball's x on a fixed line for 700 ms
 * after markPressTime, or defers to chaseBall, which moves toward x 6.875, chases the ball or
 * wanders.
 */
package app.level;

import app.core.Game;
import app.physics.BodyFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

public class MouseBallController extends PhysicsPlayer {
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

    public MouseBallController(World world, float x, float y, Team team) {
        super(world, x, y, team);
        game = ((Game)Gdx.app.getApplicationListener());
        // Order matters: loadLevelSettings reads game.prefs and sets the fields that
        // createMouseJoint reads.
        loadLevelSettings();
        mouseJoint = createMouseJoint(world);
        pressTime = 0L;
    }

    private MouseJoint createMouseJoint(World world) {
        MouseJointDef mouseJointDef = new MouseJointDef();
        // The joint's bodyA is a separate body made by BodyFactory; bodyB is the controller's own
        // body.
        mouseJointDef.bodyA = BodyFactory.createBody(world, 220f, 790f, 5f, 5f,
            false, true, (short)-1, 1f, 1f , 1f);
        mouseJointDef.bodyB = body;
        mouseJointDef.collideConnected = false;
        // With "Średni", maxForce is 7500*strength and frequencyHz is (500 + 100*strength)*5.
        mouseJointDef.maxForce = levelForce * strength * 5f;
        mouseJointDef.frequencyHz = (baseForce + strength * 100f) * 5f;
        mouseJointDef.dampingRatio = 0f;
        mouseJointDef.target.set(6.875f, 19.270832f);

        // Same point as the joint's target; 6.875 is 220/32.
        body.setTransform(6.875f, 19.270832f, 0f);

        return (MouseJoint) world.createJoint(mouseJointDef);
    }

    // picks a new random target every 700 ms and moves towards it
    private boolean updateTarget(float x, float y, float ballX, float ballY, PlayerBall ball) {
        if(System.currentTimeMillis() - lastTargetTime > 700) {
            lastTargetTime = System.currentTimeMillis();
            // Targets are in pixels, x 146..275 and y 569..672 inclusive, and are divided by 32
            // below. lastTargetTime starts at 0, so the first call always picks one.
            targetX = MathUtils.random(146, 275);
            targetY = MathUtils.random(569, 672);
        }

        return moveTowards(x, y, (float) targetX / 32, (float) targetY / 32);
    }

    /**
     * x and y are the controller position and ballX and ballY the ball's, all already divided by
     * 32.
     */
    private boolean chaseBall(float x, float y, float ballX, float ballY, PlayerBall ball) {
        // Example: ballX 0.5, controller x 1 and ballY equal to y give distance 6.375 > 5.978261
        // and a gap of 0.5 ≤ 1.65625 (53 pixels), so the first branch sends the controller back
        // toward x 6.875 at its own height.
        float deltaX = 6.875f - ballX;
        float distance = Math.abs(deltaX);
        if (distance > 5.978261f &&
            Math.abs(ballX - x) <= 1.65625f &&
            ballY >= y - 38 / 32f &&
            ballY <= y + 38 / 32f) {
            return moveTowards(x, y, 6.875f, y);
        } else if (distance > 5.978261f &&
            ballY > 19.270832f &&
            Math.abs(ballX - x) <= 1.65625f) {
            return moveTowards(x, y, 6.875f, y);
        } else {
            // Here a ball outside x 88..352 pixels and below y 30 pixels leaves the target
            // unchanged and returns false, the only false result; a ball above y 11.446875 is
            // chased directly; otherwise the controller wanders.
            outOfBounds = (ballX < 88 / 32f || ballX > 352 / 32f);
            if (outOfBounds && ballY < 30 / 32f)
                return false;
            else if (ballY > 11.446875f) {
                return moveTowards(x, y, ballX, ballY);
            } else {
                return updateTarget(x,y,ballX,ballY, ball);
            }
        }
    }

    // sets the joint target towards the given point, limited to a random step length
    private boolean moveTowards(float x, float y, float toX, float toY) {
        if((1f / Gdx.graphics.getDeltaTime()) > 60f) {
            frameScale = 1f;
        } else {
            frameScale = Gdx.graphics.getDeltaTime() * 60f;
        }
        // The 1000/32 = 31.25 cap wins once frameScale*440*difficulty exceeds 1000. With
        // frameScale 1, difficulty 1.5 and MathUtils.random(20) at 10, the step is 20.625/50 =
        // 0.4125 units.
        maxDistance = (float) (Math.min(1000f/32, frameScale * 440f * difficulty / 32f) / (MathUtils.random(20) + 40.0));
        deltaX = toX - x;
        deltaY = toY - y;
        distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // A target farther than maxDistance is pulled in along the same line to exactly
        // maxDistance away; a distance of 0 never reaches the division, since maxDistance is
        // positive.
        if (distance > maxDistance) {
            toX = x + (maxDistance / distance) * deltaX;
            toY = y + (maxDistance / distance) * deltaY;
        }
        mouseJoint.setTarget(new Vector2(toX, toY));
        return true;
    }

    private void loadLevelSettings() {
        // A value matching none of the three leaves levelForce and baseForce at 0 and difficulty
        // at 1.5.
        if(game.prefs.getString("nameLevel").equals("Łatwo")){
            levelForce = 1000f;
            baseForce = 500f;
            difficulty = 1f;
        }
        else if(game.prefs.getString("nameLevel").equals("Średni")){
            levelForce = 1500f;
            baseForce = 500f;
            difficulty = 1.5f;
        }
        else if(game.prefs.getString("nameLevel").equals("Ciężko")){
            levelForce = 2000f;
            baseForce = 500f;
            difficulty = 2f;
        }
    }

    public void update(PlayerBall ball) {
        outOfBounds = (ball.getPosition().x < 88 / 32f|| ball.getPosition().x > 352 / 32f);
        // pressTime starts at 0, so this branch needs a prior markPressTime. The target x maps
        // ball x 0..13.75 onto 3.4375..10.3125; ballX 2 gives 2/13.75*6.875 + 3.4375 = 4.4375.
        if (System.currentTimeMillis() - pressTime < 700 && outOfBounds)
            moveTowards(body.getPosition().x, body.getPosition().y, (float)(ball.getPosition().x / 13.75 * 6.875 + 3.4375), 19.270832f);
        else
            chaseBall(pixelX / 32f, pixelY / 32f, ball.getPosition().x, ball.getPosition().y, ball);
    }

    public void markPressTime() {
        pressTime = System.currentTimeMillis();
    }
}
