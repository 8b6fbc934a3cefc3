/*
 * Shows a loading bar while assets load, using three textures created when the screen is built.
 * Each frame draws a dark base, then an orange fill whose width follows the asset loading
 * progress, then a frame on top. Drawing uses the game's shared batch, and resizing updates the
 * game's shared viewport.
 */
package app.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import app.core.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

public class LoadingScreen implements Screen {

    private Game game;
    private Texture cadreTexture;
    private Texture blackTexture;
    private Texture orangeTexture;

    /**
     * The three textures are created from internal files here and belong to this screen until
     * dispose. Linear filtering smooths them when the viewport scales them.
     */
    public LoadingScreen(Game game) {
        this.game = game;
        this.cadreTexture = new Texture(Gdx.files.internal("progressionCadre.png"));
        this.cadreTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.blackTexture = new Texture(Gdx.files.internal("progressionBlack.png"));
        this.blackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.orangeTexture = new Texture(Gdx.files.internal("progressionOrange.png"));
        this.orangeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void resize(int width, int height) {
        this.game.viewport.update(width, height);
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0.1215686f, 0.1215686f, 0.1411764f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.game.batch.begin();
        // All three draws use the same corner, centred on the frame size within a 440 by 740 area.
        // With a 400 by 60 frame, x = (440 - 400) / 2 = 20 and y = (740 - 60) / 2 = 340, using
        // integer division.
        this.game.batch.draw(this.blackTexture, (440 - this.cadreTexture.getWidth())/2, (740 - this.cadreTexture.getHeight())/2);
        // Orange bar width follows the asset loading progress
        this.game.batch.draw(orangeTexture, (440 - this.cadreTexture.getWidth())/2, (740 - this.cadreTexture.getHeight())/2, this.orangeTexture.getWidth() * this.game.assets.getProgress(), this.orangeTexture.getHeight());
    	// The frame is drawn last so that it covers the edges of both bars beneath it.
    	this.game.batch.draw(this.cadreTexture, (440 - this.cadreTexture.getWidth())/2, (740 - this.cadreTexture.getHeight())/2);
        this.game.batch.end();
    }

    @Override
    public void show() {}

    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    /**
     * Only the textures this screen created are released here. The batch and viewport belong to
     * the game.
     */
    @Override
    public void dispose() {
        cadreTexture.dispose();
        blackTexture.dispose();
        orangeTexture.dispose();
    }
}
