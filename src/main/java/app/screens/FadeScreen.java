/*
 * Cross-fades between two screens through black: it draws the source screen under a black overlay
 * whose opacity rises each frame, then draws the target under an overlay that falls back to clear,
 * and finally makes the target the active screen. The fade counts frames, not seconds, because
 * each render call moves alpha by a fixed 0.1 whatever the delta, so each half takes about ten
 * frames.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import app.core.Game;

public class FadeScreen implements Screen {
	
	private Screen fromScreen;
	
	private Screen toScreen;
	
	private ShapeRenderer shapeRenderer;
	
	private float fadeAlpha;
	
	/**
	 * True while the overlay darkens over fromScreen; it turns false once alpha reaches 1, which
	 * reverses the step.
	 */
	private boolean fadingIn = true;
	
	public FadeScreen(Screen from, Screen to) {
		this.fromScreen = from;
		this.toScreen = to;
		shapeRenderer = new ShapeRenderer();
	}

	@Override
	public void show() {
		
	}

	@Override
	public void resize(int width, int height) {
		Game game = (Game) Gdx.app.getApplicationListener();
		game.viewport.update(width, height);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The screen behind the overlay renders itself first, so the black rectangle drawn next
		// lands on top of it.
		if (fadingIn)
			fromScreen.render(Gdx.graphics.getDeltaTime());
		else
			toScreen.render(Gdx.graphics.getDeltaTime());
		
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		shapeRenderer.setColor(0f, 0f, 0f, fadeAlpha);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.rect(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		// Alpha climbs 0, 0.1, 0.2 and so on until this check sees it at or above 1; from then on
		// the step is negative and toScreen is drawn instead, until alpha falls to 0 or below.
		if (fadeAlpha >= 1f) {
			// fading in done, continue fading out
			fadingIn = false;
		} else if (fadeAlpha <= 0f && !fadingIn) {
			// overlay gone, hand over to the target screen; the source is not shown again
			Game game = (Game) Gdx.app.getApplicationListener();
			// fromScreen is disposed right after the handover, so a screen passed in as the source
			// must not be shown again; toScreen is left to the game.
			game.setScreen(toScreen);
			fromScreen.dispose();
			dispose();
		}
		
		fadeAlpha += fadingIn? 0.1f : -0.1f;
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		shapeRenderer.dispose();
	}

}
