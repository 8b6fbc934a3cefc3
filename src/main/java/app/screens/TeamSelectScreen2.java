/*
 * Lets the player pick their own team and an opponent from teams read out of liga.csv, then saves
 * both picks and moves on. The constructor loads the teams, builds two scrollable rows of logo
 * cells and adds back and next buttons along the bottom. Tapping a cell highlights it, clears the
 * other cells in that row and shows the team's name under the list. Both buttons store the two
 * picks in the preferences before leaving; the next button may first show an interstitial ad, in
 * which case render waits for the ads object to report its cooldown before fading to the match
 * setup.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.GamePrefs;
import app.core.Game;
import app.level.Team;

public class TeamSelectScreen2 implements Screen {
	
	private Game game;
	
	private Stage stage;
	
	private Table rootTable;
	private Table team1Panel;
	
	private ScrollPane team1Scroll;
	
	private Table team1List;
	
	private Label team1Label;
	
	private Table team2Panel;
	
	private ScrollPane team2Scroll;
	
	private Table team2List;
	
	private Label team2Label;
	
	private Team selectedTeam1;
	
	private Team selectedTeam2;
	
	private Team[] teams;
	
	private int defaultIndex1;
	
	private int defaultIndex2;
	
	/**
	 * Set when the next button shows an ad; render polls it and switches screens once, then clears
	 * it.
	 */
	private boolean interstitialPending;

	public TeamSelectScreen2(final Game game) {
		this.game = game;
		
		stage = new Stage();
		stage.setViewport(game.viewport);
		// Input moves to this stage as soon as it is built, which happens while the screen that
		// created it is still on display.
		Gdx.input.setInputProcessor(stage);
		
		stage.addActor(new Image(game.atlas.findRegion("background-menu")));
		
		rootTable = new Table();
		rootTable.setFillParent(true);
		rootTable.top();
		stage.addActor(rootTable);
		
		// This must run before the two lists are built, because they index teams. A failed load
		// leaves teams null or partly filled, and building then fails on teams.length or
		// teams[i].id.
		loadTeams(game.prefs);
		
		team1Panel = new Table();
		
		TextureRegionDrawable panel = new TextureRegionDrawable(game.atlas.findRegion("selectTeamTable"));
		team1Panel.background(panel);
		rootTable.add(team1Panel);
		
		Label title = new Label("Twój zespół", new Label.LabelStyle(game.titleFont, new Color(49f/255f, 167f/255f, 226f/255f, 1f)));
		team1Panel.add(title).padTop(-1).padBottom(-2);
		team1Panel.row();
		
		team1List = new Table();
		
		team1Scroll = new ScrollPane(team1List);
		
		// Building the list sets selectedTeam1, which the label below reads, so the list has to be
		// built before the label.
		buildTeam1List();
		
		team1Panel.add(team1Scroll).padBottom(3);
		
		team1Panel.row();
		
		team1Label = new Label(selectedTeam1.name, new Label.LabelStyle(game.mediumFont, Color.WHITE));
		team1Panel.add(team1Label);
		
		rootTable.row().padTop(20);
		
		team2Panel = new Table();
		team2Panel.background(new TextureRegionDrawable(game.atlas.findRegion("selectTeamTable")));
		
		rootTable.add(team2Panel);
		
		title = new Label("Twój przeciwnik", new Label.LabelStyle(game.titleFont, new Color(49f/255f, 167f/255f, 226f/255f, 1f)));
		team2Panel.add(title).padTop(-1).padBottom(-2);
		team2Panel.row();
		
		team2List = new Table();
		
		team2Scroll = new ScrollPane(team2List);
		
		// Same ordering as for the first list: selectedTeam2 must be set before team2Label reads
		// its name.
		buildTeam2List();
		
		team2Panel.add(team2Scroll).padBottom(3);
		
		team2Panel.row();
		
		team2Label = new Label(selectedTeam2.name, new Label.LabelStyle(game.mediumFont, Color.WHITE));
		team2Panel.add(team2Label);
		
		rootTable.row();
		
		Table buttonPanel = new Table();
		buttonPanel.setFillParent(true);
		buttonPanel.bottom();
		stage.addActor(buttonPanel);
		
		ImageTextButton.ImageTextButtonStyle mediumButtonStyle = new ImageTextButton.ImageTextButtonStyle();
		mediumButtonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("mediumButton1"));
		mediumButtonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("mediumButton2"));
		mediumButtonStyle.font = game.mediumFont;
		
		Actor button = new ImageTextButton("plecy", mediumButtonStyle);
		buttonPanel.add(button).padRight(100).padBottom(50);
		
		button.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				// back button sound effect
				if (game.prefs.getBoolean("sound.enabled", true)) {
					Sound backButton = game.assets.get("audio/backButton.wav", Sound.class);
					backButton.play();
				}
				
				// The picks are saved even when going back, so they stay in the preferences either
				// way.
				saveSelection(game.prefs);
				
				game.setScreen(new FadeScreen(game.getScreen(), new MainMenuScreen(game)));
				
				return false;
			}
		});
		
		button = new ImageTextButton("Kolejny", mediumButtonStyle);
		buttonPanel.add(button).right().padLeft(72).padBottom(50);
		
		button.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				// next button sound effect
				if (game.prefs.getBoolean("sound.enabled", true)) {
					Sound nextButton = game.assets.get("audio/nextButton.wav", Sound.class);
					nextButton.play();
				}
				
				saveSelection(game.prefs);
				
				// If an ad is ready, the screen does not change here; render does it once the ads
				// object reports its cooldown.
				if (game.ads.isInterstitialAdLoaded()) {
					interstitialPending = true;
					game.ads.showInterstitial();
				} else {
					game.setScreen(new FadeScreen(game.getScreen(), new MatchSetupScreen(game)));
				}
				
				return false;
			}
		});
	}
	
	private void buildTeam1List() {
		team1List.reset();
		
		// The pick starts at the first team; defaultIndex1 is never assigned in this class and
		// stays 0, so the highlight at the end marks that same cell.
		selectedTeam1 = teams[0];
		
		// One cell per team; every listener below captures this array, so any tap can reset the
		// whole row.
		Table[] cells = new Table[teams.length];
		
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Table();
			
			TextureRegionDrawable background = new TextureRegionDrawable(game.atlas.findRegion("noSelect"));
			cells[i].background(background);
			
			// The team's id names its logo region in the atlas.
			ImageButton btnLogo = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion(teams[i].id)));
			cells[i].add(btnLogo);
			
			final int index = i;
			
			cells[i].addListener(new EventListener() {

				@Override
				public boolean handle(Event event) {
					
					// InputEvent's toString gives its type name, so only touchDown reacts, and
					// other events such as touchUp, enter and exit fall through. A touch on the
					// logo button reaches this listener as it bubbles up to the cell.
					if (event.toString().equals("touchDown")) {
						selectedTeam1 = teams[index];
						
						TextureRegionDrawable background = new TextureRegionDrawable(game.atlas.findRegion("select"));
						cells[index].background(background);
						
						// Every other cell goes back to noSelect, so exactly one cell in this row
						// is highlighted after a tap; for example, tapping cell 2 of 4 leaves
						// cells 0, 1 and 3 plain.
						for (int i = 0; i < cells.length; i++) {
							if (i != index) {
								background = new TextureRegionDrawable(game.atlas.findRegion("noSelect"));
								cells[i].background(background);
							}
						}
						
						team1Label.setText(selectedTeam1.name);
					}
					
					// Returning false leaves the event unhandled, so it still reaches listeners
					// further up.
					return false;
				}
			});
			team1List.add(cells[i]);
		}
		
		TextureRegionDrawable background = new TextureRegionDrawable(game.atlas.findRegion("select"));
		cells[defaultIndex1].background(background);
	}
	
	/**
	 * Mirrors buildTeam1List for the opponent, with its own cells and selection; the two rows are
	 * independent, so both may hold the same team.
	 */
	private void buildTeam2List() {
		team2List.reset();
		
		selectedTeam2 = teams[0];
		
		Table[] cells = new Table[teams.length];
		
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Table();
			
			TextureRegionDrawable background = new TextureRegionDrawable(game.atlas.findRegion("noSelect"));
			cells[i].background(background);
			
			ImageButton btnLogo = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion(teams[i].id)));
			cells[i].add(btnLogo);
			
			final int index = i;
			
			cells[i].addListener(new EventListener() {

				@Override
				public boolean handle(Event event) {
					
					if (event.toString().equals("touchDown")) {
						selectedTeam2 = teams[index];
						
						TextureRegionDrawable background = new TextureRegionDrawable(game.atlas.findRegion("select"));
						cells[index].background(background);
						
						for (int i = 0; i < cells.length; i++) {
							if (i != index) {
								background = new TextureRegionDrawable(game.atlas.findRegion("noSelect"));
								cells[i].background(background);
							}
						}
						
						team2Label.setText(selectedTeam2.name);
					}
					
					return false;
				}
			});
			team2List.add(cells[i]);
		}
		
		TextureRegionDrawable background = new TextureRegionDrawable(game.atlas.findRegion("select"));
		cells[defaultIndex2].background(background);
	}

	/**
	 * Reads the internal file liga.csv, splits it on newlines and skips the header, so a header
	 * plus three data rows gives rows.length 4 and a teams array of 3, with row i stored at
	 * teams[i - 1]. Each data row is split on semicolons and needs at least three columns, the
	 * second of them a float. Java's split drops trailing empty strings, so a final newline adds
	 * no row, but a blank line in the middle throws and stops the load there.
	 */
	private void loadTeams(GamePrefs prefs) {
		try {
			FileHandle leagueFile = Gdx.files.internal("liga.csv");
			String leagueString = leagueFile.readString();
			String[] rows = leagueString.split("\\n");
			
			// first row is the header
			this.teams = new Team[rows.length - 1];
			
			for (int i = 0; i < rows.length; i++) {
				String[] columns = rows[i].split(";");
				
				if (i > 0) {
					// The row number i, which is 1 for the first data row, is passed to Team along
					// with the columns.
					Team team = new Team(columns[0], columns[2], i, Float.valueOf(columns[1]));
					
					this.teams[i - 1] = team;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void saveSelection(GamePrefs prefs) {
		// Both picks are stored under fixed keys, overwriting whatever was saved before.
		prefs.saveTeam("team1Friendly", selectedTeam1);
		prefs.saveTeam("team2Friendly", selectedTeam2);
	}
	
	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
		// The stage uses the game's shared viewport, so this resizes that viewport for every
		// screen that uses it.
		stage.getViewport().update(width, height);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act();
		stage.draw();
		
		// Checked each frame after drawing; the flag is cleared before the fade starts, so only
		// one fade is created.
		if (interstitialPending && game.ads.isInterstitialCooldown()) {
			interstitialPending = false;
			game.setScreen(new FadeScreen(game.getScreen(), new MatchSetupScreen(game)));
		}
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
		// Disposing the stage releases its batch; the textures come from the game's atlas and stay
		// loaded.
		stage.dispose();
	}

}
