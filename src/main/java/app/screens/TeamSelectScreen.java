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
import g5.Game;
import app.level.Team;
import k0.Gdx;
import k0.Screen;
import l1.InputEvent;
import n1.Image;
import o0.Sound;

public class TeamSelectScreen implements Screen {
    
    private Game game;
    private final Table contentTable;
    private final Table teamTable;
    private Team[] teams;
    private Team selectedTeam;
    private Table teamListTable;
    private ScrollPane teamScroll;
    private Label teamNameLabel;
    private l1.h_2 stage;
    private boolean waitingForAd;

    public TeamSelectScreen(final Game game) {
        this.game = game;
        TextureAtlas textures = game.assets.w("images/ressources.pack", TextureAtlas.class);
        // Teams must be loaded before buildTeamList, which reads teams[0].
        this.loadTeams();
        
        this.stage = new l1.h_2();
        this.stage.r0(game.viewport);
        Gdx.d.b(this.stage);
        this.stage.R(new Image(textures.m("background-menu")));
        
        this.contentTable = new Table();
        this.contentTable.O0(true);
        this.contentTable.k0(440);
        this.contentTable.t1();
        this.stage.R(this.contentTable);
        
        this.contentTable.Q0(new Image(textures.m("title"))).o(20.0f).r(50.0f);
        this.contentTable.q1();
        this.contentTable.Q0(new Image(textures.m("titleText"))).o(8.0f);
        this.contentTable.q1();
        this.contentTable.q1();

        this.teamTable = new Table();
        this.teamTable.T0(new o1.l_2(game.textures.m("selectTeamTable")));
        this.contentTable.Q0(this.teamTable);
        
        this.teamTable.Q0(new Label("Twój zespół", new Label.LabelStyle(game.titleFont, new Color(49f/255f, 167f/255f, 226f/255f, 1.0f)))).r(-1.0f).o(-2.0f);
        this.teamTable.q1();

        this.teamListTable = new Table();
        this.teamScroll = new ScrollPane(this.teamListTable);
        // buildTeamList sets selectedTeam, and the name label below reads it, so this order is
        // required.
        this.buildTeamList();
        this.teamTable.Q0(this.teamScroll).o(3.0f);
        this.teamTable.q1();
        
        this.teamNameLabel = new Label(this.selectedTeam.name, new Label.LabelStyle(game.smallFont, Color.e));
        this.teamTable.Q0(this.teamNameLabel);
        contentTable.q1();

        Table buttonTable = new Table();
        buttonTable.O0(true);
        buttonTable.U0();
        this.stage.R(buttonTable);
        
        ImageTextButtonStyle style = new ImageTextButtonStyle();
        style.up = new o1.l_2(game.textures.m("mediumButton1"));
        style.down = new o1.l_2(game.textures.m("mediumButton2"));
        style.font = game.smallFont;
        l1.b_2 backButton = new ImageTextButton("plecy", style);
        buttonTable.Q0(backButton).l().q(100.0f).o(50.0f);
        backButton.m(new l1.g_2() {
            @Override public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/backButton.wav", Sound.class).e();
                }
                game.setScreen(new FadeScreen(game.e(), new MainMenuScreen2(game)));
                return false;
            }
        });
        l1.b_2 startButton = new ImageTextButton("początek", style);
        buttonTable.Q0(startButton).s().p(70.0f).o(50.0f);
        startButton.m(new l1.g_2() {
            @Override public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                // Starting a tour resets every index key to 0 and writes its matching first name,
                // together with the chosen team and the league table.
                game.prefs.i("isStartSeason", true);
                game.prefs.t("teamsLiga", teams);
                game.prefs.y("team1Tour", selectedTeam);
                game.prefs.c("indexStadium", 0);
                game.prefs.a("nameStadium", "stadium1");
                game.prefs.c("indexLevel", 0);
                game.prefs.a("nameLevel", "Łatwo");
                game.prefs.c("indexMatchTime", 0);
                game.prefs.a("nameMatchTime", "90 sek");
                game.prefs.c("indexTime", 0);
                game.prefs.a("nameTime", "Noc");
                game.prefs.i("isTourPlayed", true);
                game.prefs.c("indexBall", 0);
                game.prefs.a("nameBall", "ball1");
                game.prefs.a("nameNet", "net1");
                game.prefs.c("indexNet", 0);
                if(game.ads.isInterstitialLoaded()) {
                    // The match screen is opened from render once the ad is closed
                    waitingForAd = true;
                    game.ads.showInterstitial();
                } else {
                    game.setScreen(new FadeScreen(game.e(), new MatchScreen(game)));
                }
                return false;
            }
        });
    }
    
    private void buildTeamList() {
        this.teamListTable.o1();
        // The first team is selected by default. Its row gets the select background after the
        // loop.
        this.selectedTeam = this.teams[0];
        int clues = this.teams.length;
        Table[] rows = new Table[clues];
        for (int i = 0; i < clues; i++) {
            rows[i] = new Table();
            rows[i].T0(new o1.l_2(game.textures.m("noSelect")));
            ImageButton logo = new ImageButton(new o1.l_2(game.textures.m(this.teams[i].id)));
            rows[i].Q0(logo);
            // Copied to a final local so each listener keeps its own row.
            final int index = i;
            rows[i].m(new l1.d_2() {
                    @Override
                    public boolean a(l1.c_2 event) {
                        // Only touchDown changes the selection. Every event returns false either
                        // way.
                        if (event.toString().equals("touchDown")) {
                            selectedTeam = teams[index];
                            rows[index].T0(new o1.l_2(game.textures.m("select")));
                            // Every other row is reset, so exactly one row shows the select
                            // background.
                            for (int j = 0; j < rows.length; j++) {
                                if (j != index) {
                                    rows[j].T0(new o1.l_2(game.textures.m("noSelect")));
                                }
                            }
                            teamNameLabel.B0(selectedTeam.name);
                            return false;
                        }
                        return false;
                    }
                });
            teamListTable.Q0(rows[i]);
        }
        rows[0].T0(new o1.l_2(game.textures.m("select")));
    }
    
    private void loadTeams() {
        try {
            String[] dane = Gdx.e.b("liga.csv").q().split("\\n");
            // The first line of the file is a header
            this.teams = new Team[dane.length-1];
            for(int i = 0; i < dane.length; i++) {
                if(i > 0) {
                    String[] fields = dane[i].split(";");
                    // Columns 0 and 2 are passed as text and column 1 is parsed as a float. A line
                    // with fewer than three fields, or a non-numeric column 1, throws and ends the
                    // loop at that line.
                    this.teams[i-1] = new Team(fields[0], fields[2], i, Float.valueOf(fields[1]));
                }
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void b(int width, int height) {
        this.game.viewport.p(width, height);
    }

    @Override
    public void c(float deltaTime) {
        Gdx.g.e(0, 0, 0, 1);
        Gdx.g.q0(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.O();
        this.stage.Z();
        if (this.waitingForAd && this.game.ads.isAdClosed()) {
            // Cleared before switching, so only one MatchScreen is created per ad.
            this.waitingForAd = false;
            this.game.setScreen(new FadeScreen(game.e(), new MatchScreen(this.game)));
        }
    }

    @Override
    public void a(){}

    @Override
    public void d(){}

    @Override
    public void pause(){}

    @Override
    public void resume(){}

}
