/*
 * Creates the dynamic Box2D ball, a circle with a 15-pixel radius placed at a pixel position.
 * Draws it with the texture named by the "nameBall" preference and, in the "Dzień" setting, a
 * shadow. Callers set its velocity and transform directly, and clampVelocity caps upward and
 * rightward speed by frame time and pushes a stalled ball off either side wall.
 */
package app.level;

import app.core.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class PlayerBall {
    float frameScale;
    private Body body;
    private TextureRegion shadowTexture;
    private TextureRegion ballTexture;
    private Game game;

    //Adjust as needed
    private float density = 1f;
    private float restitution = 5f;//bounce
    private float friction = 0.2f;
    private float linearDamping = 1f;
    private float angularDamping = 1f;
    private float drawX;
    private float drawY;

    public PlayerBall(World world, float x, float y) {
        game = ((Game)Gdx.app.getApplicationListener());
        ballTexture = game.atlas.findRegion(game.prefs.getString("nameBall"));
        shadowTexture = game.atlas.findRegion("shadowPlayer");
        body = createBody(world, x, y);
    }

    private Body createBody(World world, float x, float y) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Position arguments are pixels, so (220, 320) becomes (6.875, 10) units.
        bodyDef.position.set(x / 32f, y / 32f);

        Body body = world.createBody(bodyDef);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(15f / 32f);

        FixtureDef fixtureConfig = new FixtureDef();
        fixtureConfig.shape = circleShape;
        fixtureConfig.restitution = density;
        fixtureConfig.density = restitution;
        fixtureConfig.friction = friction;
        Filter filterData = fixtureConfig.filter;
        // Mask 51 is bits 1, 2, 16 and 32, so the ball collides with category-1 walls and circles
        // but passes through the category-8 chain and other category-4 balls.
        filterData.categoryBits = 4;
        filterData.maskBits = 51;

        // Setting this PlayerBall as the fixture's user data lets contact code get from a fixture
        // back to the ball.
        body.createFixture(fixtureConfig).setUserData(this);
        // Bullet mode makes Box2D also run continuous collision against other dynamic bodies.
        body.setBullet(true);
        body.setLinearDamping(linearDamping);
        body.setAngularDamping(angularDamping);

        circleShape.dispose();

        return body;
    }

    public Vector2 getPosition() {
        return body.getPosition();
    }

    public void draw(SpriteBatch batch) {

        drawX = body.getPosition().x * 32f;
        drawY = body.getPosition().y * 32f;

        // The shadow appears only for "Dzień" and only while the ball's right edge, drawX + 15, is
        // past 169.23077 pixels; it is 35 pixels square, offset 2 pixels down.
        if(game.prefs.getString("nameTime").equals("Dzień")){
            if(drawX +15 > 169.23077f) {
                batch.draw(shadowTexture, drawX - 15, drawY - 15 - 2, 35, 35);
            }
        }

        ballTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // 57.295776 is 180/π, turning radians into degrees. Both sizes are 1728/16 = 108.
        batch.draw(
            ballTexture.getTexture(), //texture
            drawX - 15f, drawY - 15f,
            15f, 15f,
            30f, 30f,
            1f, 1f,
            body.getAngle() * 57.295776f,
            ballTexture.getRegionX(), ballTexture.getRegionY(),
            64*27/16, 64*27/16,
            false, false
        );
    }

    public void setAngularVelocity(float angularVelocity) {
        body.setAngularVelocity(angularVelocity);
    }

    public void setLinearVelocity(float x, float y) {
        body.setLinearVelocity(x, y);
    }

    public void setTransform(float x, float y, float radians){
        body.setTransform(x, y, radians);
    }

    public void clampVelocity() {

        // frameScale is 1 when 1/getDeltaTime() is above 60, which includes 0 since that gives
        // infinity. Otherwise it is getDeltaTime()*60, so 0.05 gives 3.
        if((1f / Gdx.graphics.getDeltaTime()) > 60f) {
            frameScale = 1f;
        } else {
            frameScale = Gdx.graphics.getDeltaTime() * 60f;
        }

        // limit the velocity relative to the frame time
        if(body.getLinearVelocity().y > frameScale * 60f)
            body.setLinearVelocity(body.getLinearVelocity().x, frameScale * 60f);

        // Only positive components are capped: with frameScale 1, y speed above 60 and x speed
        // above 25 are cut to those limits, and negative speeds pass unchanged.
        if(body.getLinearVelocity().x > frameScale * 25f)
            body.setLinearVelocity(frameScale * 25f, body.getLinearVelocity().y);

        // push a ball resting against a side wall back into the field
        if((body.getPosition().x - 0.46875f <= (3f / 32f)) && body.getLinearVelocity().x == 0f)
            body.setLinearVelocity(5f, body.getLinearVelocity().y);

        // 0.46875 is the 15/32 radius, so both checks test the ball's edge, at 3/32 on the left
        // and 13.65625 (437 pixels) on the right, and act only when x velocity is exactly 0.
        if((body.getPosition().x + 0.46875f >= 13.65625f) && body.getLinearVelocity().x == 0f)
            body.setLinearVelocity(-5f, body.getLinearVelocity().y);
    }
}
