/*
 * Builds the field's static Box2D boundary in the constructor: a three-segment chain on each side,
 * a circle at each outer corner, a full-width chain at y 370 pixels with category bit 8, and
 * full-width chains at y 0 and 740. Coordinates are pixels divided by 32. The "nameTime"
 * preference adds a BodyFactory body for "Dzień" or changes the light's contact filter for
 * "Popołudnie".
 */
package app.level;

import app.core.Game;
import app.physics.BodyFactory;
import box2dLight.DirectionalLight;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class LevelWalls {
    //Adjust as needed
    private float friction = 0.3f;
    private float restitution = 0f;//bounce
    private float density = 0f;

    public LevelWalls(World world, DirectionalLight light) {
        Vector2[] vertices = new Vector2[4];

        // Lewa sciana
        vertices[0] = new Vector2(125/32f, 684/32f);
        vertices[1] = new Vector2(0/32f, 684/32f);
        vertices[2] = new Vector2(0/32f,56/32f);
        vertices[3] = new Vector2(125/32f,56/32f);
        createChainWall(world, vertices, (short) 1);

        //Lewy gorny kolo
        float x = vertices[1].x * 32f;
        float y = vertices[1].y * 32f;
        // The radius 480/32 = 15 is divided by 32 again inside, giving 15/32 = 0.46875 units.
        createStaticCircle(world, x, y, 480/32f);
        //Lewy dolny kolo
        x = vertices[2].x * 32f;
        y = vertices[2].y * 32f;
        createStaticCircle(world, x, y, 480/32f);

        // Prawa sciana
        vertices[0] = new Vector2(305/32f, 56/32f);
        vertices[1] = new Vector2(440/32f, 56/32f);
        vertices[2] = new Vector2(440/32f,684/32f);
        vertices[3] = new Vector2(305/32f,684/32f);
        createChainWall(world, vertices, (short) 1);

        // The cast throws unless the application listener is a Game.
        Game game = (Game)Gdx.app.getApplicationListener();
        if(game.prefs.getString("nameTime").equals("Dzień")) {
            BodyFactory.createBody(world, 0f / 32f, -30f, 11000 / 30f, 2f,
                true, true, (short) 1, 1f, 1f, 1f);
        }
        else if(game.prefs.getString("nameTime").equals("Popołudnie")) {
            // The arguments are category 1, group 0 and mask 6, so light rays stop only at
            // fixtures in categories 2 and 4.
            light.setContactFilter((short) 1, (short) 0, (short) 6);
        }
        //Prawy gorny kolo
        x = vertices[1].x * 32f;
        y = vertices[1].y * 32f;
        createStaticCircle(world, x, y, 480/32f);
        //Prawy dolny kolo
        x = vertices[2].x * 32f;
        y = vertices[2].y * 32f;
        createStaticCircle(world, x, y, 480/32f);
        //bramka
        createChainWall(world, new Vector2[]{new Vector2(0 / 32f, 370 / 32f), new Vector2(440 / 32f, 370 / 32f)}, (short) 8);
        //2 dluzsze sciany gorna i dolna
        vertices = new Vector2[2];
        vertices[0] = new Vector2(0/32f, 0/32f);
        vertices[1] = new Vector2(440/32f, 0/32f);
        createChainWall(world, vertices, (short) 1);
        vertices[0] = new Vector2(0/32f, 740/32f);
        vertices[1] = new Vector2(440/32f, 740/32f);
        createChainWall(world, vertices, (short) 1);
    }

    /**
     * Builds one static body with an open chain through the vertices in order, with the given
     * category bit and the default mask.
     */
    private Body createChainWall(World world, Vector2[] vertices, short categoryBit) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        Body body = world.createBody(bodyDef);

        ChainShape chainShape = new ChainShape();
        chainShape.createChain(vertices);

        FixtureDef fixtureConfig = new FixtureDef();
        fixtureConfig.friction = friction;
        fixtureConfig.restitution = density;
        fixtureConfig.density = restitution;
        fixtureConfig.filter.categoryBits = categoryBit;
        fixtureConfig.shape = chainShape;
        body.createFixture(fixtureConfig);

        // Box2D copies the shape into the fixture, so the shape can be disposed here.
        chainShape.dispose();

        return body;
    }

    /**
     * Takes position and radius in pixels and divides both by 32; the category bit is always 1.
     */
    public Body createStaticCircle(World world, float x, float y, float radius) {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x / 32f, y / 32f);
        bodyDef.fixedRotation = true;

        Body body = world.createBody(bodyDef);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(radius / 32f);

        FixtureDef fixtureConfig = new FixtureDef();
        fixtureConfig.restitution = density;
        fixtureConfig.density = restitution;
        fixtureConfig.friction = friction;
        fixtureConfig.filter.categoryBits = 1;
        fixtureConfig.shape = circleShape;

        body.createFixture(fixtureConfig);
        circleShape.dispose();

        return body;
    }
}
