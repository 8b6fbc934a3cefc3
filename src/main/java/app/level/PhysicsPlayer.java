package app.level;

import app.core.Game;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

/**
 * Base for a player: one dynamic circle body, with its texture picked by the team's nameTag. The
 * body works in metres. Drawing, setPosition and the drag hit box use pixels, 32 per metre.
 */
public abstract class PhysicsPlayer {
    protected j texture, shadowTexture;
    protected Body body;
    private float linearDamping = 5;
    protected float restitution = 0f, density = 5.1f, friction = 0.3f;
    protected World world;
    protected float strength;
    public String nameTag, nameKey;
    public MouseJoint mouseJoint;
    protected float pixelX, pixelY;
    protected Game game;
    protected s1.c_2 state;

    protected PhysicsPlayer(World world, float x, float y, Team team) {
        this.world = world;
        body = createBody(world, x, y);

        game = (Game) k0.i_2.a.J();

        shadowTexture = game.atlas.m("shadowPlayer");

        strength = team.strength;
        nameTag = team.nameTag;
        nameKey = team.nameKey;
        texture = game.atlas.m(nameTag);
    }

    private Body createBody(World world, float x, float y) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.DynamicBody;
        bodyDef.b.d(x / 32.0f, y / 32.0f);
        Body body = world.n(bodyDef);

        Shape shape = new CircleShape();
        // 38 / 32 = 1.1875. Must stay equal to the 38 px used for drawing and the drag hit box.
        shape.k(1.1875f); // promień 38 px w metrach

        j1.d_2 fixtureDef = new j1.d_2();
        fixtureDef.a = shape;
        fixtureDef.c = restitution;
        fixtureDef.d = density;
        fixtureDef.b = friction;

        j1.c_2 filterData = fixtureDef.f;
        filterData.a = 2;
        filterData.b = 61;

        body.a(fixtureDef).e(this);
        body.j(true);
        body.l(linearDamping);

        shape.a();
        return body;
    }

    public g1.m_2 getVelocity() {
        return body.c();
    }

    public g1.m_2 getPosition() {
        return body.e();
    }

    public void drawPlayer(h_2 batch) {
        // Also stores pixelX and pixelY, which the drag subclasses read for their touch hit test.
        pixelX = body.e().l * 32.0f;
        pixelY = body.e().m * 32.0f;

        // The shadow is 84 px, 8 larger than the 76 px sprite, and shifted 4 px lower.
        if (game.settings.h("nameTime").equals("Dzień") && pixelX + 38 > 169.23077f)
            batch.E(shadowTexture, pixelX - 38,
                    pixelY - 38 - 4, 84,
                    84);

        // Drawn centred: 76 = 2 * 38, offset by the 38 px radius.
        batch.E(texture,
                pixelX - 38,
                pixelY - 38,
                76,
                76);
    }

    public void setAngularDamping(float angularDamping) {
        body.k(angularDamping);
    }

    public void setPosition(float x, float y) {
        // Takes pixels, e.g. (64, 96) becomes (2, 3).
        body.m(x / 32.0f, y / 32.0f);
    }

    public void setVelocity(g1.m_2 velocity) {
        body.n(velocity);
    }

    public void setTransform(float x, float y, float angle) {
        // Unlike setPosition, x and y are passed on without the divide by 32.
        body.o(x, y, angle);
    }

    public void setState(s1.c_2 state) {
        this.state = state;
    }
}
