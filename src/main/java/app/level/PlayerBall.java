package app.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import core.Game;

/**
 * World units are pixels divided by 32. The ball is created from pixel coordinates and drawn back
 * in pixels.
 */
public class PlayerBall {
    float frameScale;
    private Body body;
    private com.badlogic.gdx.graphics.g2d.j shadowTexture;
    private com.badlogic.gdx.graphics.g2d.j ballTexture;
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
        game = ((Game)Gdx.a.J());
        ballTexture = game.assets.m(game.settings.h("nameBall"));
        shadowTexture = game.assets.m("shadowPlayer");
        body = createBody(world, x, y);
    }

    private Body createBody(World world, float x, float y) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.DynamicBody;
        bodyDef.b.d(x / 32f, y / 32f);

        Body body = world.n(bodyDef);

        CircleShape circleShape = new CircleShape();
        // Radius 15 px, or 15/32 = 0.46875 units. The 0.46875 in clampVelocity and the 30 px drawn
        // size assume this value.
        circleShape.k(15f / 32f);

        FixtureDef fixtureConfig = new FixtureDef();
        fixtureConfig.a = circleShape;
        fixtureConfig.c = density;
        fixtureConfig.d = restitution;
        fixtureConfig.b = friction;
        Filter filterData = fixtureConfig.f;
        filterData.a = 4;
        filterData.b = 51;

        body.a(fixtureConfig).e(this);
        body.i(true);
        body.l(linearDamping);
        body.g(angularDamping);

        circleShape.a();

        return body;
    }

    public Vector2 getPosition() {
        return body.e();
    }

    public void draw(com.badlogic.gdx.graphics.g2d.h_2 batch) {

        drawX = body.e().l * 32f;
        drawY = body.e().m * 32f;

        if(game.settings.h("nameTime").equals("Dzień")){
            if(drawX +15 > 169.23077f) {
                batch.E(shadowTexture, drawX - 15, drawY - 15 - 2, 35, 35);
            }
        }

        ballTexture.f().J(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // 57.295776 is 180/π, turning radians into degrees. The (int) cast binds only to 64, so
        // both sizes are 1728/16 = 108.
        batch.s(
            ballTexture.f(), //texture
            drawX - 15f, drawY - 15f,
            15f, 15f,
            30f, 30f,
            1f, 1f,
            body.b() * 57.295776f,
            ballTexture.d(), ballTexture.e(),
            (int)64*27/16, (int)64*27/16,
            false, false
        );
    }

    public void setAngularVelocity(float angularVelocity) {
        body.h(angularVelocity);
    }

    public void setLinearVelocity(float x, float y) {
        body.m(x, y);
    }

    public void setTransform(float x, float y, float radians){
        body.o(x, y, radians);
    }

    public void clampVelocity() {

        // frameScale is 1 when 1/Gdx.b.a() is above 60, which includes 0 since that gives
        // infinity. Otherwise it is Gdx.b.a()*60, so 0.05 gives 3.
        if((1f / Gdx.b.a()) > 60f) {
            frameScale = 1f;
        } else {
            frameScale = Gdx.b.a() * 60f;
        }

        // limit the velocity relative to the frame time
        if(body.c().m > frameScale * 60f)
            body.m(body.c().l, frameScale * 60f);

        // Only positive components are capped: y at 60*frameScale above, and x at 25*frameScale
        // here. Negative speeds pass through unchanged.
        if(body.c().l > frameScale * 25f)
            body.m(frameScale * 25f, body.c().m);

        // push a ball resting against a side wall back into the field
        if((body.e().l - 0.46875f <= (3f / 32f)) && body.c().l == 0f)
            body.m(5f, body.c().m);

        // 13.65625 is 437/32, 3 px inside 440, mirroring the 3/32 on the left. Both checks add the
        // 0.46875 radius and fire only when the x velocity is exactly 0.
        if((body.e().l + 0.46875f >= 13.65625f) && body.c().l == 0f)
            body.m(-5f, body.c().m);
    }
}
