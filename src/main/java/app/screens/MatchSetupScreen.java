/*
 * Builds a match setup menu on a scene2d Stage where the player steps through stadium, ball, net,
 * time of day, match length and difficulty with left and right arrows, then leaves through back or
 * play buttons. The constructor reads unlock flags from game.prefs to decide which balls and nets
 * are offered, restores the last choices through loadIndices, and lays out one bordered table per
 * option inside a top-aligned main table. Each arrow listener changes one index field and redraws
 * only that option's image or label. Before any screen change saveIndices writes every choice back
 * to prefs, and the playPenalties flag hides the match length and level controls.
 */
package app.screens;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

import app.core.Game;
import app.core.GamePrefs;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MatchSetupScreen implements Screen {

    /**
     * Each index is a position in its option list, kept in range by the wrap-around in the arrow
     * handlers. The ball and net are found again by their saved names, since a newly unlocked item
     * can move the chosen one to another position.
     */
    private int stadiumIndex;
    private int ballIndex;
    private int timeIndex;
    private int matchTimeIndex;
    private int levelIndex;
    private int netIndex;
    /**
     * Each name plus "Menu" is the atlas key for the preview picture, and the label shows the
     * position plus one, so index 2 reads "Stadion 3".
     */
    private String[] stadiumNames = {"stadium1", "stadium2", "stadium3"};
    /**
     * Starts with ball1 and grows in the constructor by each unlocked ball in order, so it is
     * never empty and index 0 is always valid; the names double as atlas region keys.
     */
    private ArrayList<String> ballNames = new ArrayList<>();
    /**
     * Fixed option lists whose entries are shown as label text and saved under the matching name
     * keys; their indices are restored from prefs as plain numbers.
     */
    private String[] timeOptions = {"Noc", "Dzie\u0144", "Popo\u0142udnie"};
    private String[] matchTimeOptions = {"90 sek", "120 sek", "150 sek"};
    private String[] levelNames = {"\u0141atwo", "\u015aredni", "Ci\u0119\u017cko"};
    /**
     * Same scheme as ballNames starting from net1; the atlas key for a net's picture is its name
     * plus "Image".
     */
    private ArrayList<String> netNames = new ArrayList<>();
    /**
     * Shared game object supplying the viewport, atlas, fonts, asset manager and preferences used
     * by every part of this screen.
     */
    private Game game;
    /**
     * Holds every actor of the screen; created in the constructor and released in dispose.
     */
    private Stage stage;

    public MatchSetupScreen(final Game game) {
        this.game = game;

        // The stage uses the game's shared viewport and receives input from construction on, since
        // show() is empty.
        stage = new Stage();
        stage.setViewport(game.viewport);
        Gdx.input.setInputProcessor(stage);

        // Each ball beyond the first appears only when its unlock flag is true; locked ones are
        // skipped, so with ball2 and ball4 unlocked the list is ball1, ball2, ball4 and position 2
        // holds ball4.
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

        // Nets follow the same rule, with up to six entries.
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

        // Must run after both unlock lists are filled: the saved ball and net are looked up in
        // them, and the images and labels below read the lists at the loaded indices.
        loadIndices(game.prefs);

        // Added first, so the stage draws it beneath every table added later.
        stage.addActor(new Image(game.atlas.findRegion("background-menu")));

        // Full-screen grid aligned to the top: the first row holds stadium and ball, the second
        // net and time, the third the level box spanning both columns.
        Table mainTable = new Table();
        mainTable.setFillParent(true);
        mainTable.top();
        stage.addActor(mainTable);

        Table stadiumTable = new Table();
        stadiumTable.background(new TextureRegionDrawable(game.atlas.findRegion("selectBallNetStadWindow")));
        mainTable.add(stadiumTable);

        // Color takes 0 to 1 floats, so each 0 to 255 component is divided by 255; the same header
        // colour is built again for every box.
        Label stadiumTitleLabel = new Label("Stadion", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        // Spans the three cells of the arrow row below it; the negative top padding pulls the
        // title upward.
        stadiumTable.add(stadiumTitleLabel).colspan(3).padTop(-5);

        stadiumTable.row();

        // stadiumIndex indexes the array directly here, so the value loaded from prefs must be 0
        // to 2.
        Image stadiumImage = new Image(game.atlas.findRegion(stadiumNames[stadiumIndex] + "Menu"));
        stadiumTable.add(stadiumImage).colspan(3).padTop(3).padBottom(4);

        stadiumTable.row();

        // Arrow row: previous button, a centred value label fixed at 135 wide, next button; the
        // same three-cell pattern repeats in every box.
        Actor stadiumPrevButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallBack1")));
        stadiumTable.add(stadiumPrevButton);

        final Label stadiumValueLabel = new Label("Stadion " + (stadiumIndex + 1), new Label.LabelStyle(game.valueFont, Color.WHITE));
        stadiumValueLabel.setAlignment(Align.center);
        stadiumTable.add(stadiumValueLabel).width(135);

        Actor stadiumNextButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallArrow1")));
        stadiumTable.add(stadiumNextButton);

        // Steps back with wrap-around: from 0 it jumps to the last stadium, index 2, and both
        // picture and label are rebuilt from the new index. The click sound plays unless
        // sound.enabled is stored as false.
        stadiumPrevButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (stadiumIndex > 0) {
                    stadiumIndex--;
                } else {
                    stadiumIndex = stadiumNames.length - 1;
                }
                stadiumImage.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(stadiumNames[stadiumIndex] + "Menu")));
                stadiumValueLabel.setText("Stadion " + (stadiumIndex + 1));
                // InputListener's default touchDown returns false, so the listener acts on press
                // and gets no touchUp or drag for this touch.
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Steps forward; past the last stadium it wraps to 0, so 2 becomes 0.
        stadiumNextButton.addListener(new InputListener() {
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
                stadiumImage.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(stadiumNames[stadiumIndex] + "Menu")));
                stadiumValueLabel.setText("Stadion " + (stadiumIndex + 1));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        Table ballTable = new Table();
        ballTable.background(new TextureRegionDrawable(game.atlas.findRegion("selectBallNetStadWindow")));
        mainTable.add(ballTable).padLeft(5);

        Label ballTitleLabel = new Label("Pi\u0142ka", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        ballTable.add(ballTitleLabel).colspan(3).padTop(-5);

        ballTable.row();

        // ballIndex was clamped to at least 0 by loadIndices, so this lookup starts on the saved
        // ball or on ball1.
        Image ballImage = new Image(game.atlas.findRegion(ballNames.get(ballIndex)));
        ballTable.add(ballImage).colspan(3).padTop(13).padBottom(15);

        ballTable.row();

        Actor ballPrevButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallBack1")));
        ballTable.add(ballPrevButton);

        // substring(4) drops the four-letter ball prefix, so "ball3" shows as 3.
        final Label ballValueLabel = new Label("Pi\u0142ka " + ballNames.get(ballIndex).substring(4), new Label.LabelStyle(game.valueFont, Color.WHITE));
        ballValueLabel.setAlignment(Align.center);
        ballTable.add(ballValueLabel).width(135);

        Actor ballNextButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallArrow1")));
        ballTable.add(ballNextButton);

        // Wraps within the current unlocked list, so its size sets the cycle: with three balls,
        // pressing back at 0 lands on 2.
        ballPrevButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (ballIndex > 0) {
                    ballIndex--;
                } else {
                    ballIndex = ballNames.size() - 1;
                }
                ballImage.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(ballNames.get(ballIndex))));
                ballValueLabel.setText("Pi\u0142ka " + ballNames.get(ballIndex).substring(4));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Forward step with wrap; with a single unlocked ball the index stays 0 and the same
        // picture is redrawn.
        ballNextButton.addListener(new InputListener() {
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
                ballImage.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(ballNames.get(ballIndex))));
                ballValueLabel.setText("Pi\u0142ka " + ballNames.get(ballIndex).substring(4));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Starts the second row with 18 units of space above and below it.
        mainTable.row().padTop(18).padBottom(18);

        Table netTable = new Table();
        netTable.background(new TextureRegionDrawable(game.atlas.findRegion("selectBallNetStadWindow")));
        mainTable.add(netTable);

        Label netTitleLabel = new Label("Siatka", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        netTable.add(netTitleLabel).colspan(3).padTop(-5);

        netTable.row();

        // netIndex was clamped by loadIndices, and the region key is the net name plus "Image",
        // for example "net2Image".
        Image netImage = new Image(game.atlas.findRegion(netNames.get(netIndex) + "Image"));
        netTable.add(netImage).colspan(3).padTop(13).padBottom(12);

        netTable.row();

        Actor netPrevButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallBack1")));
        netTable.add(netPrevButton);

        // substring(3) removes the three-letter net prefix, so "net6" shows as 6.
        final Label netValueLabel = new Label("Siatka " + netNames.get(netIndex).substring(3), new Label.LabelStyle(game.valueFont, Color.WHITE));
        netValueLabel.setAlignment(Align.center);
        netTable.add(netValueLabel).width(135);

        Actor netNextButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallArrow1")));
        netTable.add(netNextButton);

        // Same wrap as the ball arrows, bounded by the number of unlocked nets.
        netPrevButton.addListener(new InputListener() {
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
                netImage.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(netNames.get(netIndex) + "Image")));
                netValueLabel.setText("Siatka " + netNames.get(netIndex).substring(3));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Forward step; past the last unlocked net it returns to net1 at index 0.
        netNextButton.addListener(new InputListener() {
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
                netImage.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(netNames.get(netIndex) + "Image")));
                netValueLabel.setText("Siatka " + netNames.get(netIndex).substring(3));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // This box holds two arrow rows, time of day and match length, and has no picture.
        Table timeTable = new Table();
        timeTable.background(new TextureRegionDrawable(game.atlas.findRegion("selectTimeWindow")));
        mainTable.add(timeTable).padLeft(5);

        Label timeTitleLabel = new Label("Czas", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        timeTable.add(timeTitleLabel).colspan(3).padTop(-7).padBottom(7);

        timeTable.row().padTop(18);

        Actor timePrevButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallBack1")));
        timeTable.add(timePrevButton);

        // timeIndex indexes the array directly, so the saved value must be 0 to 2.
        final Label timeValueLabel = new Label(timeOptions[timeIndex], new Label.LabelStyle(game.valueFont, Color.WHITE));
        timeValueLabel.setAlignment(Align.center);
        timeTable.add(timeValueLabel).width(135).padBottom(-4);

        Actor timeNextButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallArrow1")));
        timeTable.add(timeNextButton);

        // Cycles through the three time-of-day entries; only the label text changes.
        timePrevButton.addListener(new InputListener() {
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
                timeValueLabel.setText(timeOptions[timeIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        timeNextButton.addListener(new InputListener() {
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
                timeValueLabel.setText(timeOptions[timeIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Second arrow row, for match length, placed 26 units below the first.
        timeTable.row().padTop(26);

        Actor matchTimePrevButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallBack1")));
        timeTable.add(matchTimePrevButton);

        final Label matchTimeLabel = new Label(matchTimeOptions[matchTimeIndex], new Label.LabelStyle(game.valueFont, Color.WHITE));
        matchTimeLabel.setAlignment(Align.center);

        // In penalties mode the match length is hidden, an empty cell keeps the layout
        if (!game.prefs.getBoolean("playPenalties", false)) {
            timeTable.add(matchTimeLabel).width(135).padBottom(-4);
        } else {
            // The empty cell takes the label's width and height so the arrows keep their columns.
            timeTable.add().width(135).height(matchTimeLabel.getHeight());
        }

        Actor matchTimeNextButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallArrow1")));
        timeTable.add(matchTimeNextButton);

        // The arrows are added in both modes, so in penalties mode they still change
        // matchTimeIndex, which is saved like the other choices.
        matchTimePrevButton.addListener(new InputListener() {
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
                matchTimeLabel.setText(matchTimeOptions[matchTimeIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        matchTimeNextButton.addListener(new InputListener() {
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
                matchTimeLabel.setText(matchTimeOptions[matchTimeIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        mainTable.row();

        // In penalties mode levelTable is built but never placed, so it is neither drawn nor
        // touchable; an empty cell of its preferred height takes its place across both columns.
        Table levelTable = new Table();
        levelTable.background(new TextureRegionDrawable(game.atlas.findRegion("selectLevelWindow")));
        if (!game.prefs.getBoolean("playPenalties", false)) {
            mainTable.add(levelTable).colspan(2);
        } else {
            mainTable.add().height(levelTable.getPrefHeight()).colspan(2);
        }

        Label levelTitleLabel = new Label("Poziom", new Label.LabelStyle(game.headerFont, new Color(49f / 255f, 167f / 255f, 226f / 255f, 1)));
        levelTable.add(levelTitleLabel).colspan(3).padTop(-5);

        levelTable.row().padTop(23);

        Actor levelPrevButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallBack1")));
        levelTable.add(levelPrevButton);

        final Label levelValueLabel = new Label(levelNames[levelIndex], new Label.LabelStyle(game.valueFont, Color.WHITE));
        levelValueLabel.setAlignment(Align.center);
        levelTable.add(levelValueLabel).width(135).padBottom(-4);

        Actor levelNextButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("smallArrow1")));
        levelTable.add(levelNextButton);

        // Cycles through the three difficulty names, wrapping at both ends.
        levelPrevButton.addListener(new InputListener() {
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
                levelValueLabel.setText(levelNames[levelIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        levelNextButton.addListener(new InputListener() {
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
                levelValueLabel.setText(levelNames[levelIndex]);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        mainTable.row();

        // A separate full-screen table pinned to the bottom, so the buttons sit below the option
        // grid regardless of its size.
        Table buttonTable = new Table();
        buttonTable.setFillParent(true);
        buttonTable.bottom();
        stage.addActor(buttonTable);

        // One style shared by all buttons: mediumButton1 when up, mediumButton2 while pressed.
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("mediumButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("mediumButton2"));
        buttonStyle.font = game.valueFont;

        Actor backButton = new ImageTextButton("plecy", buttonStyle);

        // A MatchContinueScreen gets only a back button that returns to MatchScreen. This screen itself
        // gets back to TeamSelectScreen2 plus a play button to MatchScreen2.
        if (this instanceof MatchContinueScreen) {
            // With no play button beside it, the negative left padding moves the lone back button
            // further left.
            buttonTable.add(backButton).left().padLeft(-210).padBottom(50);
            backButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (game.prefs.getBoolean("sound.enabled", true)) {
                        game.assets.get("audio/backButton.wav", Sound.class).play();
                    }
                    // Choices are saved before leaving, so reopening this screen restores them
                    // through loadIndices.
                    saveIndices(game.prefs);
                    returnToLeague();
                    // Returning false means this listener receives no further events for this
                    // touch.
                    return false;
                }
            });
        } else {
            buttonTable.add(backButton).left().padRight(100).padBottom(50);
            backButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (game.prefs.getBoolean("sound.enabled", true)) {
                        game.assets.get("audio/backButton.wav", Sound.class).play();
                    }
                    saveIndices(game.prefs);
                    // The outgoing screen comes from game.getScreen(), and a new TeamSelectScreen2
                    // is built on every press.
                    game.setScreen(new FadeScreen(game.getScreen(), new TeamSelectScreen2(game)));
                    return false;
                }
            });

            Actor playButton = new ImageTextButton("gra\u0107", buttonStyle);
            buttonTable.add(playButton).right().padLeft(72).padBottom(50);
            playButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (game.prefs.getBoolean("sound.enabled", true)) {
                        game.assets.get("audio/nextButton.wav", Sound.class).play();
                    }
                    saveIndices(game.prefs);
                    // Saves first, then switches through FadeScreen to a newly built MatchScreen2.
                    game.setScreen(new FadeScreen(game.getScreen(), new MatchScreen2(game)));
                    return false;
                }
            });
        }
    }

    /**
     * Switches to a new MatchScreen through FadeScreen, passing this screen as the outgoing one.
     */
    private void returnToLeague() {
        game.setScreen(new FadeScreen(this, new MatchScreen(game)));
    }

    /**
     * Ball and net come back by name: indexOf gives -1 when the saved name is absent from the
     * current list, such as a ball not unlocked now, and Math.max turns that into 0, the first
     * item. The other four are taken as stored, so they must hold 0 to 2 for the array lookups in
     * the constructor. It is protected, so a subclass may override it; because the constructor
     * calls it, an override runs before that subclass's own field initialisers.
     */
    protected void loadIndices(GamePrefs prefs) {
        stadiumIndex = prefs.getInteger("indexStadium");
        ballIndex = Math.max(ballNames.indexOf(prefs.getString("nameBall")), 0);
        matchTimeIndex = prefs.getInteger("indexMatchTime");
        timeIndex = prefs.getInteger("indexTime");
        levelIndex = prefs.getInteger("indexLevel");
        netIndex = Math.max(netNames.indexOf(prefs.getString("nameNet")), 0);
    }

    /**
     * Writes each choice twice, as position and as name; loadIndices reads back the names for ball
     * and net and the positions for the rest. Every exit button calls it before changing screen.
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
        // Updates the viewport the stage shares with game to the new window size.
        stage.getViewport().update(width, height);
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black before drawing; the delta argument is not passed on, as
        // Stage.act() reads the frame time itself, capped at 1/30 second.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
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

    @Override
    public void dispose() {
        // Releases only the stage; the atlas, fonts and sounds are reached through game and are
        // not disposed here.
        stage.dispose();
    }

}
