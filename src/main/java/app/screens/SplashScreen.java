/*
 * Shows a centred logo for three seconds, then hands over to the main menu through a FadeScreen.
 * render calls update first, which sums each frame's delta into elapsed and switches screens once
 * elapsed reaches 3.
 */
package app.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.core.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

public class SplashScreen implements Screen {

	private Game game;
	private TextureAtlas atlas;

	private TextureRegion logo;
	private float elapsed = 0;
	private int transitionState;

	public SplashScreen(Game game) {
		this.game = game;

		atlas = game.assets.get("images/ressources.pack", TextureAtlas.class);

		logo = atlas.findRegion("splash");
	}

	@Override
	public void resize(int width, int height) {

		game.viewport.update(width, height);
	}

	@Override
	public void render(float delta) {

		update(delta);

		// clear screen
		Gdx.gl.glClearColor(0.1215686f, 0.1215686f, 0.1411764f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The logo is centred in a 440 by 740 space with integer maths: a region 300 wide starts
		// at x = 70.
		game.batch.begin();

		// logo
		game.batch.draw(logo, (440 - logo.getRegionWidth()) / 2, (740 - logo.getRegionHeight()) / 2);

		game.batch.end();


	}

	public void update(float delta) {

		elapsed += delta;

		if(elapsed >= 3){

			if(transitionState == 0) {

				// Set before setScreen so any later call to update starts no second transition.
				transitionState = 1;
				game.setScreen(new FadeScreen(this, new MainMenuScreen(game)));
			}
		}

	}

	@Override
	public void show() {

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

	}

}
