/*
 * Lets the player pick a team for a new season. It reads the teams from liga.csv and shows their
 * logos in a horizontally scrolling row, with the first team selected by default. Tapping a logo
 * changes the selection, moves the highlight and updates the name label. The start button writes
 * the season defaults into game.prefs. If an interstitial is loaded it shows the ad, and render
 * opens the match screen once the ad has cooled down; otherwise it opens the match screen straight
 * away.
 */
package app.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.core.Game;
import app.level.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class TeamSelectScreen implements Screen {
    
    private Game game;
    private final Table contentTable;
    private final Table teamTable;
    private Team[] teams;
    private Team selectedTeam;
    private Table teamListTable;
    private ScrollPane teamScroll;
    private Label teamNameLabel;
    private Stage stage;
    /**
     * This is set when an interstitial is shown and cleared in render just before the match screen
     * opens.
     */
    private boolean waitingForAd;

    public TeamSelectScreen(final Game game) {
        this.game = game;
        TextureAtlas textures = game.assets.get("images/ressources.pack", TextureAtlas.class);
        // Teams must be loaded before buildTeamList, which reads teams[0] and every logo id.
        this.loadTeams();
        
        this.stage = new Stage();
        this.stage.setViewport(game.viewport);
        Gdx.input.setInputProcessor(this.stage);
        this.stage.addActor(new Image(textures.findRegion("background-menu")));
        
        this.contentTable = new Table();
        this.contentTable.setFillParent(true);
        this.contentTable.setWidth(440);
        this.contentTable.top();
        this.stage.addActor(this.contentTable);
        
        this.contentTable.add(new Image(textures.findRegion("title"))).padBottom(20.0f).padTop(50.0f);
        this.contentTable.row();
        this.contentTable.add(new Image(textures.findRegion("titleText"))).padBottom(8.0f);
        this.contentTable.row();
        this.contentTable.row();

        this.teamTable = new Table();
        this.teamTable.background(new TextureRegionDrawable(game.atlas.findRegion("selectTeamTable")));
        this.contentTable.add(this.teamTable);
        
        // The colour components are 0 to 255 values divided by 255.
        this.teamTable.add(new Label("Twój zespół", new Label.LabelStyle(game.titleFont, new Color(49f/255f, 167f/255f, 226f/255f, 1.0f)))).padTop(-1.0f).padBottom(-2.0f);
        this.teamTable.row();

        this.teamListTable = new Table();
        // buildTeamList puts every row in a single table row, so the pane scrolls sideways across
        // the logos.
        this.teamScroll = new ScrollPane(this.teamListTable);
        this.buildTeamList();
        this.teamTable.add(this.teamScroll).padBottom(3.0f);
        this.teamTable.row();
        
        // The label has to be created after buildTeamList, because it reads selectedTeam, which
        // that method sets. The row listeners only use the label on a later touch.
        this.teamNameLabel = new Label(this.selectedTeam.name, new Label.LabelStyle(game.smallFont, Color.WHITE));
        this.teamTable.add(this.teamNameLabel);
        contentTable.row();

        Table buttonTable = new Table();
        buttonTable.setFillParent(true);
        buttonTable.bottom();
        this.stage.addActor(buttonTable);
        
        ImageTextButtonStyle style = new ImageTextButtonStyle();
        style.up = new TextureRegionDrawable(game.atlas.findRegion("mediumButton1"));
        style.down = new TextureRegionDrawable(game.atlas.findRegion("mediumButton2"));
        style.font = game.smallFont;
        Actor backButton = new ImageTextButton("plecy", style);
        buttonTable.add(backButton).left().padRight(100.0f).padBottom(50.0f);
        backButton.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                }
                game.setScreen(new FadeScreen(game.getScreen(), new MainMenuScreen2(game)));
                return false;
            }
        });
        Actor startButton = new ImageTextButton("początek", style);
        buttonTable.add(startButton).right().padLeft(70.0f).padBottom(50.0f);
        startButton.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // The teams array and the chosen team are saved under their own keys. Each pair of
                // index and name settings is then reset together to its first option.
                game.prefs.putBoolean("isStartSeason", true);
                game.prefs.saveTeams("teamsLiga", teams);
                game.prefs.saveTeam("team1Tour", selectedTeam);
                game.prefs.putInteger("indexStadium", 0);
                game.prefs.putString("nameStadium", "stadium1");
                game.prefs.putInteger("indexLevel", 0);
                game.prefs.putString("nameLevel", "Łatwo");
                game.prefs.putInteger("indexMatchTime", 0);
                game.prefs.putString("nameMatchTime", "90 sek");
                game.prefs.putInteger("indexTime", 0);
                game.prefs.putString("nameTime", "Noc");
                game.prefs.putBoolean("isTourPlayed", true);
                game.prefs.putInteger("indexBall", 0);
                game.prefs.putString("nameBall", "ball1");
                game.prefs.putString("nameNet", "net1");
                game.prefs.putInteger("indexNet", 0);
                // The ad path is taken only when an interstitial is already loaded. Otherwise the
                // match screen opens in this same touch.
                if(game.ads.isInterstitialAdLoaded()) {
                    // The match screen is opened from render once the ad is closed
                    waitingForAd = true;
                    game.ads.showInterstitial();
                } else {
                    game.setScreen(new FadeScreen(game.getScreen(), new MatchScreen(game)));
                }
                return false;
            }
        });
    }
    
    /**
     * Rebuilds the logo row from teams and resets the selection to the first team. Each row gets
     * its own listener, which captures that row's index together with the shared rows array. With
     * an empty teams array, teams[0] throws.
     */
    private void buildTeamList() {
        // Clearing the table first means that calling this again replaces the rows instead of
        // adding more.
        this.teamListTable.reset();
        this.selectedTeam = this.teams[0];
        int teamCount = this.teams.length;
        Table[] rows = new Table[teamCount];
        for (int i = 0; i < teamCount; i++) {
            rows[i] = new Table();
            rows[i].background(new TextureRegionDrawable(game.atlas.findRegion("noSelect")));
            ImageButton logo = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion(this.teams[i].id)));
            rows[i].add(logo);
            // The anonymous listener can only capture a final copy of the loop counter.
            final int index = i;
            rows[i].addListener(new EventListener() {
                    @Override
                    public boolean handle(Event event) {
                        // InputEvent's toString gives its type name, so only touchDown changes the
                        // selection. Enter, exit and touchUp events pass through with nothing
                        // changed.
                        if (event.toString().equals("touchDown")) {
                            selectedTeam = teams[index];
                            rows[index].background(new TextureRegionDrawable(game.atlas.findRegion("select")));
                            // The loop resets every other row to the unselected background, so
                            // exactly one row stays highlighted.
                            for (int j = 0; j < rows.length; j++) {
                                if (j != index) {
                                    rows[j].background(new TextureRegionDrawable(game.atlas.findRegion("noSelect")));
                                }
                            }
                            teamNameLabel.setText(selectedTeam.name);
                            return false;
                        }
                        return false;
                    }
                });
            teamListTable.add(rows[i]);
        }
        // The first row is highlighted to match selectedTeam, which was set to teams[0] above.
        rows[0].background(new TextureRegionDrawable(game.atlas.findRegion("select")));
    }
    
    private void loadTeams() {
        try {
            // The file is split on line feeds, and each data line holds semicolon-separated
            // fields. Field 0 and field 2 are text, and field 1 is parsed as a float.
            String[] lines = Gdx.files.internal("liga.csv").readString().split("\\n");
            // The first line of the file is a header
            this.teams = new Team[lines.length-1];
            // Line i goes into slot i - 1, with i as the third constructor argument. A file with a
            // header and 20 data lines gives 20 teams, numbered 1 to 20.
            for(int i = 0; i < lines.length; i++) {
                if(i > 0) {
                    String[] fields = lines[i].split(";");
                    this.teams[i-1] = new Team(fields[0], fields[2], i, Float.valueOf(fields[1]));
                }
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void resize(int width, int height) {
        this.game.viewport.update(width, height);
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.act();
        this.stage.draw();
        // This is checked every frame after the ad is shown. The flag is cleared before setScreen
        // so that the transition happens only once.
        if (this.waitingForAd && this.game.ads.isInterstitialCooldown()) {
            this.waitingForAd = false;
            this.game.setScreen(new FadeScreen(game.getScreen(), new MatchScreen(this.game)));
        }
    }

    @Override
    public void show(){}

    @Override
    public void hide(){}

    @Override
    public void pause(){}

    @Override
    public void resume(){}

    @Override
    public void dispose(){
        // Only the stage is released here. The atlas, sounds and fonts belong to the game.
        this.stage.dispose();
    }

}
