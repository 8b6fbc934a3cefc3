package app.level;

import bodies.BodyFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import core.Game;
import levels.Level;

/**
 * Builds the static field edges in pixels/32: two side walls, four corner circles, a centre line,
 * and top and bottom walls.
 */
public class LevelWalls {
    //Adjust as needed
    private float friction = 0.3f;
    private float restitution = 0f;//bounce
    private float density = 0f;

    public LevelWalls(World world, Level level) {
        Vector2[] vertices = new Vector2[4];

        // Lewa sciana
        vertices[0] = new Vector2(125/32f, 684/32f);
        vertices[1] = new Vector2(0/32f, 684/32f);
        vertices[2] = new Vector2(0/32f,56/32f);
        vertices[3] = new Vector2(125/32f,56/32f);
        createChainWall(world, vertices, (short) 1);

        //Lewy gorny kolo
        float x = vertices[1].l * 32f;
        float y = vertices[1].m * 32f;
        // x and y go back to pixels because createStaticCircle divides by 32. 480/32 = 15 is
        // divided again there, so each corner circle has radius 15/32 = 0.46875, the ball's size.
        createStaticCircle(world, x, y, 480/32f);
        //Lewy dolny kolo
        x = vertices[2].l * 32f;
        y = vertices[2].m * 32f;
        createStaticCircle(world, x, y, 480/32f);

        // Prawa sciana
        vertices[0] = new Vector2(305/32f, 56/32f);
        vertices[1] = new Vector2(440/32f, 56/32f);
        vertices[2] = new Vector2(440/32f,684/32f);
        vertices[3] = new Vector2(305/32f,684/32f);
        createChainWall(world, vertices, (short) 1);

        Game game = (Game)Gdx.a.J();
        if(game.settings.h("nameTime").equals("Dzień")) {
            // 11000 / 30 is integer division, so 366 is passed.
            BodyFactory.createBody(world, 0f / 32f, -30f, 11000 / 30f, 2f,
                true, true, (short) 1, 1f, 1f, 1f);
        }
        else if(game.settings.h("nameTime").equals("Popołudnie")) {
            level.setFilterBits((short) 1, (short) 0, (short) 6);
        }
        //Prawy gorny kolo
        x = vertices[1].l * 32f;
        y = vertices[1].m * 32f;
        createStaticCircle(world, x, y, 480/32f);
        //Prawy dolny kolo
        x = vertices[2].l * 32f;
        y = vertices[2].m * 32f;
        createStaticCircle(world, x, y, 480/32f);
        //bramka
        createChainWall(world, new Vector2[]{new Vector2(0 / 32f, 370 / 32f), new Vector2(440 / 32f, 370 / 32f)}, (short) 8);
        //2 dluzsze sciany gorna i dolna
        vertices = new Vector2[2];
        // Bottom wall at y 0 and top wall at 740/32 = 23.125, both spanning x 0 to 13.75.
        vertices[0] = new Vector2(0/32f, 0/32f);
        vertices[1] = new Vector2(440/32f, 0/32f);
        createChainWall(world, vertices, (short) 1);
        vertices[0] = new Vector2(0/32f, 740/32f);
        vertices[1] = new Vector2(440/32f, 740/32f);
        createChainWall(world, vertices, (short) 1);
    }

    private Body createChainWall(World world, Vector2[] vertices, short categoryBit) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.StaticBody;

        Body body = world.n(bodyDef);

        ChainShape chainShape = new ChainShape();
        chainShape.m(vertices);

        FixtureDef fixtureConfig = new FixtureDef();
        fixtureConfig.b = friction;
        fixtureConfig.c = density;
        fixtureConfig.d = restitution;
        fixtureConfig.f.a = categoryBit;
        fixtureConfig.a = chainShape;
        body.a(fixtureConfig);

        chainShape.a();

        return body;
    }

    public Body createStaticCircle(World world, float x, float y, float radius) {

        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.StaticBody;
        bodyDef.b.d(x / 32f, y / 32f);
        bodyDef.j = true;

        Body body = world.n(bodyDef);

        CircleShape circleShape = new CircleShape();
        circleShape.k(radius / 32f);

        FixtureDef fixtureConfig = new FixtureDef();
        fixtureConfig.c = density;
        fixtureConfig.d = restitution;
        fixtureConfig.b = friction;
        fixtureConfig.f.a = 1;
        fixtureConfig.a = circleShape;

        body.a(fixtureConfig);
        circleShape.a();

        return body;
    }
}
