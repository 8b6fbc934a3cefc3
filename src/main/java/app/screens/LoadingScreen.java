package app.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import g5.Game;
import k0.Gdx;
import k0.Screen;

public class LoadingScreen implements Screen {

    private Game game;
    private Texture cadreTexture;
    private Texture blackTexture;
    private Texture orangeTexture;

    public LoadingScreen(Game game) {
        this.game = game;
        this.cadreTexture = new Texture(Gdx.e.b("progressionCadre.png"));
        // Linear filtering keeps the frame and bar smooth when the viewport scales them.
        this.cadreTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.blackTexture = new Texture(Gdx.e.b("progressionBlack.png"));
        this.blackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.orangeTexture = new Texture(Gdx.e.b("progressionOrange.png"));
        this.orangeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void b(int width, int height) {
        this.game.viewport.p(width, height);
    }

    @Override
    public void c(float deltaTime) {
        Gdx.g.e(0.1215686f, 0.1215686f, 0.1411764f, 1);
        Gdx.g.q0(GL20.GL_COLOR_BUFFER_BIT);
        this.game.batch.B();
        // All three layers share the frame's origin, centred in a 440x740 area. A 300-wide frame
        // starts at x 70. Black is drawn first and the frame last, so the frame overlays the bar.
        this.game.batch.m(this.blackTexture, (440 - this.cadreTexture.Z())/2, (740 - this.cadreTexture.W())/2);
        // Orange bar width follows the asset loading progress
        this.game.batch.n(orangeTexture, (440 - this.cadreTexture.Z())/2, (740 - this.cadreTexture.W())/2, this.orangeTexture.Z() * this.game.assets.R(), this.orangeTexture.W());
    	this.game.batch.m(this.cadreTexture, (440 - this.cadreTexture.Z())/2, (740 - this.cadreTexture.W())/2);
        this.game.batch.h();
    }

    @Override
    public void a() {}

    @Override
    public void d() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}
}
