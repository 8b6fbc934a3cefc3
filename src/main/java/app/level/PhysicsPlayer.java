/*
 * Shared base of the draggable players. The constructor builds the body, copies the team's
 * strength, id and name, and looks up textures in the game's atlas. drawPlayer converts the body's
 * position to pixels every frame and stores it in pixelX and pixelY, which subclasses read for
 * their touch hit test. Subclasses also use world, body, strength and viewport, along with
 * mouseJoint, which is public.
 */
package app.level;

import app.core.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Base for a player: one dynamic circle body, with its texture picked by the team's id. The
 * body works in metres. Drawing, setPosition and the drag hit box use pixels, 32 per metre.
 */
public abstract class PhysicsPlayer {
    protected TextureRegion texture, shadowTexture;
    protected Body body;
    private float linearDamping = 5;
    protected float restitution = 0f, density = 5.1f, friction = 0.3f;
    protected World world;
    protected float strength;
    public String teamId, teamName;
    /**
     * The drag joint a subclass has made, or null when none is held.
     */
    public MouseJoint mouseJoint;
    protected float pixelX, pixelY;
    protected Game game;
    protected Viewport viewport;
    private float power = 1f;

    protected PhysicsPlayer(World world, float x, float y, Team team) {
        this.world = world;
        body = createBody(world, x, y);

        // The running application listener must be the Game, or this cast throws; its atlas is
        // read here, and its prefs are read in drawPlayer.
        game = (Game) Gdx.app.getApplicationListener();

        shadowTexture = game.atlas.findRegion("shadowPlayer");

        strength = team.strength;
        teamId = team.id;
        teamName = team.name;
        texture = game.atlas.findRegion(teamId);
    }

    private Body createBody(World world, float x, float y) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x / 32.0f, y / 32.0f);
        Body body = world.createBody(bodyDef);

        Shape shape = new CircleShape();
        shape.setRadius(1.1875f); // promień 38 px w metrach

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // The field initializers run before this constructor body, so the fixture gets restitution
        // 0, density 5.1 and friction 0.3.
        fixtureDef.restitution = restitution;
        fixtureDef.density = density;
        fixtureDef.friction = friction;

        Filter filterData = fixtureDef.filter;
        // The mask 61 is 32 + 16 + 8 + 4 + 1. Bit 2 is not in it, so two players never collide
        // with each other, while net nodes of category 32 or 16 do collide with a player.
        filterData.categoryBits = 2;
        filterData.maskBits = 61;

        // The fixture's user data is this player, so a fixture found by a query or contact leads
        // back to it.
        body.createFixture(fixtureDef).setUserData(this);
        body.setFixedRotation(true);
        body.setLinearDamping(linearDamping);

        shape.dispose();
        return body;
    }

    public Vector2 getVelocity() {
        return body.getLinearVelocity();
    }

    public Vector2 getPosition() {
        return body.getPosition();
    }

    public void drawPlayer(SpriteBatch batch) {
        pixelX = body.getPosition().x * 32.0f;
        pixelY = body.getPosition().y * 32.0f;

        // The shadow is 84 px, 8 more than the sprite, and is drawn 4 px lower. It is drawn only
        // when the nameTime preference is Dzień and the sprite's right edge is past x 169.23077.
        if (game.prefs.getString("nameTime").equals("Dzień") && pixelX + 38 > 169.23077f)
            batch.draw(shadowTexture, pixelX - 38,
                    pixelY - 38 - 4, 84,
                    84);

        // The 76-px sprite is centred on the body, reaching 38 px on each side of pixelX and
        // pixelY.
        batch.draw(texture,
                pixelX - 38,
                pixelY - 38,
                76,
                76);
    }

    public void setAngularDamping(float angularDamping) {
        body.setGravityScale(angularDamping);
    }

    public void setPosition(float x, float y) {
        body.setLinearVelocity(x / 32.0f, y / 32.0f);
    }

    public void setVelocity(Vector2 velocity) {
        body.setLinearVelocity(velocity);
    }

    public void setPower(float power) {
        this.power = power;
    }

    /**
     * Penalty kick: the player runs along the offset (player minus aim point, in pixels) times the
     * power, the way a slingshot shoots. With power 0 the kick does nothing.
     */
    public void kick(Vector2 offset) {
        if (power == 0) return;
        setVelocity(new Vector2(offset).scl(power));
    }

    public void setTransform(float x, float y, float angle) {
        // Unlike the pixel coordinates used elsewhere, x and y go to the body unscaled, so they
        // are in metres.
        body.setTransform(x, y, angle);
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }
}
