/*
 * Runs a two-division league season on a scene2D stage. It builds the shared controls, then draws
 * the standings, the week's fixtures, their scores or the season winner depending on mode, and it
 * stores everything through GamePrefs. Subclasses supply createContent. The next button moves mode
 * forward, applies the player's result to the table, sorts both divisions and then hands over to a
 * new match screen, so the screen is rebuilt from saved state after each step. The teams array is
 * reordered in place by copying fields between Team objects. Fixtures address teams by their
 * position slot, while the standings show them in the order the sort left them.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.core.Game;
import app.core.GamePrefs;
import app.level.MatchSimulator;
import app.level.Team;

/**
 * Base for the league screens. teams holds two divisions: slots 0-15 for the top division and
 * 16-31 for the second. mode steps through a season: 0 shows the table, 1 the week's pairings, 2
 * the pairings with scores, 3 the winner. Each press of the next button advances mode, saves state
 * and opens a new MatchScreen, so anything that must survive a press has to go through saveState
 * and loadState.
 */
public abstract class LeagueScreen implements Screen {
    /**
     * Current matchday, counted from 1. The next button increments it after each set of results,
     * and once it passes maxWeek the table step leads to the winner view instead of new fixtures.
     */
    public int week = 1;
    /**
     * Thirty matchdays match the week cases in setupPairings, where weeks 16 to 30 repeat weeks 1
     * to 15 with home and away exchanged.
     */
    public int maxWeek = 30;
    public Game game;
    /**
     * A 1x1 black texture stretched to the screen at 80% opacity. It is placed behind a dialog by
     * adding it to mainTable, is removed again when the dialog closes, and its texture is released
     * in dispose.
     */
    protected Image background;//tło
    protected Stage stage;//wszystko co oparacyjne wrzucam na scene2D
    protected final Dialog exitDialog;//dialog podczas wyjścia z ligi
    protected Table bottomTable;
    protected Table titleTable;
    protected Table mainTable;
    protected Table rowTable;
    protected Table divisionTable;
    protected ImageButton arrowDivisionButton;
    protected ImageButton backDivisionButton;
    protected ImageButton arrowCupButton;
    protected ImageButton backCupButton;
    protected ImageTextButton configButton;
    protected ImageTextButton nextButton;
    /**
     * The season-result yes button empties this dialog, so it must be assigned before that button
     * can be pressed.
     */
    protected Dialog seasonDialog;
    /**
     * Sits ahead of the stage in the input multiplexer so that key releases can open the exit
     * dialog. It returns false for every event, so the stage still receives all input.
     */
    protected InputProcessor inputHandler;
    /**
     * Number of match rows drawn per page in showMatches. setupPairings sets it to 4, so the eight
     * fixtures of a week fit on two pages.
     */
    protected int rowsPerPage = 5;
    /**
     * At any moment the array is ordered either by position slot, as needed for fixtures and
     * result updates, or by standings, as needed for the table, depending on which sort ran last.
     */
    protected Team[] teams;
    protected boolean playerInTopDivision = false;
    /**
     * Holds 1-based slot numbers within a division for the week's eight fixtures and runs parallel
     * to awayIndexes. showMatches adds division and subtracts one to turn a slot into an index
     * into teams.
     */
    protected int[] homeIndexes;
    protected int[] awayIndexes;
    /**
     * The player's team. Its id is how the prize and season-reset code find it in teams, and its
     * position is the 1-based slot that updateMatchResult uses. team2Tour, the opponent, is only
     * read back from prefs once a season has started.
     */
    protected Team team1Tour;
    protected Team team2Tour;
    /**
     * Starts at 10, which refresh has no case for, so nothing is drawn until loadState or a
     * subclass sets it. Value 4 follows value 3 and is also not drawn by refresh.
     */
    protected int mode = 10;
    /**
     * Offset into teams of the division on screen: 0 for the top sixteen slots and 16 for the
     * second sixteen.
     */
    protected int division;
    /**
     * Zero-based page of the table or fixture list. The cup arrows wrap it between 0 and pageCount
     * - 1.
     */
    public int page;
    public int pageCount;
    public MatchSimulator matchSimulator;
    /**
     * When true, the next button opens MatchScreen2 instead of MatchScreen.
     */
    protected boolean playerMatchReady;
    /**
     * loadState sets this once week exceeds 30. It hides the division arrows in showMatches and,
     * while playerInTopDivision is false, stops the next button from applying results.
     */
    protected boolean seasonOver;
    /**
     * Set when a full-screen ad is shown in place of a screen change. render polls it and performs
     * the delayed switch.
     */
    protected boolean interstitialPending;

    public LeagueScreen(Game game) {
        this.game = game;
        // The banner is turned on for every league screen; the next button hides it only just
        // before an interstitial.
        game.ads.setBannerVisible(true);
        // A single pixel is enough because the Image is stretched to the screen size below. The
        // pixmap can be disposed as soon as the Texture has been created from it.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.BLACK);
        pixmap.fillRectangle(0, 0, 1, 1);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        background = new Image(texture);
        background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        background.getColor().a = 0.8f; // przezroczystość tła
        stage = new Stage();
        stage.setViewport(game.viewport);
        // Added first, so the menu background is drawn beneath every table added later.
        stage.addActor(new Image(game.atlas.findRegion("background-menu")));
        matchSimulator = new MatchSimulator();
        exitDialog = buildExitDialog();//komunikat o zejściu z gry
        // Catching the back key lets an Android back press reach keyUp below instead of leaving
        // the app.
        Gdx.input.setCatchBackKey(true);
        inputHandler = new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                // The test is on the catch flag set in the constructor, not on keycode, so
                // releasing any key adds the dimming overlay and shows the exit dialog.
                if (Gdx.input.isCatchBackKey()) {
                    mainTable.addActor(background);
                    exitDialog.show(stage);
                }
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        };//dzięki temu będę korzystał z przycisku wstecz na smartfonie

        // The order of processors matters: InputMultiplexer hands each event to inputHandler first
        // and passes it on to the stage because the handler returns false.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();

        inputMultiplexer.addProcessor(inputHandler);
        inputMultiplexer.addProcessor(stage);

        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Clears the match and season statistics before a new season. Position, id and ratings are
     * left for the caller to set.
     */
    private void resetTeam(Team team) {
        team.matchGoals = 0;
        team.points = 0;
        team.goalsScored = 0;
        team.goalsConceded = 0;
        team.goalDifference = 0;
    }

    @Override
    public void resize(int width, int height) {
        // Only the shared viewport is updated; the stage was given this viewport, so its actors
        // follow the new size.
        game.viewport.update(width, height);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();
        // Polled every frame. The next button showed the ad instead of switching screens, so the
        // switch to MatchScreen happens here once game.ads.isInterstitialCooldown() returns true,
        // and the flag is cleared so it runs once.
        if (interstitialPending && game.ads.isInterstitialCooldown()) {
            interstitialPending = false;
            game.setScreen(new FadeScreen(game.getScreen(), new MatchScreen(game)));
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // The overlay texture was created in the constructor and is not part of the atlas, so it
        // is released separately through the Image's drawable.
        stage.dispose();
        ((TextureRegionDrawable) background.getDrawable()).getRegion().getTexture().dispose();
    }

    /**
     * Subclasses build the screen content here. The next button calls it again right after setting
     * mode to 2, before state is saved.
     */
    public abstract void createContent();

    //komunikat o wyjściu z ligi
    private Dialog buildExitDialog() {
        Window.WindowStyle dialogStyle = new Window.WindowStyle();//tworze styl okna
        dialogStyle.background = new TextureRegionDrawable(game.atlas.findRegion("Dialog"));//tło okna
        dialogStyle.titleFont = game.titleFont;//czcionka tytułu okna
        final Dialog dialog = new Dialog("", dialogStyle);//tworzy nowe okno
        dialog.row();//przechodzi do następnego wiersza( w dialogu jest jedna kolumna i wiele wierszy)
        dialog.add(new Label("Wyjście",//dodanie tytułu okna oraz jego styl
                new Label.LabelStyle(game.titleFont, new Color(49 / 255f, 167 / 255f, 226 / 255f, 1))))
                .colspan(2).padBottom(5);
        dialog.row();//przechodzi do następnego wiersza
        Label message = new Label("Czy na pewno chcesz opuścić \nligę i wrócić do menu \ngłównego?", new Label.LabelStyle(game.textFont, Color.WHITE));
        message.setAlignment(Align.center);
        dialog.add(message).colspan(2).padTop(10);//dodaje komunikat z tekstem
        dialog.row();//przechodzi do następnego wiersza

        //Buttony
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();//tworzy styl buttona
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("smallButton1"));//tło buttona
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("smallButton2"));//tło buttona po kliknieciu na nie
        buttonStyle.font = game.buttonFont;//czcionka buttona

        // Both buttons share one row and one style, with no placed to the left of yes.
        final Actor noButton = new ImageTextButton("nie", buttonStyle);//tworzy przycisk
        final Actor yesButton = new ImageTextButton("tak", buttonStyle);//tworzy przycisk

        // Dodajemy przyciski do tabeli w tym samym wierszu
        dialog.add(noButton);
        dialog.add(yesButton).padRight(38);

        noButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    Sound sound = game.assets.get("audio/backButton.wav", Sound.class);
                    sound.play();
                }
                // Removing the overlay as well as hiding the dialog stops a dimmed layer from
                // staying on mainTable after the dialog closes.
                mainTable.removeActor(background);//zwalniamy referencje
                dialog.hide();//usuwamy dialog
                return false;
            }
        });
        yesButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (game.prefs.getBoolean("sound.enabled", true)) {
                    Sound sound = game.assets.get("audio/nextButton.wav", Sound.class);
                    sound.play();
                }
                // Leaving goes straight to the main menu. League progress stays as the last
                // saveState wrote it.
                game.setScreen(new FadeScreen(game.getScreen(),
                        new MainMenuScreen(game)
                ));//przechodzimy do menu głównego
                return false;
            }
        });

        return dialog;
    }

    //komunikat z wynikiem sezonu i nagrodą w monetach za miejsce w tabeli
    protected Dialog buildSeasonResultDialog() {
        Window.WindowStyle dialogStyle = new Window.WindowStyle();//tworze styl okna
        dialogStyle.background = new TextureRegionDrawable(game.atlas.findRegion("Dialog"));//tło okna
        dialogStyle.titleFont = game.titleFont;//czcionka tytułu okna
        final Dialog dialog = new Dialog("", dialogStyle);//tworze okno
        dialog.row();//przechodzi do nastepnego wiersza
        dialog.add(new Label("wynik sezonu",//tworzymy label
                new Label.LabelStyle(game.titleFont, new Color(49 / 255f, 167 / 255f, 226 / 255f, 1))))
                .colspan(2).padBottom(10);
        dialog.row();//przechodzi do następnego wiersza

        // The prize depends on which of teams[0] to teams[6] holds the player's id; after
        // sortTable these slots are the top seven of the top division. For example, a match at
        // teams[2] means third place and 40 coins, while eighth place or any second-division slot
        // gives 0.
        int prize;
        if (teams[0].id.equals(team1Tour.id)) {
            prize = 60;
        } else if (teams[1].id.equals(team1Tour.id)) {
            prize = 50;
        } else if (teams[2].id.equals(team1Tour.id)) {
            prize = 40;
        } else if (teams[3].id.equals(team1Tour.id)) {
            prize = 30;
        } else if (teams[4].id.equals(team1Tour.id)) {
            prize = 20;
        } else if (teams[5].id.equals(team1Tour.id)) {
            prize = 10;
        } else if (teams[6].id.equals(team1Tour.id)) {
            prize = 5;
        } else {
            prize = 0;
        }
        String rewardText = prize != 0
                ? "Gratulacje, zarobiłeś\n" + prize + " monet. Przejdź\ndo następnego sezonu."
                : "niestety nie zarobiłeś żadnej\nmonety, przejdź\ndo następnego sezonu\n";

        if (prize != 0) {
            //aktualizuj ilość pieniędzy użytkownika o prize
            int currentMoney = game.prefs.getInteger("numberOfCoins");
            game.prefs.putInteger("numberOfCoins", currentMoney + prize); // Aktualizuje ilość pieniędzy
        }
        Label message = new Label(rewardText, new Label.LabelStyle(game.textFont, Color.WHITE));
        message.setAlignment(Align.center);
        dialog.add(message).colspan(2).padTop(10);
        dialog.row();

        //tworzymy przyciski
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();//tworzy styl buttona
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("smallButton1"));//tło buttona
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("smallButton2"));//tło buttona po kliknieciu na nie
        buttonStyle.font = game.buttonFont; //czcionka buttona

        final Actor noButton = new ImageTextButton("nie", buttonStyle);//tworzy przycisk
        final Actor yesButton = new ImageTextButton("tak", buttonStyle);//tworzy przycisk

        // Dodajemy przyciski do tabeli w tym samym wierszu
        dialog.add(noButton).padBottom(10);
        dialog.add(yesButton).padRight(38).padBottom(10);

        noButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    Sound sound = game.assets.get("audio/backButton.wav", Sound.class);
                    sound.play();
                }
                // Declining keeps the winner view: mode 3 is written to prefs so a reload returns
                // to it.
                mode = 3;
                game.prefs.putInteger("modeTable", mode);
                mainTable.removeActor(background);//zwalniamy referencje
                dialog.hide();//usuwamy dialog
                return false;
            }
        });

        yesButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    Sound sound = game.assets.get("audio/nextButton.wav", Sound.class);
                    sound.play();
                }
                // The season dialog is emptied and given a blank background before the season is
                // rebuilt and the screen changes.
                seasonDialog.reset(); // Usuwa wszystkie elementy z dialogu
                seasonDialog.getTitleLabel().setText(""); // Usunięcie tekstu tytułu dialogu
                seasonDialog.background(new TextureRegionDrawable(game.atlas.findRegion("noSelect"))); // Zmiana tła dialogu
                mainTable.removeActor(background);
                // spadkowicze zamieniają się miejscami z drużynami awansującymi
                swapTeams(teams[14], teams[16]);
                swapTeams(teams[15], teams[17]);
                //Ustawia TEAMS
                for (int i = 0; i < teams.length; i++) {
                    resetTeam(teams[i]);
                    teams[i].position = i + 1;
                    // updateMatchResult finds the player's team at team1Tour.position - 1
                    if (teams[i].id.equals(team1Tour.id)) team1Tour.position = i + 1;
                }

                // State is saved before isStartSeason is set back to true, because saveState
                // itself writes false. The new MatchScreen then loads the teams but keeps the
                // default mode and week.
                saveState(game.prefs);
                game.prefs.putBoolean("isStartSeason", true);
                game.setScreen(new MatchScreen(game));
                // The screen disposes itself after handing over, which frees its stage and the
                // overlay texture.
                dispose();
                return false;
            }
        });
        return dialog;
    }
    /**
     * Exchanges the contents of two Team objects field by field instead of swapping array
     * references, so each object keeps its place in the array while its data moves. matchGoals and
     * any other field not listed here stay with the object. Both sorts and the season-end
     * promotion rely on this.
     */
    public void swapTeams(Team team1, Team team2) {
        // Sauvegarder les propriétés de team1 dans une variable temporaire
        String tempId = team1.id;
        String tempName = team1.name;
        float tempStrength = team1.strength;
        int tempPoints = team1.points;
        int tempGoalsScored = team1.goalsScored;
        int tempGoalsConceded = team1.goalsConceded;
        int tempGoalDifference = team1.goalDifference;
        int tempPosition = team1.position;
        int tempAttack = team1.attack;
        int tempMidfield = team1.midfield;
        int tempDefence = team1.defence;
        int tempGoalkeeping = team1.goalkeeping;

        // Copier les propriétés de team2 dans team1
        team1.id = team2.id;
        team1.name = team2.name;
        team1.strength = team2.strength;
        team1.points = team2.points;
        team1.goalsScored = team2.goalsScored;
        team1.goalsConceded = team2.goalsConceded;
        team1.goalDifference = team2.goalDifference;
        team1.position = team2.position;
        team1.attack = team2.attack;
        team1.midfield = team2.midfield;
        team1.defence = team2.defence;
        team1.goalkeeping = team2.goalkeeping;

        // Copier les propriétés sauvegardées de team1 dans team2
        team2.id = tempId;
        team2.name = tempName;
        team2.strength = tempStrength;
        team2.points = tempPoints;
        team2.goalsScored = tempGoalsScored;
        team2.goalsConceded = tempGoalsConceded;
        team2.goalDifference = tempGoalDifference;
        team2.position = tempPosition;
        team2.attack = tempAttack;
        team2.midfield = tempMidfield;
        team2.defence = tempDefence;
        team2.goalkeeping = tempGoalkeeping;
    }

    //odpowiadają za rysowanie tła oraz guzików w określonych miejscach
    protected void buildControls() {
        mainTable = new Table();
        mainTable.setFillParent(true);
        mainTable.top().padTop(35);//tworzenie tabeli
        stage.addActor(mainTable);//dodaje tabelę do sceny

        Table divisionSelectorRow = new Table();
        divisionSelectorRow.background(new TextureRegionDrawable(game.atlas.findRegion("greenRound")));
        divisionSelectorRow.center();

        divisionTable = new Table();
        backDivisionButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("backDivision")));
        backDivisionButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Both division arrows behave the same way: with two divisions, either one toggles
                // the offset between 0 and 16. In the winner view it is held at 0, and the page
                // returns to the first one.
                if (mode == 3) division = 0;
                else if (division == 0) division = 16;
                else division = 0;
                page = 0;
                refresh();
                return false;
            }
        });
        arrowDivisionButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("arrowDivision")));
        arrowDivisionButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (mode == 3) division = 0;
                else if (division == 0) division = 16;
                else division = 0;
                page = 0;
                refresh();
                return false;
            }
        });
        divisionSelectorRow.add(backDivisionButton);
        divisionSelectorRow.add(divisionTable).padLeft(20).padRight(20);
        divisionSelectorRow.add(arrowDivisionButton);
        mainTable.add(divisionSelectorRow).padTop(-30).padBottom(5);

        mainTable.row();

        Table cupSelectorRow = new Table();
        cupSelectorRow.background(new TextureRegionDrawable(game.atlas.findRegion("round")));
        mainTable.add(cupSelectorRow);
        backCupButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("backCup")));
        backCupButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Wraps around. With pageCount 2, pressing back on page 0 goes to page 1, and
                // pressing forward on page 1 goes back to 0.
                if (page > 0) page--;
                else page = pageCount - 1;
                refresh();
                return false;
            }
        });
        titleTable = new Table();
        arrowCupButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("arrowCup")));
        arrowCupButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (page < pageCount - 1) page++;
                else page = 0;
                refresh();
                return false;
            }
        });
        cupSelectorRow.add(backCupButton);
        cupSelectorRow.add(titleTable).padLeft(30).padRight(30);
        cupSelectorRow.add(arrowCupButton);

        mainTable.row();

        rowTable = new Table();
        mainTable.add(rowTable).padTop(5);

        bottomTable = new Table();
        bottomTable.setFillParent(true);
        bottomTable.bottom();
        stage.addActor(bottomTable);

        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("mediumButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("mediumButton2"));
        buttonStyle.font = game.textFont;

        configButton = new ImageTextButton("konfig", buttonStyle);
        bottomTable.add(configButton).left().padBottom(50).padRight(100);
        configButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    Sound sound = game.assets.get("audio/nextButton.wav", Sound.class);
                    sound.play();
                }
                // The cast requires game.getScreen() to be a LeagueScreen at this point.
                game.setScreen(new FadeScreen(game.getScreen(),
                        new MatchContinueScreen(game,(LeagueScreen) game.getScreen())
                ));
                return false;
            }
        });

        nextButton = new ImageTextButton("kolejny", buttonStyle);
        bottomTable.add(nextButton).right().padLeft(72).padBottom(50);
        nextButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    Sound sound = game.assets.get("audio/nextButton.wav", Sound.class);
                    sound.play();
                }
                // Each press moves one step. Mode 0 (table) goes to 1 (fixtures), or to 3 (winner)
                // after week 30. Mode 1 goes to 2 (scores), mode 2 returns to 0 with results
                // applied, and mode 3 goes to 4.
                switch (mode) {
                    case 0:
                        if (week <= maxWeek) {
                            mode = 1;
                        } else {
                            mode = 3;
                        }
                        break;
                    case 1:
                        mode = 2;
                        // createContent runs with mode already set to 2, before saveState writes
                        // the state.
                        createContent();
                        break;
                    case 2:
                        mode = 0;
                        // Results are applied while the season is running, or whenever
                        // playerInTopDivision is set. Past week 30, seasonOver stops further points.
                        if (playerInTopDivision || !seasonOver) {
                            updateMatchResult();
                        }
                        // Each division is sorted only within its own sixteen slots, so teams
                        // never cross divisions during a season; that happens only in the
                        // season-end swap.
                        sortTable(teams, 0, 16);
                        sortTable(teams, 16, 16);
                        week++;
                        break;
                    case 3:
                        mode = 4;
                        break;
                }
                // State is saved before any screen change because the next screen rebuilds itself
                // from prefs.
                saveState(game.prefs);
                if (playerMatchReady) {
                    game.setScreen(new FadeScreen(game.getScreen(), new MatchScreen2(game)));
                } else {
                    if (game.ads.isInterstitialAdLoaded()) {
                        // co piątą kolejkę pokazujemy reklamę pełnoekranową
                        if (week % 5 == 0 && mode == 0) {
                            interstitialPending = true;
                            game.ads.setBannerVisible(false);
                            game.ads.showInterstitial();

                            return false;
                        }
                    }
                    game.setScreen(new FadeScreen(game.getScreen(), new MatchScreen(game)));
                }
                return false;
            }
        });


    }

    /**
     * Fills homeIndexes and awayIndexes for the current week with eight 1-based slot numbers each,
     * pairing all sixteen teams of a division; the division offset lets both divisions use the
     * same lists. Weeks 16 to 30 mirror weeks 1 to 15: slot 16 hosts slot 11 in week 1, and slot
     * 11 hosts slot 16 in week 16. For a week outside 1 to 30 the arrays keep their previous
     * values.
     */
    protected void setupPairings() {
        switch (week) {
            case 1:
                awayIndexes = new int[]{11, 3, 8, 14, 10, 6, 5, 15};
                homeIndexes = new int[]{16, 2, 1, 9, 12, 13, 7, 4};
                break;
            case 2:
                awayIndexes = new int[]{2, 7, 13, 15, 6, 4, 12, 14};
                homeIndexes = new int[]{16, 9, 5, 1, 11, 3, 8, 10};
                break;
            case 3:
                awayIndexes = new int[]{14, 16, 11, 8, 1, 3, 9, 5};
                homeIndexes = new int[]{2, 10, 13, 7, 12, 15, 4, 6};
                break;
            case 4:
                awayIndexes = new int[]{16, 2, 7, 11, 4, 6, 10, 12};
                homeIndexes = new int[]{13, 1, 15, 9, 5, 3, 8, 14};
                break;
            case 5:
                awayIndexes = new int[]{1, 8, 13, 3, 15, 5, 9, 12};
                homeIndexes = new int[]{4, 14, 10, 11, 6, 2, 16, 7};
                break;
            case 6:
                awayIndexes = new int[]{16, 6, 10, 4, 2, 7, 14, 11};
                homeIndexes = new int[]{15, 12, 9, 8, 13, 3, 1, 5};
                break;
            case 7:
                awayIndexes = new int[]{2, 8, 3, 13, 12, 15, 1, 5};
                homeIndexes = new int[]{6, 16, 14, 4, 11, 10, 7, 9};
                break;
            case 8:
                awayIndexes = new int[]{4, 13, 7, 16, 14, 9, 10, 8};
                homeIndexes = new int[]{2, 15, 6, 12, 5, 3, 1, 11};
                break;
            case 9:
                awayIndexes = new int[]{7, 3, 6, 5, 12, 2, 14, 11};
                homeIndexes = new int[]{4, 10, 8, 16, 15, 9, 13, 1};
                break;
            case 10:
                awayIndexes = new int[]{1, 9, 13, 16, 3, 4, 15, 8};
                homeIndexes = new int[]{6, 12, 7, 14, 5, 10, 11, 2};
                break;
            case 11:
                awayIndexes = new int[]{9, 13, 15, 4, 11, 16, 10, 8};
                homeIndexes = new int[]{1, 12, 2, 6, 14, 7, 5, 3};
                break;
            case 12:
                awayIndexes = new int[]{7, 1, 2, 14, 3, 6, 12, 5};
                homeIndexes = new int[]{10, 13, 11, 15, 16, 9, 4, 8};
                break;
            case 13:
                awayIndexes = new int[]{12, 9, 15, 7, 1, 4, 13, 10};
                homeIndexes = new int[]{2, 8, 5, 11, 16, 14, 3, 6};
                break;
            case 14:
                awayIndexes = new int[]{2, 9, 14, 11, 16, 5, 8, 3};
                homeIndexes = new int[]{7, 13, 6, 10, 4, 12, 15, 1};
                break;
            case 15:
                awayIndexes = new int[]{6, 12, 7, 4, 15, 1, 13, 10};
                homeIndexes = new int[]{16, 3, 14, 11, 9, 5, 8, 2};
                break;
            case 16:
                homeIndexes = new int[]{11, 3, 8, 14, 10, 6, 5, 15};
                awayIndexes = new int[]{16, 2, 1, 9, 12, 13, 7, 4};
                break;
            case 17:
                homeIndexes = new int[]{2, 7, 13, 15, 6, 4, 12, 14};
                awayIndexes = new int[]{16, 9, 5, 1, 11, 3, 8, 10};
                break;
            case 18:
                homeIndexes = new int[]{14, 16, 11, 8, 1, 3, 9, 5};
                awayIndexes = new int[]{2, 10, 13, 7, 12, 15, 4, 6};
                break;
            case 19:
                homeIndexes = new int[]{16, 2, 7, 11, 4, 6, 10, 12};
                awayIndexes = new int[]{13, 1, 15, 9, 5, 3, 8, 14};
                break;
            case 20:
                homeIndexes = new int[]{1, 8, 13, 3, 15, 5, 9, 12};
                awayIndexes = new int[]{4, 14, 10, 11, 6, 2, 16, 7};
                break;
            case 21:
                homeIndexes = new int[]{16, 6, 10, 4, 2, 7, 14, 11};
                awayIndexes = new int[]{15, 12, 9, 8, 13, 3, 1, 5};
                break;
            case 22:
                homeIndexes = new int[]{2, 8, 3, 13, 12, 15, 1, 5};
                awayIndexes = new int[]{6, 16, 14, 4, 11, 10, 7, 9};
                break;
            case 23:
                homeIndexes = new int[]{4, 13, 7, 16, 14, 9, 10, 8};
                awayIndexes = new int[]{2, 15, 6, 12, 5, 3, 1, 11};
                break;
            case 24:
                homeIndexes = new int[]{7, 3, 6, 5, 12, 2, 14, 11};
                awayIndexes = new int[]{4, 10, 8, 16, 15, 9, 13, 1};
                break;
            case 25:
                homeIndexes = new int[]{1, 9, 13, 16, 3, 4, 15, 8};
                awayIndexes = new int[]{6, 12, 7, 14, 5, 10, 11, 2};
                break;
            case 26:
                homeIndexes = new int[]{9, 13, 15, 4, 11, 16, 10, 8};
                awayIndexes = new int[]{1, 12, 2, 6, 14, 7, 5, 3};
                break;
            case 27:
                homeIndexes = new int[]{7, 1, 2, 14, 3, 6, 12, 5};
                awayIndexes = new int[]{10, 13, 11, 15, 16, 9, 4, 8};
                break;
            case 28:
                homeIndexes = new int[]{12, 9, 15, 7, 1, 4, 13, 10};
                awayIndexes = new int[]{2, 8, 5, 11, 16, 14, 3, 6};
                break;
            case 29:
                homeIndexes = new int[]{2, 9, 14, 11, 16, 5, 8, 3};
                awayIndexes = new int[]{7, 13, 6, 10, 4, 12, 15, 1};
                break;
            case 30:
                homeIndexes = new int[]{6, 12, 7, 4, 15, 1, 13, 10};
                awayIndexes = new int[]{16, 3, 14, 11, 9, 5, 8, 2};
                break;
        }
        // Four fixtures per page over two pages cover all eight matches of a week.
        rowsPerPage = 4;
        pageCount = 2;
    }

    //pobieranie z gpre - gamePrefs
    protected void loadState(GamePrefs gamePrefs) {
        //drużyna gracza
        team1Tour = gamePrefs.loadTeam("team1Tour");

        teams = gamePrefs.loadTeams("teamsLiga");
        // isStartSeason defaults to true, so when nothing is stored the method behaves as it does
        // at the start of a season.
        if (!game.prefs.getBoolean("isStartSeason", true)) {
            mode = gamePrefs.getInteger("modeTable");
            week = gamePrefs.getInteger("week");

            // Weeks run from 1 to 30, so a value of 31 means every matchday has been played.
            if (week > 30) seasonOver = true;
            team2Tour = gamePrefs.loadTeam("team2Tour");
        }
    }

    //zapisywanie do gpre - gamePrefs
    public void saveState(GamePrefs gamePrefs) {
        // Writing false first means any later loadState restores mode, week and team2Tour; the
        // season-end code overrides this afterwards.
        gamePrefs.putBoolean("isStartSeason", false);
        gamePrefs.putInteger("modeTable", mode);
        gamePrefs.saveTeam("team1Tour", team1Tour);
        gamePrefs.saveTeam("team2Tour", team2Tour);//dodaje wynik dla team2Tour
        if (team2Tour != null) {
            gamePrefs.saveTeam("team2Tour", team2Tour);
        }

        gamePrefs.saveTeams("teamsLiga", teams);//zapisuje obecny stan ligi
        gamePrefs.putInteger("week", week);//zapisuje numer obecnej kolejki
    }

    //wyswietla mecze danej kolejki
    protected void showMatches(boolean isScored) {
        // The division arrows are hidden once the season is over.
        if (seasonOver) {
            arrowDivisionButton.setVisible(false);
            backDivisionButton.setVisible(false);
        }
        // teams is put back into position order first, because the pairings name position slots
        // while the table step leaves teams in standing order.
        sortByPosition(teams);
        setupPairings();

        rowTable.reset();
        rowTable.background(new TextureRegionDrawable(game.atlas.findRegion("noSelect")));

        rowTable.padTop(75);
        titleTable.reset();
        titleTable.add(
                new Label("tydzień " + week,
                        new Label.LabelStyle(game.headerFont, Color.WHITE)));

        divisionTable.reset();
        if (division == 0) {
            divisionTable.
                    add(new Image(game.atlas.findRegion("ekstraklasaText")));
        } else if (division == 16) {
            divisionTable.add(new Image(game.atlas.findRegion("oneLigaText")));
        }

        // Page 1 covers rows 4 to 7, and row indexes the pairing arrays. homeIndexes[row] - 1 +
        // division turns a slot into an array index; for example, week 1, division 16, row 0 gives
        // slot 16, which is teams[31].
        for (int row = page * 4; row < page * 4 + rowsPerPage; row++) {
            Table aRow = new Table();
            aRow.center();
            aRow.background(new TextureRegionDrawable(game.atlas.findRegion("scoreBoard")));

            Label teamATitle = (new Label(teams[homeIndexes[row] - 1 + division].name,
                    new Label.LabelStyle(game.teamFont, Color.WHITE)));
            teamATitle.setAlignment(Align.center);
            aRow.add(teamATitle).width(170);

            Label score = (new Label("VS",
                    new Label.LabelStyle(game.scoreFont, Color.WHITE)));
            // Scores are read from each slot's matchGoals, so they show whatever was last stored
            // there for that slot.
            if (isScored) {
                String aGoals = String.valueOf(teams[homeIndexes[row] - 1 + division].matchGoals);
                String bGoals = String.valueOf(teams[awayIndexes[row] - 1 + division].matchGoals);
                score.setText(aGoals + " - " + bGoals);
            }
            score.setAlignment(Align.center);
            aRow.add(score).width(99);

            Label teamBTitle = (new Label(teams[awayIndexes[row] - 1 + division].name,
                    new Label.LabelStyle(game.teamFont, Color.WHITE)));
            teamBTitle.setAlignment(Align.center);
            aRow.add(teamBTitle).width(170);

            rowTable.add(aRow).padBottom(40);
            rowTable.row();
        }
    }

    //wyświetla zwycięzcę sezonu oraz drużyny awansujące i spadające
    protected void showWinner() {
        // Shows teams[0] as champion, with its crest found in the atlas by id. teams[16] and
        // teams[17] get green arrows and teams[14] and teams[15] red ones, which depends on teams
        // still being in standing order from the last sortTable. Both pairs of arrows are hidden
        // because there is only one view.
        arrowDivisionButton.setVisible(false);
        backDivisionButton.setVisible(false);
        division = 0;

        rowTable.reset();
        rowTable.background(new TextureRegionDrawable(game.atlas.findRegion("noSelect")));

        titleTable.reset();
        titleTable.add(
                new Label("zwycięzca",
                        new Label.LabelStyle(game.headerFont, Color.WHITE)));

        divisionTable.reset();
        divisionTable.
                add(new Image(game.atlas.findRegion("ekstraklasaText")));

        arrowCupButton.setVisible(false);
        backCupButton.setVisible(false);
        Table winnerTable = new Table();
        winnerTable.background(
                new TextureRegionDrawable(game.atlas.findRegion("winnerTable")));

        rowTable.add(winnerTable)
                .colspan(2).padBottom(29).padTop(-5);

        winnerTable.add(
                new Image(game.atlas.findRegion(teams[0].id)));
        winnerTable.row();

        winnerTable.add(
                        new Label(teams[0].name,
                                new Label.LabelStyle(game.textFont, Color.WHITE)))
                .padTop(5);

        rowTable.row();

        Table departuresArrivals = new Table();
        departuresArrivals.setBackground(
                new TextureRegionDrawable(game.atlas.findRegion("round")));
        departuresArrivals.add(
                new Label("Wznoszące się i malejący",
                        new Label.LabelStyle(game.headerFont, Color.WHITE)));
        rowTable.add(departuresArrivals);

        rowTable.row();

        Table arrowTable = new Table();
        arrowTable.setBackground(
                new TextureRegionDrawable(game.atlas.findRegion("departuresArrivalsTeams")));
        rowTable.add(arrowTable);
        Table greenArrow = new Table();

        greenArrow.add(
                        new Image(game.atlas.findRegion("greenArrow")))
                .padRight(8);
        greenArrow.add(
                new Label(teams[16].name,
                        new Label.LabelStyle(game.teamFont, Color.WHITE)));
        greenArrow.row();

        greenArrow.add(
                        new Image(game.atlas.findRegion("greenArrow")))
                .padRight(8).padTop(10);
        greenArrow.add(
                new Label(teams[17].name,
                        new Label.LabelStyle(game.teamFont, Color.WHITE)));
        arrowTable.add(greenArrow).left().padRight(35);

        Table redArrow = new Table();
        redArrow.add(
                        new Image(game.atlas.findRegion("redArrow")))
                .padRight(8);
        redArrow.add(
                new Label(teams[14].name,
                        new Label.LabelStyle(game.teamFont, Color.WHITE)));
        redArrow.row();
        redArrow.add(
                        new Image(game.atlas.findRegion("redArrow")))
                .padRight(8).padTop(10);
        redArrow.add(
                new Label(teams[15].name,
                        new Label.LabelStyle(game.teamFont, Color.WHITE)));

        arrowTable.add(redArrow).right().padLeft(35);
    }

    protected void showTable() {
        // Draws eight standings rows per page for the selected division in array order, so it
        // shows real standings only after sortTable has run.
        pageCount = 2;
        rowTable.reset();
        titleTable.reset();
        titleTable.add(
                new Label("Tabela",
                        new Label.LabelStyle(game.headerFont, Color.WHITE)));

        divisionTable.reset();
        if (division == 0) {
            divisionTable.
                    add(new Image(game.atlas.findRegion("ekstraklasaText")));
        } else if (division == 16) {
            divisionTable.add(new Image(game.atlas.findRegion("oneLigaText")));
        }

        rowTable.center();
        Table headRow = new Table();
        headRow.add().width(62).height(54);
        headRow.add().width(213);
        Label goals = new Label("punk.",
                new Label.LabelStyle(game.columnFont, Color.WHITE));
        goals.setAlignment(Align.center);
        headRow.add(goals)
                .width(55);
        Label allGoals = new Label("bram.",
                new Label.LabelStyle(game.columnFont, Color.WHITE));
        allGoals.setAlignment(Align.center);
        headRow.add(allGoals)
                .width(55);
        Label ownGoals = new Label("włas.",
                new Label.LabelStyle(game.columnFont, Color.WHITE));
        ownGoals.setAlignment(Align.center);
        headRow.add(ownGoals)
                .width(55);
        rowTable.add(headRow).padBottom(-10);

        rowTable.row();//przejdz do konca rzedu

        // Page 1 starts at row 8, so the second page shows places 9 to 16.
        int first = 0;
        switch (page) {
            case 1:
                first = 8;
                break;
            case 2:
                first = 16;
                break;
            default:
                break;
        }

        for (int row = first; row < first + 8; row++) {
            Table table = new Table();
            table.setBackground(new TextureRegionDrawable(game.atlas.findRegion("BlueRankBoard")));

            // Row colours mark, in the top division, the champion (white board with black text),
            // places 2 and 3 (light blue) and places 15 and 16 (red), which are the slots
            // relegated at season end. In the second division they mark places 1 and 2, the slots
            // promoted.
            if (row < 16 && division == 0||//jesli dzielimy ekstraklase
                    row < 16 && division == 16) {
                Color color;
                if (division == 0) {
                    if (row == 0) {
                        table.setBackground(new TextureRegionDrawable(game.atlas.findRegion("WhiteRankBoard")));
                        color = Color.BLACK;
                    } else {
                        if (row == 1 || row == 2) {
                            table.setBackground(new TextureRegionDrawable(game.atlas.findRegion("LightBlueRankBoard")));
                            color = Color.WHITE;
                        } else if (row == 14 || row == 15) {
                            table.setBackground(new TextureRegionDrawable(game.atlas.findRegion("RedRankBoard")));
                            color = Color.WHITE;
                        } else {
                            color = Color.WHITE;
                        }
                    }
                } else {
                    if (row == 0 || row == 1) {
                        table.setBackground(new TextureRegionDrawable(game.atlas.findRegion("LightBlueRankBoard")));
                    }
                    color = Color.WHITE;
                }
                // row + 1 is the place within the division, while teams[division + row] reads
                // across the whole array.
                Label rankNumber = new Label(
                        String.valueOf(row + 1), new Label.LabelStyle(game.textFont, color));
                rankNumber.setAlignment(Align.right, Align.center);
                Label rankPlayer = new Label(
                        "  " + teams[division + row].name, new Label.LabelStyle(game.textFont, Color.WHITE));
                rankPlayer.setAlignment(Align.left);
                Label rankPoints = new Label(
                        String.valueOf(teams[division + row].points), new Label.LabelStyle(game.textFont, color));
                rankPoints.setAlignment(Align.center);
                Label rankGoals = new Label(
                        String.valueOf(teams[division + row].goalsScored), new Label.LabelStyle(game.textFont, color));
                rankGoals.setAlignment(Align.center);
                Label rankOwnGoals = new Label(
                        String.valueOf(teams[division + row].goalsConceded), new Label.LabelStyle(game.textFont, color));
                rankOwnGoals.setAlignment(Align.center);
                table.add(rankNumber).width(62).height(54).padLeft(7);
                table.add(rankPlayer)
                        .width(213).height(39);
                table.add(rankPoints)
                        .width(55).height(39);
                table.add(rankGoals)
                        .width(55).height(39);
                table.add(rankOwnGoals)
                        .width(55).height(39);
            } else {
                table.add()
                        .width(49).height(54);
                table.add()
                        .width(218).height(39);
                table.add()
                        .width(49).height(39);
                table.add()
                        .width(49).height(39);
                table.add()
                        .width(49).height(39);
            }
            rowTable.add(table);
            rowTable.row();
            arrowCupButton.setVisible(true);
            backCupButton.setVisible(true);
        }
    }

    /**
     * Redraws the view for the current mode; any mode other than 0 to 3 leaves the tables as they
     * are.
     */
    protected void refresh() {
        switch (mode) {
            case 0:
                showTable();
                break;
            case 1:
                showMatches(false);
                break;
            case 2:
                showMatches(true);
                break;
            case 3:
                showWinner();
        }
    }

    /**
     * Bubble sort in ascending order of position over the whole array, moving contents with
     * swapTeams. It repeats passes until a pass makes no swap, so an already ordered array costs
     * one pass.
     */
    public void sortByPosition(Team[] teams) {
        boolean swapped;
        do {
            swapped = false;
            for (int i = 0; i < teams.length - 1; i++) {
                if (teams[i].position > teams[i + 1].position) {//zamiana, jeśli team[i] ma dalszą pozycję niż team[i+1]
                    swapTeams(teams[i], teams[i + 1]);
                    swapped = true;
                }
            }
        } while (swapped);
    }


    /**
     * Bubble sorts count slots starting at first by points, then goal difference, then goals
     * scored, all in descending order; teams equal on all three keep their order. For example, two
     * teams on 40 points with differences of +5 and +3 end with the +5 team first.
     */
    public void sortTable(Team[] table, int first, int count) {
        boolean swapped;
        do {
            swapped = false;
            for (int i = first; i < first + count - 1; i++) {
                if (table[i].points == table[i + 1].points) {
                    if (table[i].goalDifference == table[i + 1].goalDifference) {
                        if (table[i].goalsScored < table[i + 1].goalsScored) {//jesli team[i] zdobyło mniej bramek niż team[i+1]
                            {//zamiana
                                swapTeams(table[i], table[i + 1]);
                                swapped = true;
                            }
                        }
                    } else if (table[i].goalDifference < table[i + 1].goalDifference) {
                        {
                            swapTeams(table[i], table[i + 1]);
                            swapped = true;
                        }
                    }
                } else if (table[i].points < table[i + 1].points) {
                    {
                        swapTeams(table[i], table[i + 1]);
                        swapped = true;
                    }
                }
            }
        } while (swapped);
    }

    protected void updateMatchResult() {
        // Applies only the player's match: the winner gets 3 points and a draw gives each team 1.
        // Both teams are found at teams[position - 1], so the array must be in position order, as
        // showMatches leaves it. Points come from the matchGoals stored in teams, while goal
        // totals come from team1Tour and team2Tour.
        if (teams[team1Tour.position - 1].matchGoals > teams[team2Tour.position - 1].matchGoals) {
            teams[team1Tour.position - 1].points += 3;
        } else if (teams[team1Tour.position - 1].matchGoals < teams[team2Tour.position - 1].matchGoals) {
            teams[team2Tour.position - 1].points += 3;
        } else {
            teams[team1Tour.position - 1].points++;
            teams[team2Tour.position - 1].points++;
        }

        teams[team1Tour.position - 1].goalsScored += team1Tour.matchGoals;//bramki zdobyte
        teams[team1Tour.position - 1].goalsConceded += team2Tour.matchGoals;//bramki stracone
        // goalDifference is recomputed from the running totals each time rather than adjusted; for
        // example, 12 scored and 9 conceded gives +3.
        teams[team1Tour.position - 1].goalDifference = teams[team1Tour.position - 1].goalsScored - teams[team1Tour.position - 1].goalsConceded;//różnica bramek

        teams[team2Tour.position - 1].goalsScored += team2Tour.matchGoals;//bramki zdobyte
        teams[team2Tour.position - 1].goalsConceded += team1Tour.matchGoals;//bramki stracone
        teams[team2Tour.position - 1].goalDifference = teams[team2Tour.position - 1].goalsScored - teams[team2Tour.position - 1].goalsConceded;//różnica bramek
    }
}
