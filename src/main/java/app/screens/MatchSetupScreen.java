package app.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

import app.Game;
import app.GamePrefs;
import audio.Sound;
import drawables.Drawable;
import engine.Gdx;
import engine.Screen;
import scene.ButtonActor;
import scene.ClickHandler;
import scene.InputEvent;
import scene.SceneStage;
import widgets.Image;

/**
 * Match setup screen with wrap-around pickers for stadium, ball, net, time of day, match length
 * and level. Selections persist through the game preferences.
 */
public class MatchSetupScreen implements Screen {

    /**
     * Each index is a position in its option list, kept in range by the wrap-around in the arrow
     * handlers. An index is saved as a position, so if the unlocked balls or nets change, the same
     * index can name a different item.
     */
    private int stadiumIndex;
    private int ballIndex;
    private int timeIndex;
    private int matchTimeIndex;
    private int levelIndex;
    private int netIndex;
    private String[] stadiumNames = {"stadium1", "stadium2", "stadium3"};
    /**
     * Only unlocked balls are listed, so a ball's position here is not its number. With ball1 and
     * ball3 unlocked, index 1 is "ball3".
     */
    private ArrayList<String> ballNames = new ArrayList<>();
    private String[] timeOptions = {"Noc", "Dzie\u0144", "Popo\u0142udnie"};
    private String[] matchTimeOptions = {"90 sek", "120 sek", "150 sek"};
    /**
     * Level names in display order. levelIndex is a position in this array.
     */
    private String[] levelNames = {"\u0141atwo", "\u015aredni", "Ci\u0119\u017cko"};
    private ArrayList<String> netNames = new ArrayList<>();
    private Game game;
    private SceneStage stage;

    public MatchSetupScreen(final Game game) {
        this.game = game;

        stage = new SceneStage();
        stage.setViewport(game.viewport);
        // Input is routed to this stage as soon as the screen is built, before it is shown.
        Gdx.input.setInputProcessor(stage);

        // ball1 is always present, so the list is never empty and index 0 is always valid.
        ballNames.add("ball1");
        if (game.prefs.getBoolean("isBall2Unlocked", false)) {
            ballNames.add("ball2");
        }
        if (game.prefs.getBoolean("isBall3Unlocked", false)) {
            ballNames.add("ball3");
        }
        if (game.prefs.getBoolean("isBall4Unlocked", false)) {
            ballNames.add("ball4");
        }
        if (game.prefs.getBoolean("isBall5Unlocked", false)) {
            ballNames.add("ball5");
        }

        // net1 is always present, so the net list always has at least one entry.
        netNames.add("net1");
        if (game.prefs.getBoolean("isNet2Unlocked", false)) {
            netNames.add("net2");
        }
        if (game.prefs.getBoolean("isNet3Unlocked", false)) {
            netNames.add("net3");
        }
        if (game.prefs.getBoolean("isNet4Unlocked", false)) {
            netNames.add("net4");
        }
        if (game.prefs.getBoolean("isNet5Unlocked", false)) {
            netNames.add("net5");
        }
        if (game.prefs.getBoolean("isNet6Unlocked", false)) {
            netNames.add("net6");
        }

        // Must run after both unlock lists are filled. The images and labels below read the lists
        // at the loaded indices, so each saved index must be below its list's size or the get
        // calls throw.
        loadIndices(game.prefs);

        stage.addActor(new Image(game.atlas.findRegion("background-menu")));

        Table mainTable = new Table();
        mainTable.O0(true);
        mainTable.t1();
        stage.addActor(mainTable);

        Table stadiumTable = new Table();
        stadiumTable.T0(new Drawable(game.atlas.findRegion("selectBallNetStadWindow")));
        mainTable.Q0(stadiumTable);

        // The header colour is given in 0–255 channels scaled to 0–1: 49/255 ≈ 0.19, 167/255 ≈
        // 0.65, 226/255 ≈ 0.89.
        Label stadiumLabel1 = new Label("Stadion", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        stadiumTable.Q0(stadiumLabel1).d(3).r(-5);

        stadiumTable.q1();

        // The atlas region is the stadium name plus "Menu", e.g. "stadium2Menu".
        Image stadiumIm = new Image(game.atlas.findRegion(stadiumNames[stadiumIndex] + "Menu"));
        stadiumTable.Q0(stadiumIm).d(3).r(3).o(4);

        stadiumTable.q1();

        ButtonActor stadiumPrevButton = new ImageButton(new Drawable(game.atlas.findRegion("smallBack1")));
        stadiumTable.Q0(stadiumPrevButton);

        // Shown numbers are 1-based, so index 0 reads "Stadion 1".
        final Label stadiumLabel2 = new Label("Stadion " + (stadiumIndex + 1), new Label.LabelStyle(game.valueFont, Color.e));
        stadiumLabel2.x0(1);
        stadiumTable.Q0(stadiumLabel2).z(135);

        ButtonActor stadiumNextButton = new ImageButton(new Drawable(game.atlas.findRegion("smallArrow1")));
        stadiumTable.Q0(stadiumNextButton);

        stadiumPrevButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The click sound plays only when sound is enabled. A missing setting counts as
                // enabled.
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Wraps at the ends. Going back from 0 lands on the last stadium, and going
                // forward from the last lands on 0.
                if (stadiumIndex > 0) {
                    stadiumIndex--;
                } else {
                    stadiumIndex = stadiumNames.length - 1;
                }
                stadiumIm.setDrawable(new Drawable(game.atlas.findRegion(stadiumNames[stadiumIndex] + "Menu")));
                stadiumLabel2.B0("Stadion " + (stadiumIndex + 1));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        stadiumNextButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (stadiumIndex < stadiumNames.length - 1) {
                    stadiumIndex++;
                } else {
                    stadiumIndex = 0;
                }
                stadiumIm.setDrawable(new Drawable(game.atlas.findRegion(stadiumNames[stadiumIndex] + "Menu")));
                stadiumLabel2.B0("Stadion " + (stadiumIndex + 1));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        Table ballTable = new Table();
        ballTable.T0(new Drawable(game.atlas.findRegion("selectBallNetStadWindow")));
        mainTable.Q0(ballTable).p(5);

        Label ballLabel1 = new Label("Pi\u0142ka", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        ballTable.Q0(ballLabel1).d(3).r(-5);

        ballTable.q1();

        Image ballIm = new Image(game.atlas.findRegion(ballNames.get(ballIndex)));
        ballTable.Q0(ballIm).d(3).r(13).o(15);

        ballTable.q1();

        ButtonActor ballPrevButton = new ImageButton(new Drawable(game.atlas.findRegion("smallBack1")));
        ballTable.Q0(ballPrevButton);

        // The label shows the digits after "ball", not the index. With ball1 and ball3 unlocked
        // and index 1, "ball3".substring(4) gives "3", so the label reads "Piłka 3".
        final Label ballLabel2 = new Label("Pi\u0142ka " + ballNames.get(ballIndex).substring(4), new Label.LabelStyle(game.valueFont, Color.e));
        ballLabel2.x0(1);
        ballTable.Q0(ballLabel2).z(135);

        ButtonActor ballNextButton = new ImageButton(new Drawable(game.atlas.findRegion("smallArrow1")));
        ballTable.Q0(ballNextButton);

        ballPrevButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (ballIndex > 0) {
                    ballIndex--;
                } else {
                    // The last index comes from the list's current size, which is at least 1
                    // because ball1 is always added.
                    ballIndex = ballNames.size() - 1;
                }
                ballIm.setDrawable(new Drawable(game.atlas.findRegion(ballNames.get(ballIndex))));
                ballLabel2.B0("Pi\u0142ka " + ballNames.get(ballIndex).substring(4));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        ballNextButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (ballIndex < ballNames.size() - 1) {
                    ballIndex++;
                } else {
                    ballIndex = 0;
                }
                ballIm.setDrawable(new Drawable(game.atlas.findRegion(ballNames.get(ballIndex))));
                ballLabel2.B0("Pi\u0142ka " + ballNames.get(ballIndex).substring(4));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        mainTable.q1().r(18).o(18);

        Table netTable = new Table();
        netTable.T0(new Drawable(game.atlas.findRegion("selectBallNetStadWindow")));
        mainTable.Q0(netTable);

        Label netLabel1 = new Label("Siatka", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        netTable.Q0(netLabel1).d(3).r(-5);

        netTable.q1();

        // The net picture region is the name plus "Image", e.g. "net3Image".
        Image netIm = new Image(game.atlas.findRegion(netNames.get(netIndex) + "Image"));
        netTable.Q0(netIm).d(3).r(13).o(12);

        netTable.q1();

        ButtonActor netPrevButton = new ImageButton(new Drawable(game.atlas.findRegion("smallBack1")));
        netTable.Q0(netPrevButton);

        // "net" is three characters, so substring(3) leaves the net's number, e.g. "net5" gives
        // "5".
        final Label netLabel2 = new Label("Siatka " + netNames.get(netIndex).substring(3), new Label.LabelStyle(game.valueFont, Color.e));
        netLabel2.x0(1);
        netTable.Q0(netLabel2).z(135);

        ButtonActor netNextButton = new ImageButton(new Drawable(game.atlas.findRegion("smallArrow1")));
        netTable.Q0(netNextButton);

        netPrevButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (netIndex > 0) {
                    netIndex--;
                } else {
                    netIndex = netNames.size() - 1;
                }
                netIm.setDrawable(new Drawable(game.atlas.findRegion(netNames.get(netIndex) + "Image")));
                netLabel2.B0("Siatka " + netNames.get(netIndex).substring(3));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        netNextButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (netIndex < netNames.size() - 1) {
                    netIndex++;
                } else {
                    netIndex = 0;
                }
                netIm.setDrawable(new Drawable(game.atlas.findRegion(netNames.get(netIndex) + "Image")));
                netLabel2.B0("Siatka " + netNames.get(netIndex).substring(3));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        Table timeTable = new Table();
        timeTable.T0(new Drawable(game.atlas.findRegion("selectTimeWindow")));
        mainTable.Q0(timeTable).p(5);

        Label timeLabel = new Label("Czas", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        timeTable.Q0(timeLabel).d(3).r(-7).o(7);

        timeTable.q1().r(18);

        ButtonActor timePrevButton = new ImageButton(new Drawable(game.atlas.findRegion("smallBack1")));
        timeTable.Q0(timePrevButton);

        final Label timeLabel2 = new Label(timeOptions[timeIndex], new Label.LabelStyle(game.valueFont, Color.e));
        timeLabel2.x0(1);
        timeTable.Q0(timeLabel2).z(135).o(-4);

        ButtonActor timeNextButton = new ImageButton(new Drawable(game.atlas.findRegion("smallArrow1")));
        timeTable.Q0(timeNextButton);

        timePrevButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (timeIndex > 0) {
                    timeIndex--;
                } else {
                    timeIndex = timeOptions.length - 1;
                }
                timeLabel2.B0(timeOptions[timeIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        timeNextButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (timeIndex < timeOptions.length - 1) {
                    timeIndex++;
                } else {
                    timeIndex = 0;
                }
                timeLabel2.B0(timeOptions[timeIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        timeTable.q1().r(26);

        ButtonActor matchTimePrevButton = new ImageButton(new Drawable(game.atlas.findRegion("smallBack1")));
        timeTable.Q0(matchTimePrevButton);

        // The label is created even when penalties mode leaves it off the table, because the arrow
        // handlers below still update it.
        final Label matchTimeLabel = new Label(matchTimeOptions[matchTimeIndex], new Label.LabelStyle(game.valueFont, Color.e));
        matchTimeLabel.x0(1);

        // In penalties mode the match length is hidden, an empty cell keeps the layout
        if (!game.prefs.getBoolean("playPenalties", false)) {
            timeTable.Q0(matchTimeLabel).z(135).o(-4);
        } else {
            timeTable.P0().z(135).j(matchTimeLabel.y());
        }

        ButtonActor matchTimeNextButton = new ImageButton(new Drawable(game.atlas.findRegion("smallArrow1")));
        timeTable.Q0(matchTimeNextButton);

        // These arrows stay active in penalties mode, so they still change matchTimeIndex and the
        // value saved on leaving.
        matchTimePrevButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (matchTimeIndex > 0) {
                    matchTimeIndex--;
                } else {
                    matchTimeIndex = matchTimeOptions.length - 1;
                }
                matchTimeLabel.B0(matchTimeOptions[matchTimeIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        matchTimeNextButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (matchTimeIndex < matchTimeOptions.length - 1) {
                    matchTimeIndex++;
                } else {
                    matchTimeIndex = 0;
                }
                matchTimeLabel.B0(matchTimeOptions[matchTimeIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        mainTable.q1();

        Table levelTable = new Table();
        levelTable.T0(new Drawable(game.atlas.findRegion("selectLevelWindow")));
        // In penalties mode the level picker is not added. An empty cell stands in its place,
        // sized from levelTable, so the rows below keep their position.
        if (!game.prefs.getBoolean("playPenalties", false)) {
            mainTable.Q0(levelTable).d(2);
        } else {
            mainTable.P0().j(levelTable.e()).d(2);
        }

        Label levelLabel1 = new Label("Poziom", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        levelTable.Q0(levelLabel1).d(3).r(-5);

        levelTable.q1().r(23);

        ButtonActor levelPrevButton = new ImageButton(new Drawable(game.atlas.findRegion("smallBack1")));
        levelTable.Q0(levelPrevButton);

        final Label levelLabel2 = new Label(levelNames[levelIndex], new Label.LabelStyle(game.valueFont, Color.e));
        levelLabel2.x0(1);
        levelTable.Q0(levelLabel2).z(135).o(-4);

        ButtonActor levelNextButton = new ImageButton(new Drawable(game.atlas.findRegion("smallArrow1")));
        levelTable.Q0(levelNextButton);

        levelPrevButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (levelIndex > 0) {
                    levelIndex--;
                } else {
                    levelIndex = levelNames.length - 1;
                }
                levelLabel2.B0(levelNames[levelIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        levelNextButton.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (levelIndex < levelNames.length - 1) {
                    levelIndex++;
                } else {
                    levelIndex = 0;
                }
                levelLabel2.B0(levelNames[levelIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        mainTable.q1();

        Table buttonTable = new Table();
        buttonTable.O0(true);
        buttonTable.U0();
        stage.addActor(buttonTable);

        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new Drawable(game.atlas.findRegion("mediumButton1"));
        buttonStyle.down = new Drawable(game.atlas.findRegion("mediumButton2"));
        buttonStyle.font = game.valueFont;

        ButtonActor backButton = new ImageTextButton("plecy", buttonStyle);

        // A SubMatchScreen gets only a back button that returns to MenuScreen. This screen itself
        // gets back to TitleScreen plus a play button to SettingsScreen.
        if (this instanceof SubMatchScreen) {
            buttonTable.Q0(backButton).l().p(-210).o(50);
            backButton.addListener(new ClickHandler() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (game.prefs.getBoolean("sound.enabled", true)) {
                        game.assets.get("audio/backButton.wav", Sound.class).play();
                    }
                    // Indices are saved before leaving, so the choices are restored by loadIndices
                    // next time this screen is built.
                    saveIndices(game.prefs);
                    returnToMenu();
                    return false;
                }
            });
        } else {
            buttonTable.Q0(backButton).l().q(100).o(50);
            backButton.addListener(new ClickHandler() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (game.prefs.getBoolean("sound.enabled", true)) {
                        game.assets.get("audio/backButton.wav", Sound.class).play();
                    }
                    saveIndices(game.prefs);
                    game.setScreen(new ScreenTransition(game.getScreen(), new TitleScreen(game)));
                    return false;
                }
            });

            ButtonActor playButton = new ImageTextButton("gra\u0107", buttonStyle);
            buttonTable.Q0(playButton).s().p(72).o(50);
            playButton.addListener(new ClickHandler() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (game.prefs.getBoolean("sound.enabled", true)) {
                        game.assets.get("audio/nextButton.wav", Sound.class).play();
                    }
                    saveIndices(game.prefs);
                    game.setScreen(new ScreenTransition(game.getScreen(), new SettingsScreen(game)));
                    return false;
                }
            });
        }
    }

    private void returnToMenu() {
        game.setScreen(new ScreenTransition(this, new MenuScreen(game)));
    }

    /**
     * Called from the constructor before any widget reads an index, so overriding it changes the
     * starting selection of every picker.
     */
    protected void loadIndices(GamePrefs prefs) {
        stadiumIndex = prefs.getInteger("indexStadium");
        ballIndex = prefs.getInteger("indexBall");
        matchTimeIndex = prefs.getInteger("indexMatchTime");
        timeIndex = prefs.getInteger("indexTime");
        levelIndex = prefs.getInteger("indexLevel");
        netIndex = prefs.getInteger("indexNet");
    }

    /**
     * Stores each option's name next to its index. Every index must be in range here too, since
     * the array reads and list gets throw otherwise.
     */
    protected void saveIndices(GamePrefs prefs) {
        prefs.putInteger("indexStadium", stadiumIndex);
        prefs.putString("nameStadium", stadiumNames[stadiumIndex]);
        prefs.putInteger("indexBall", ballIndex);
        prefs.putString("nameBall", ballNames.get(ballIndex));
        prefs.putInteger("indexNet", netIndex);
        prefs.putString("nameNet", netNames.get(netIndex));
        prefs.putInteger("indexLevel", levelIndex);
        prefs.putString("nameLevel", levelNames[levelIndex]);
        prefs.putInteger("indexMatchTime", matchTimeIndex);
        prefs.putString("nameMatchTime", matchTimeOptions[matchTimeIndex]);
        prefs.putInteger("indexTime", timeIndex);
        prefs.putString("nameTime", timeOptions[timeIndex]);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black before the stage is updated and drawn, so nothing from the
        // previous frame remains.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // 16384: colour buffer bit
        Gdx.gl.glClear(16384);
        stage.act();
        stage.draw();
    }

    @Override
    public void show() { }

    @Override
    public void hide() { }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

}
