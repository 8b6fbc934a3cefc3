/*
 * Builds a main menu on a scene2d stage: a background, two title images and three large buttons
 * stacked in a top-aligned table. Each button plays a click sound when the sound preference is on,
 * then swaps in a FadeScreen from this screen to the next one, and that fade disposes this menu
 * when it finishes. The load button is enabled only when the isTourPlayed preference is set. The
 * stage handles all drawing and input; render just clears the frame and steps the stage.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.Game;

public class MainMenuScreen2 implements Screen {
	
	private Stage stage;
	
	private final Table menuTable;

	public MainMenuScreen2(final Game game) {
		
		// Background and title images come from this packed atlas, while the button drawables
		// below come from the game's own atlas.
		TextureAtlas atlas = game.assets.get("images/ressources.pack", TextureAtlas.class);
		
		stage = new Stage();
		stage.setViewport(game.viewport);
		// Input goes to this stage as soon as the menu is built, before the game even shows it.
		Gdx.input.setInputProcessor(stage);
		
		// Added before the table, so the background is drawn underneath the menu.
		stage.addActor(new Image(atlas.findRegion("background-menu")));
		
		menuTable = new Table();
		menuTable.setFillParent(true);
		menuTable.setWidth(440f);
		menuTable.top();
		stage.addActor(menuTable);
		
		menuTable.add(new Image(atlas.findRegion("title"))).padBottom(20).padTop(50f);
		menuTable.row();
		
		menuTable.add(new Image(atlas.findRegion("titleText"))).padBottom(50);
		menuTable.row();
		
		ImageTextButton.ImageTextButtonStyle largeButtonStyle;
		Actor button;
		
		largeButtonStyle = new ImageTextButton.ImageTextButtonStyle();
		largeButtonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("largeButton1"));
		largeButtonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("largeButton2"));
		largeButtonStyle.disabled = new TextureRegionDrawable(game.atlas.findRegion("largeButton3"));
		largeButtonStyle.font = game.largeFont;
		
		button = new ImageTextButton("nowy turniej", largeButtonStyle);
		menuTable.add(button);
		
		button.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				if (game.prefs.getBoolean("sound.enabled", true)) {
					Sound backButton = game.assets.get("audio/backButton.wav", Sound.class);
					backButton.play();
				}
				
				// game.getScreen() is this menu, so the fade draws it first and disposes it on
				// handover. Returning false means this listener gets no touchUp or drag for the
				// press.
				game.setScreen(new FadeScreen(game.getScreen(), new TeamSelectScreen(game)));
				
				return false;
			}
		});
		
		menuTable.row();
		
		ImageTextButton loadButton = new ImageTextButton("załaduj turniej", largeButtonStyle);
		
		if (game.prefs.getBoolean("isTourPlayed", false))
			loadButton.setDisabled(false);
		else
			loadButton.setDisabled(true);
		
		menuTable.add(loadButton).padTop(7f).padBottom(7f);
		
		loadButton.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				// The preference is read again at touch time, so no match screen opens unless
				// isTourPlayed is set, whatever state the button is in.
				if (game.prefs.getBoolean("isTourPlayed", false)) {
					// button sound effect
					if (game.prefs.getBoolean("sound.enabled", true)) {
						Sound nextButton = game.assets.get("audio/nextButton.wav", Sound.class);
						nextButton.play();
					}
				
					game.setScreen(new FadeScreen(game.getScreen(), new MatchScreen(game)));
				}
				
				return false;
			}
		});
		
		menuTable.row();
		
		button = new ImageTextButton("Wyjście", largeButtonStyle);
		menuTable.add(button);
		
		button.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				if (game.prefs.getBoolean("sound.enabled", true)) {
					Sound nextButton = game.assets.get("audio/nextButton.wav", Sound.class);
					nextButton.play();
				}
				
				// This button fades to MainMenuScreen, a separate class, rather than closing the
				// application.
				game.setScreen(new FadeScreen(game.getScreen(), new MainMenuScreen(game)));
				
				return false;
			}
		});
	}

	@Override
	public void show() {
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// act() with no argument uses the frame's delta time, which the library caps.
		stage.act();
		stage.draw();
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
		// Only the stage is disposed; the atlases, fonts and sounds belong to the game and its
		// asset manager.
		stage.dispose();
	}

}
