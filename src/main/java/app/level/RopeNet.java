/*
 * Builds a goal net from a 7 by 25 grid of small Box2D circles, each joined to its upper and left
 * neighbours, and hangs it from two static anchor balls. It draws the net as one textured
 * triangle-strip mesh whose vertices follow the bodies every frame. The constructor loads the
 * texture named by the nameNet preference and the bar sprite, then buildNet creates every body and
 * joint. render refills the vertices and draws them, and drawBar draws the crossbar in pixels.
 * With elevated set, the grid is mirrored row for row and the anchors go on the opposite side.
 */
package app.level;

import app.core.Game;
import app.physics.JointFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

public class RopeNet {
    private final Texture netTexture;
    private boolean elevated;
    private float originX;
    private float originY;
    /**
     * Distance between neighbouring nodes in pixels; createBall divides it by 32 to get metres.
     */
    private float spacing = 8.0f;
    /**
     * collisionBits, top and jointScale are scratch values that buildNet rewrites for every cell.
     */
    private short collisionBits;
    private float friction = 0;
    private float density = 0.0f;
    private float restitution = 0.0f;
    private boolean top;
    private float jointScale = 1.0f;
    private Mesh mesh;
    private final Vector2 centroid = new Vector2();
    /**
     * Indexed as [row][column]. The four corners get no body of their own, and once buildNet
     * finishes they point at a neighbour's body.
     */
    private Body[][] bodies;
    /**
     * Holds only the four anchor joints; the grid's own joints go into jointList.
     */
    public ArrayList<Joint> joints = new ArrayList<>();
    private Array<Joint> jointList;
    private Sprite barSprite;
    private float[] vertices;

    public RopeNet(World world, float originX, float originY, boolean elevated) {
        this.originX = originX;
        this.originY = originY;
        this.elevated = elevated;

        Game game = (Game) Gdx.app.getApplicationListener();
        // nazwa siatki aktualna
        netTexture = game.assets.get("images/" + game.prefs.getString("nameNet") + ".png", Texture.class);
        netTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        barSprite = new Sprite(game.atlas.findRegion("barre"));
        barSprite.flip(false, elevated);

        bodies = new Body[7][25];

        jointList = new Array<>();

        // Four floats per node, x, y, u and v, matching the two 2-component attributes in
        // createMesh: 175 nodes give 700 floats.
        vertices = new float[7 * 25 * 4]; // 4 elementy na element siatki

        buildNet(world);
    }

    private void buildNet(World world) {
        for (int i = 0; i < bodies.length; i++) {
            for (int j = 0; j < bodies[i].length; j++) {
                boolean topLeft = i == 0 && j == 0;
                boolean topRight = i == 0 && j == bodies[i].length - 1;
                boolean bottomLeft = i == bodies.length - 1 && j == 0;
                boolean bottomRight = i == bodies.length - 1 && j == bodies[i].length - 1;

                // Ręczne ustawienie `top`
                this.top = i == 0;

                // Na krawędzi siatki osobny bit kolizji
                if (i == bodies.length - 1 || j == 0 || j == bodies[i].length - 1) {
                    // A fixture with category 0 collides with nothing in Box2D. So only the bottom
                    // row, the two side columns and top-row columns 1 and 23 take part in
                    // collisions.
                    collisionBits = 32; // Krawędź siatki
                } else if ((i == 0 && j == 1) || (i == 0 && j == bodies[i].length - 2)) {
                    collisionBits = 16; // Górny wiersz, drugi węzeł od krawędzi
                } else {
                    collisionBits = 0; // Domyślny bit kolizji dla reszty siatki
                }

                // Tworze punkty
                if (topLeft || bottomLeft || topRight || bottomRight) continue;
                // Corners are skipped before a body is made, so no joint reaches them. Passing top
                // as isStatic makes every row-0 node static, while the other rows are dynamic.
                bodies[i][j] = createBall(world, originX + j * spacing, originY + i * spacing,
                        0.5f, top, true, collisionBits, restitution, density, friction);

                // Tworze połączenia
                if (i == bodies.length - 1 || j == bodies[i].length - 2 || j == bodies[i].length - 1 || j == 1 || j == 0)
                    jointScale = 0.4f;
                else jointScale = 1f;

                // Połączenie pionowe
                if (i > 0 && bodies[i - 1][j] != null) {
                    // Each node links only to its upper and left neighbours, so each adjacent pair
                    // is joined once. Links in the bottom row and in columns 0, 1, 23 and 24 get
                    // length 8 * 0.4 = 3.2 instead of 8.
                    jointList.add(JointFactory.createJoint(world, bodies[i][j], bodies[i - 1][j],
                            new Vector2(0f, 0f),
                            new Vector2(0f, 0f),
                            spacing * jointScale));
                }

                // Połączenie poziome
                if (j > 0 && bodies[i][j - 1] != null) {
                    jointList.add(JointFactory.createJoint(world, bodies[i][j], bodies[i][j - 1],
                            new Vector2(0f, 0f),
                            new Vector2(0f, 0f),
                            spacing * jointScale));
                }
            }
        }

        // The aliasing leaves every cell non-null, which fillVertices needs because it reads all
        // 175. The top-right corner takes the node below it, not the one beside it.
        bodies[0][0] = bodies[0][1]; // Górny lewy punkt
        bodies[0][bodies[0].length - 1] = bodies[1][bodies[0].length - 1]; // Górny prawy punkt
        bodies[bodies.length - 1][0] = bodies[bodies.length - 1][1]; // Dolny lewy punkt
        bodies[bodies.length - 1][bodies[0].length - 1] = bodies[bodies.length - 1][bodies[0].length - 2]; // Dolny prawy punkt

        //lustrzane odbicie od góry
        if (elevated) {
            // Every cell is non-null here, thanks to the corner aliasing above. Positions are read
            // before any is moved, so each row takes its mirror row's original place; the corner
            // cells only alias a neighbour, which moves by its own cell.
            Vector2[][] positions = new Vector2[bodies.length][bodies[0].length];
            for (int i = 0; i < bodies.length; i++)
                for (int j = 0; j < bodies[i].length; j++)
                    positions[i][j] = bodies[i][j].getPosition().cpy();
            for (int i = 0; i < bodies.length; i++) {
                for (int j = 0; j < bodies[i].length; j++) {
                    if ((i == 0 || i == bodies.length - 1) && (j == 0 || j == bodies[i].length - 1)) continue;
                    Vector2 mirrorPosition = positions[bodies.length - 1 - i][j];

                    // Ustawienie pozycji z lustrzanego wiersza
                    bodies[i][j].setTransform(mirrorPosition, 0);
                }
            }

            // collisionBits still holds the 32 written for the last grid cell, so both anchors are
            // category 32. Each anchor is a static 5-px ball two spacings outside the grid, at
            // originX - 16, originY - 16, and it is joined to row-5 columns 1 and 2.
            Body anchorBall1 = createBall(world, originX + -2 * spacing, originY + -2 * spacing, 5f, true, true, collisionBits, restitution, density, friction);
            this.joints.add(JointFactory.createJoint(world, bodies[bodies.length - 2][1], anchorBall1, new Vector2(0, 0), new Vector2(0, 0), spacing * 1f));
            this.joints.add(JointFactory.createJoint(world, bodies[bodies.length - 2][2], anchorBall1, new Vector2(0, 0), new Vector2(0, 0), spacing * 1f));


            // At originX + 27 * 8 = originX + 216 px, two spacings past the last column, and
            // joined to row-5 columns 23 and 22.
            Body anchorBall2 = createBall(world, originX + (bodies[0].length + 2) * spacing, originY + -2 * spacing, 5f, true, true, collisionBits, restitution, density, friction);
            this.joints.add(JointFactory.createJoint(world, bodies[bodies.length - 2][bodies[0].length - 2], anchorBall2, new Vector2(0, 0), new Vector2(0, 0), spacing * 1f));
            this.joints.add(JointFactory.createJoint(world, bodies[bodies.length - 2][bodies[0].length - 3], anchorBall2, new Vector2(0, 0), new Vector2(0, 0), spacing * 1f));
        } else {
            // dodaje ciała kotwiczące
            Body anchorBall1 = createBall(world, originX + -2 * spacing, originY + (bodies.length + 2) * spacing, 5f, true, true, collisionBits, restitution, density, friction);
            // In this branch the anchors sit at originY + 9 * 8 = originY + 72 px, two spacings
            // past the last row. The left one joins columns 2 and 3 instead of 1 and 2.
            this.joints.add(JointFactory.createJoint(world, bodies[bodies.length - 2][2], anchorBall1, new Vector2(0, 0), new Vector2(0, 0), spacing * 1f));
            this.joints.add(JointFactory.createJoint(world, bodies[bodies.length - 2][3], anchorBall1, new Vector2(0, 0), new Vector2(0, 0), spacing * 1f));


            Body anchorBall2 = createBall(world, originX + (bodies[0].length + 2) * spacing, originY + (bodies.length + 2) * spacing, 5f, true, true, collisionBits, restitution, density, friction);
            this.joints.add(JointFactory.createJoint(world, bodies[bodies.length - 2][bodies[0].length - 2], anchorBall2, new Vector2(0, 0), new Vector2(0, 0), spacing * 1f));
            this.joints.add(JointFactory.createJoint(world, bodies[bodies.length - 2][bodies[0].length - 3], anchorBall2, new Vector2(0, 0), new Vector2(0, 0), spacing * 1f));
        }

    }

    private Mesh createMesh() {
        short[] indices = buildIndices();
        // Two attributes of two floats each give the four-float stride that fillVertices writes.
        Mesh mesh = new Mesh(
                false,
                vertices.length,
                indices.length,
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord"));
        mesh.setIndices(indices);
        return mesh;
    }

    public void render(ShaderProgram shader) {
        // This runs every frame so the mesh follows the simulated bodies; the mesh is built on the
        // first call and reused after that.
        vertices = fillVertices(vertices);

        if (mesh == null) {
            mesh = createMesh();
        }
        mesh.setVertices(vertices);

        // Source-alpha blending lets the see-through parts of the texture show what lies behind
        // the net. GL_BLEND is still enabled when this method returns.
        netTexture.bind();
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderMesh(mesh, shader);
        Gdx.gl20.glDisable(GL20.GL_TEXTURE_2D);
    }

    protected Body createBall(World world, float x, float y, float radius, boolean isStatic, boolean fixedRotation,
                              short collisionBits, float restitution, float density, float friction) {
        BodyDef bodyDef = new BodyDef();
        if (isStatic) {
            bodyDef.type = BodyDef.BodyType.StaticBody;
        } else {
            bodyDef.type = BodyDef.BodyType.DynamicBody;
        }
        // x, y and radius arrive in pixels and are divided by 32 to give metres, so a grid node's
        // 0.5-px radius becomes 0.015625 m.
        bodyDef.position.set(x / 32.0f, y / 32.0f);
        bodyDef.fixedRotation = fixedRotation;
        Body body = world.createBody(bodyDef);

        Shape shape = new CircleShape();
        shape.setRadius(radius / 32.0f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = friction;
        fixtureDef.shape = shape;
        // Only the category is set, and the mask keeps its Box2D default of accepting every
        // category.
        fixtureDef.filter.categoryBits = collisionBits;

        body.createFixture(fixtureDef);

        shape.dispose();
        return body;
    }

    /**
     * Builds one triangle strip over all 7 rows. Each of the 6 bands between row r and row r + 1
     * emits its columns as top-bottom pairs, which is 50 indices. Between bands, the last bottom
     * index is repeated and then the next band's first top index, which forms zero-area triangles:
     * band 0 ends 24, 49, then 49 and 25 are added, and band 1 starts 25, 50. The total is 6 * 50
     * + 10 = 310 indices, and the highest index, 174, fits in a short.
     */
    protected short[] buildIndices() {
        List<Integer> indices = new ArrayList<>();
        int columns = 25;

        // Pasy trójkątów między kolejnymi wierszami, łączone powtórzonymi indeksami
        for (int row = 0; row < 6; row++) {
            if (row > 0) {
                indices.add(row * columns);
            }
            for (int col = 0; col < columns; col++) {
                indices.add(row * columns + col);
                indices.add((row + 1) * columns + col);
            }
            if (row < 5) {
                indices.add((row + 1) * columns + 24);
            }
        }

        // Konwersja List<Integer> na short[]
        short[] indicesArray = new short[indices.size()];
        for (int i = 0; i < indices.size(); i++) {
            indicesArray[i] = indices.get(i).shortValue();
        }

        return indicesArray;
    }

    public void dispose() {
        // Only the mesh is released here. The bodies and joints stay in the world, and the texture
        // came from game.assets.
        if (mesh != null) mesh.dispose();
    }

    public float getOriginY() {
        // Converts the pixel origin to metres, the unit of body positions.
        return originY / 32.0f;
    }

    protected void renderMesh(Mesh mesh, ShaderProgram shader) {
        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
    }

    public void drawBar(SpriteBatch batch) {
        // Drawn in pixels, 5 px right of the origin and 180 px wide. The elevated bar sits at
        // originY + 40, and the other one 5 px below originY.
        if (elevated)
            batch.draw(barSprite, originX + 5, originY + 56 - 16, 180, barSprite.getHeight());
        else
            batch.draw(barSprite, originX + 5, originY - 5, 180, barSprite.getHeight());
    }

    protected float[] fillVertices(float[] vertices) {
        // The centroid is the mean of all 175 cells, so each aliased corner body is counted twice.
        centroid.setZero();
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 25; j++) {
                Vector2 p = bodies[i][j].getPosition();
                centroid.add(p.x, p.y);
            }
        }
        centroid.set(centroid.x / 175.0f, centroid.y / 175.0f);

        int index = 0;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 25; j++) {
                // getLocalPoint gives the centroid relative to the body. Centroid minus that
                // result is therefore the body's own world position in metres whenever its angle
                // is 0, which is how createBall and the mirror step leave it.
                Vector2 position = bodies[i][j].getLocalPoint(centroid);
                vertices[index++] = centroid.x - position.x;
                vertices[index++] = centroid.y - position.y;
                // u runs from 0 to 1 across the 25 columns, and v runs from 1 to 0 down the 7
                // rows. Cell (3, 12) gives u = 12 / 24 = 0.5 and v = 1 - 3 / 6 = 0.5.
                vertices[index++] = (float) j / (25 - 1);
                vertices[index++] = 1 - (float) i / (7 - 1);
            }
        }
        return vertices;
    }

}
