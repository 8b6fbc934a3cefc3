package app.screens;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.GL20;
import app.core.Game;
import app.core.GamePrefs;
import app.level.Hitbox;
import app.level.LevelWalls;
import app.level.LowerDragPlayer;
import app.level.MouseBallController;
import app.level.PhysicsPlayer;
import app.level.PlayerBall;
import app.level.ResultHud;
import app.level.RopeNet;
import app.level.Team;
import app.level.TrailEffect;
import app.level.UpperDragPlayer;
import app.physics.ContactHandler;
import box2dLight.DirectionalLight;
import box2dLight.RayHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Runs one match and an optional penalty shootout. Bodies live in metres and are drawn at 32
 * pixels per metre, so 6.875 m is 220 px and 11.5625 m is 370 px. These are the centre of the 440
 * by 740 layout that the pause button and settings window are placed against.
 */
public class MatchScreen2 implements Screen, InputProcessor {
    //define variables
    private Game game;
    private ShaderProgram shader;
    private boolean paused = false;
    private boolean matchOver = false;
    private boolean ballOut = false;
    private boolean team1Scored = false;
    private boolean team2Scored = false;
    /**
     * Counts frames since matchOver became true. update resets it to 0 on every running frame, and
     * the whistle, result and ad steps key on the exact values 1, 30, 60 and 300.
     */
    int whistleFrames = 0;
    int pauseFrames = 0;
    private long lastTime;
    private long whistleStartTime;
    private Vector2 targetPoint;
    private Vector2 touchPoint;
    private World world;
    private DirectionalLight spotLight;
    private RayHandler rayHandler;
    private Hitbox penaltyArea1, penaltyArea2;
    private TextureRegion stadiumTexture;
    private RopeNet topGoal, bottomGoal;
    private boolean team1Turn = true;
    private int penaltyGoals1;
    private float timeAccumulator;
    private int elapsedSeconds = 0;
    private boolean shotTaken = false;
    private Vector2 penaltyOffset = new Vector2();
    private boolean touchInPenaltyArea = false;
    private boolean penaltyShootout = false;
    private boolean penaltySetupPending = true;
    private boolean cheerPending = true;
    /**
     * Also read by the watch-video reward, which grants this amount a second time.
     */
    private int coinsWon;
    private int randomRoll;
    private Label tapLabel;
    private boolean started;
    private boolean penaltyShootoutOver;
    private boolean resultsPending;
    private Table overlayTable;
    private Table coinsTable;
    private Label coinsLabel;
    private String coinsText;
    private boolean team1YellowCard, team2YellowCard;
    private boolean team1RedCard, team2RedCard;
    private boolean matchEndPending;
    private boolean forfeitDone;
    private boolean penaltiesNeeded;
    /**
     * Frames the ball has spent past a goal line in regular play.
     */
    int cheerCounter;
    private String opponentType;
    private PlayerBall ball;
    private PhysicsPlayer humanPlayer;
    private PhysicsPlayer opponent;
    private ResultHud resultHud;
    private TrailEffect aimTrail;
    private boolean quitAdPending;
    private Team team1, team2;
    private Vector2 handPosition;
    private TextureRegion handTexture;
    private TextureRegion zoneTexture;
    private int zoneAnimWidth;
    private int zoneAnimHeight;
    /**
     * Five shots each; one more per side is added after each tied round.
     */
    private int penaltyGoals2, penaltyShotsLeft1 = 5, penaltyShotsLeft2 = 5;
    /**
     * Whole seconds the ball has stayed without a break in the lower half (team1) or upper half
     * (team2).
     */
    private long team1StuckTime;
    private long team2StuckTime;
    private TextureRegion yellowCardTexture, redCardTexture;
    /**
     * Set to 0 by the retry dialog's Yes and to 1 by the watch-video button. It is read only when
     * a rewarded ad reports a reward.
     */
    private int retryMode;
    private int matchDuration;
    ImageButton pauseButton;
    private Stage stage;
    private ContactHandler contactListener;

    // Setting some game variables
    private String playMode = "";
    int pauseCount = 0;
    private boolean handFirstRun = true;
    private boolean handShown = false;
    private boolean handFollowing = true;
    private boolean movingLeft = true;
    private boolean movingRight = false;

    //Constructor
    public MatchScreen2(Game game) {
        this.game = game; //store reference to current game instance
        // read team selection from the saved settings
        loadTeams(game.prefs);
        //load all assets from the Asset Manager 
        TextureAtlas atlas = game.assets.get("images/ressources.pack");
        //create Box2D physics world
        world = new World(new Vector2(0, 0), false);
        // Lights come before createGoals, which passes spotLight to LevelWalls. spotLight exists
        // only for the afternoon and day settings and is null otherwise.
        setupLights();//initialize game lights
        createPlayers(atlas);// create player and ball 
        createGoals(atlas);// create goals,field walls and stadium background
        setupMatchDuration();// create the result HUD and configure match duration
        // Music stays off during play and is started only in the pause menu or on the results.
        game.assets.get("audio/game-music.mp3", Music.class).stop();// stop background music
        game.ads.setBannerVisible(false);
        //load shader program
        shader = new ShaderProgram(Gdx.files.internal("vertex.glsl"), Gdx.files.internal("fragment.glsl"));
        //set default shader color (white, full opacity)
        shader.setAttributef("a_color", 1.0f, 1.0f, 1.0f, 1.0f);
        //create the UI stage
        this.stage = new Stage();
        //set the stage viewport
        stage.setViewport(game.viewport);
        // Combine stage input with this screen input handler
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage goes first, so a touch a UI listener handles by returning true does not reach
        // this screen's game input.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        //create initial touch overlay to start the match
        showStartOverlay();
        //check if match should start directly with penalty shootout
        if (game.prefs.getBoolean("playPenalties", false)) {
            startPenaltyShootout();
        }
    }

    //Create the result HUD and configure match duration based on settings
    private void setupMatchDuration() {
        resultHud = new ResultHud(team1, team2);
        // set match duration based on selected time option
        if (game.prefs.getString("nameMatchTime").equals("150 sek")) {
            matchDuration = 150;
        } else if (game.prefs.getString("nameMatchTime").equals("120 sek")) {
            matchDuration = 120;
        } else if (game.prefs.getString("nameMatchTime").equals("90 sek")) {
            matchDuration = 90;
        }
    }

    //Build pause menu, settings dialog and quit dialog
    private void buildPauseMenu() {

        //create overlay table (used in all match states)
        overlayTable = new Table();
        overlayTable.setFillParent(true);
        // set background image for overlay
        overlayTable.setBackground(new TextureRegionDrawable(game.atlas.findRegion("Black-Rectangle")));
        // hide overlay initially
        overlayTable.setVisible(false);
        //create pause button
        pauseButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("pause")));
        // Pins the button to the right edge of the 440 px layout, vertically centred within 740
        // px.
        pauseButton.setPosition(440 - pauseButton.getWidth(),
                (740 - pauseButton.getHeight()) / 2f);

        // pause the game when the pause button is tapped
        pauseButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true))

                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                // show interstitial ad after every 3 pauses
                if (pauseCount % 3 == 0 && game.ads.isInterstitialAdLoaded()) {
                    game.ads.showInterstitial();
                }
                // increase pause counter
                pauseCount++;
                // pause the game
                paused = true;
                overlayTable.setVisible(true);//enable pause menu
                pauseButton.setVisible(false);//disable pause button
                // If music is enabled in the settings, play the music
                if (game.prefs.getBoolean("music.enabled", true)) {
                    game.assets.get("audio/game-music.mp3", Music.class).play();
                } else {
                    game.assets.get("audio/game-music.mp3", Music.class).stop();
                }
                return true;
            }
        });

        //add to stage
        stage.addActor(pauseButton);
        stage.addActor(overlayTable);

        // menu buttons for continuing, restarting or quitting the game.
        Table pauseMenu = new Table();
        pauseMenu.setFillParent(true);
        overlayTable.addActor(pauseMenu);

        // setup button style
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("largeButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("largeButton2"));
        buttonStyle.font = game.titleFont;

        // continue button - resumes the game
        ImageTextButton continueButton = new ImageTextButton("Kontyntynuj", buttonStyle);
        continueButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true)) {//check if sound effects enabled
                    game.assets.get("audio/nextButton.wav", Sound.class).play();//play click sound
                }
                paused = false;// resume the game
                overlayTable.setVisible(false);// hide pause menu
                pauseButton.setVisible(true); // show pause button again
                // stop the game music
                game.assets.get("audio/game-music.mp3", Music.class).stop();
                return true;
            }
        });
        pauseMenu.add(continueButton);// add continue button to pause menu
        pauseMenu.row();//start new row
        // confirmation dialog for retrying the match
        Dialog retryDialog = buildConfirmDialog(pauseMenu, "retry");
        ImageTextButton retryButton = new ImageTextButton("spróbuj ponownie", buttonStyle);
        retryButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                pauseMenu.setVisible(false);//hide current pause menu
                retryDialog.show(stage);//show retry confirmation dialog
                return true; }
        });

        pauseMenu.add(retryButton).padTop(15);// add retry button
        pauseMenu.row();
        // settings panel — shown when "Ustawienia" is tapped
        Table settingsPanel = buildSettingsPanel(pauseMenu);
        stage.addActor(settingsPanel);
        // settings button
        ImageTextButton settingsButton = new ImageTextButton("ustawienia", buttonStyle);
        settingsButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                pauseMenu.setVisible(false);//hide current pause menu
                settingsPanel.setVisible(true);//show settings panel
                return true;
            }
        });
        pauseMenu.add(settingsButton).padTop(15);//add settings button to menu
        pauseMenu.row();
        // confirmation dialog for quitting the match
        Dialog quitDialog = buildConfirmDialog(pauseMenu, "quit");
        // quit button
        ImageTextButton quitButton = new ImageTextButton("Wyjście", buttonStyle);
        quitButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                pauseMenu.setVisible(false);
                quitDialog.show(stage);//show quit confirmation dialog
                return true; }
        });
        pauseMenu.add(quitButton).padTop(15);//add quit button to menu
    }

    //Configure settings panel
    private Table buildSettingsPanel(Table previous) {
        //create settings panel table
        Table panel = new Table();
        panel.setFillParent(true);

        panel.setVisible(false);
        panel.center();
        stage.addActor(panel);

        //add back button to return to previous panel
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("mediumButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("mediumButton2"));
        buttonStyle.font = game.textFont;

        ImageTextButton backButton = new ImageTextButton("plecy", buttonStyle);
        panel.add(backButton).left();

        // handle back button click
        backButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // play click sound if sound is enabled
                if (game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                // hide settings panel and return to previous screen
                panel.setVisible(false);
                previous.setVisible(true);
                return false;
            }
        });

        //positon back button at bottom screen area
        panel.row().padTop(100).padBottom(100);
        //create settings window
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = game.titleFont;
        windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("window2"));
        Window window = new Window("", windowStyle);
        window.setSize(370, 509);
        // Centres the window on (220, 370).
        window.setPosition(220 - window.getWidth() / 2f, 370 - window.getHeight() / 2f);
        window.getTitleLabel().setAlignment(Align.center);
        window.getTitleTable().padTop(window.getTitleLabel().getHeight() * 1.6f);
        panel.add(window);
        //title for settings window
        window.add(new Label("ustawienia",
                new Label.LabelStyle(game.titleFont, new Color(0x31 / 255f, 0xa7 / 255f, 0xe2 / 255f, 1f)))).colspan(2).padTop(-15);
        window.row().padTop(40).padBottom(25);
        // Music label
        window.add(new Label("muzyka", new Label.LabelStyle(game.labelFont, Color.WHITE)));
        // checkBox for enabling music
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.font = game.titleFont;
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(game.atlas.findRegion("checkRadioOn"));
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(game.atlas.findRegion("checkRadioOff"));
        // music CheckBox
        CheckBox musicBox = new CheckBox("", checkBoxStyle);

        musicBox.setChecked(game.prefs.getBoolean("music.enabled", true));
        musicBox.addListener(new EventListener()
        {
            @Override
            public boolean handle(Event event)
            {
                // save music setting to preferences
                game.prefs.putBoolean("music.enabled", musicBox.isChecked());
                if (game.prefs.getBoolean("music.enabled", true)) {
                    game.assets.get("audio/game-music.mp3", Music.class).play();
                } else {
                    game.assets.get("audio/game-music.mp3", Music.class).stop();
                }
                return false;
            }
        });
        window.add(musicBox).padLeft(50);

        window.row().padBottom(25);
        // Sound effects option
        window.add(new Label("dźwięk", new Label.LabelStyle(game.labelFont, Color.WHITE)));

        CheckBox soundBox = new CheckBox("", checkBoxStyle);
        soundBox.setChecked(game.prefs.getBoolean("sound.enabled", true));

        // save sound effects setting
        soundBox.addListener(new EventListener()
        {
            @Override
            public boolean handle(Event event)
            {   game.prefs.putBoolean("sound.enabled", soundBox.isChecked());
                return false;
            }
        });
        window.add(soundBox).padLeft(50);//add checkbox to window
        window.row();
        // vibration option label
        window.add(new Label("wibracja", new Label.LabelStyle(game.labelFont, Color.WHITE)));
        // vibration CheckBox
        CheckBox vibrationBox = new CheckBox("", checkBoxStyle);
        vibrationBox.setChecked(game.prefs.getBoolean("vibration.enabled", true));
        vibrationBox.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                game.prefs.putBoolean("vibration.enabled", vibrationBox.isChecked());
                return false;
            }
        });
        window.add(vibrationBox).padLeft(50);// add vibration checkBox to window

        return panel;
    }

    // create player and ball objects based on game settings
    private void createPlayers(TextureAtlas atlas) {

        // 220 and 370 px is the centre spot; in metres that is 220/32 = 6.875 and 370/32 =
        // 11.5625.
        ball = new PlayerBall(world, 220, 370);// create ball at center
        ball.setTransform(6.875f, 11.5625f, 0);//place the ball at the centre spot (in metres)

        // create human controlled player (team1)
        humanPlayer = new LowerDragPlayer(world, 220, 185, team1);
        humanPlayer.setViewport(game.viewport); // pass viewport reference for touch controls

        // create opponent based on game mode (player2/com)
        switch (opponentType) {
            case "player2"://human vs human
                // upper player controlled by second player
                opponent = new UpperDragPlayer(world, 220, 616.6666f, team2);
                opponent.setViewport(game.viewport);
                break;
            case "com":
                // computer controlled opponent
                opponent = new MouseBallController(world, 220, 616.6666f, team2);
                break;
        }

        // setup contact handling
        contactListener = new ContactHandler(game.assets);
        world.setContactListener(contactListener);

        // load yellow and red card textures
        yellowCardTexture = atlas.findRegion("yellowCard");
        redCardTexture = atlas.findRegion("redCard");

    }

    // create goals field elements
    private void createGoals(TextureAtlas atlas) {
        // lower and upper goals
        bottomGoal = new RopeNet(world, 120, 10, true);// bottom goal (player)
        topGoal = new RopeNet(world, 120, 684, false);// top goal (opponent)
        // field walls
        new LevelWalls(world, spotLight);
        stadiumTexture = atlas.findRegion(game.prefs.getString("nameStadium"));
        stadiumTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    // Show start overlay before match begins
    private void showStartOverlay() {
        // create table to display "Tap to start" message
        overlayTable = new Table();
        overlayTable.setFillParent(true);

        overlayTable.setBackground(new TextureRegionDrawable(game.atlas.findRegion("Black-Rectangle")));
        overlayTable.setVisible(true);

        tapLabel = new Label("Kliknij\nzacząć", new Label.LabelStyle(game.titleFont, Color.WHITE));
        overlayTable.add(tapLabel).bottom();

        stage.addActor(overlayTable);
        paused = true; // pause game
    }

    // lighting based on game time
    private void setupLights() {
        // enable ray handler settings
        RayHandler.setGammaCorrection(true);
        RayHandler.useDiffuseLight(true);
        // initialize ray handler
        rayHandler = new RayHandler(world);
        // afternoon
        if (game.prefs.getString("nameTime").equals("Popołudnie")) {
            rayHandler.setAmbientLight(0.5f, 0.5f, 0.5f, 0.5f);
            rayHandler.setBlurNum(3);
            spotLight = new DirectionalLight(rayHandler, 512, new Color(1f, 1f, 1f, 1f), 180f);
            spotLight.setSoftnessLength(6f);
            spotLight.setSoft(true);
        }
        // night time
        if (game.prefs.getString("nameTime").equals("Noc")) {
            rayHandler.setAmbientLight(1f, 1f, 1f, 0.5f);
            rayHandler.setBlurNum(3);
        }
        // day time
        if (game.prefs.getString("nameTime").equals("Dzień")) {
            rayHandler.setAmbientLight(0.5f, 0.5f, 0.5f, 0.5f);
            rayHandler.setBlurNum(3);
            spotLight = new DirectionalLight(rayHandler, 512, new Color(0.8f, 0.8f, 0.8f, 1f), 90f);
            spotLight.setSoftnessLength(6f);
            spotLight.setSoft(true);
            spotLight.setContactFilter((short) 0, (short) 1, (short) 0);
        }
        // set the viewport used by the lighting system
        rayHandler.useCustomViewport(game.viewport.getScreenX(), game.viewport.getScreenY(), game.viewport.getScreenWidth(), game.viewport.getScreenHeight());
    }

    // align player horizontally with the target position
    private void alignPlayerX(PhysicsPlayer player, Vector2 target) {
        if (Math.abs(player.getPosition().x * 32 - target.x) > 0.01f) {//check if player is not aligned with target
            // calculate horizontal movement needed
            float dx = target.x - (player.getPosition().x * 32);
            player.setVelocity(new Vector2(dx * 3, 0));
        } else {
            player.setVelocity(new Vector2(0, 0)); //stop horizontal movement when aligned
        }
    }

    // Makes a player kick the ball in the current direction of the penalty offset
    private void kickBall(PhysicsPlayer player) {
        player.setPower(1f);
        player.kick(penaltyOffset.scl(0.8f));// apply kick in direction of offset
        penaltyOffset.scl(1.25f);// restore the offset to its original length
        targetPoint = null;
    }

    // load team selection and assign team1 and team2 based on game mode
    private void loadTeams(GamePrefs prefs) {
        opponentType = prefs.getString("component");
        playMode = prefs.getString("playMode");
        if (playMode.equals("Friendly")) {
            // load friendly match teams from preferences
            team1 = prefs.loadTeam("team1Friendly");
            team2 = prefs.loadTeam("team2Friendly");
        } else {
            // load tournament teams from preferences
            team1 = prefs.loadTeam("team1Tour");
            team2 = prefs.loadTeam("team2Tour");
        }
    }

    //manage navigation between screens after match returning to the main menu (friendly) or continueing to next match (tour)
    private void navigateAfterMatch() {
        if (game.prefs.getString("playMode").equals("Tour")) {
            // Tournament mode: load next match screen
            game.setScreen(new MatchScreen(game));
        } else {
            // Friendly mode: return to main menu with fade transition
            game.setScreen(new FadeScreen(
                    game.getScreen(), new MainMenuScreen(game)));
        }
    }

    //save current team results and progress to game preferences
    private void saveTeams() {
        // store match scores in team objects
        team1.matchGoals = resultHud.playerTwoScore;
        team2.matchGoals = resultHud.playerOneScore;
        // persist tournament state
        game.prefs.saveTeam("team1Tour", team1);
        game.prefs.saveTeam("team2Tour", team2);
    }

    // initialize penalty shootout mode
    private void startPenaltyShootout() {
        // load penalty hand and zone textures
        handTexture = game.atlas.findRegion("hand");
        zoneTexture = game.atlas.findRegion("zoneClicked");
        zoneAnimWidth = zoneTexture.getRegionWidth();
        zoneAnimHeight = zoneTexture.getRegionHeight();
        // set initial penalty hand position
        handPosition = new Vector2(208, 377);

        // enable penalty shootout state
        penaltyShootout = true;
        resultHud.setShowResults(true);
        // remove the opponent's drag joint
        world.destroyJoint(opponent.mouseJoint);
        // define penalty areas for each team
        penaltyArea1 = new Hitbox(182, 377, 76, 76);
        penaltyArea2 = new Hitbox(125, 652f, 182.40001f, 76);

        humanPlayer.setPower(0);
        //add aiming trail effect
        aimTrail = new TrailEffect(1440,
                new Vector2(penaltyArea1.x + penaltyArea1.width / 2, penaltyArea1.y
                        + penaltyArea1.height / 2), new Vector2(0, 0));

    }

    // show waiting message overlay
    private void showWaitMessage() {
        // clear previous overlay
        overlayTable.reset();
        overlayTable.setBackground(new TextureRegionDrawable(game.atlas.findRegion("Black-Rectangle"))); // semi-transparent background
        //display loading message
        Label label = new Label("Please wait...", new Label.LabelStyle(game.titleFont, Color.WHITE));
        overlayTable.add(label);
        overlayTable.setVisible(true);
    }

    // handle ball out-of-bounds logic (goal scoring, reset, sounds)
    private void checkBallOut() {
        // check if ball is past goal lines
        if (ball.getPosition().y < bottomGoal.getOriginY() + 1.75f
                || ball.getPosition().y > topGoal.getOriginY()) {

            // play cheer sound once per goal moment
            if (game.prefs.getBoolean("sound.enabled", true) && cheerCounter == 8) {
                game.assets.get("audio/cheer.mp3", Music.class).play();
            }

            // vibrate device for feedback
            if (game.prefs.getBoolean("vibration.enabled", true) && cheerCounter == 8) {
                Gdx.input.vibrate(100);
            }

            cheerCounter++;

            // determine which team scored based on ball position
            if (ball.getPosition().y < bottomGoal.getOriginY() + 1.75f) {
                team2Scored = true;
            }
            if (ball.getPosition().y > topGoal.getOriginY()) {
                team1Scored = true;
            }

            // start delay timer for reset after goal
            if (!ballOut) {
                whistleStartTime = System.currentTimeMillis();
                ballOut = true;
            }

            // reset stuck timers
            team1StuckTime = 0;
            team2StuckTime = 0;
        }

        //get current time for delay-based reset
        lastTime = System.currentTimeMillis();

        // if delay time passed reset ball and players for next kickoff
        if (ballOut && lastTime > whistleStartTime + 1000) {

            // reset ball position depending on who scored
            if (team2Scored) {
                resultHud.playerOneScore += 1;
                team2Scored = false;
                ball.setTransform(6.875f, 10.25f, 0);
            }
            if (team1Scored) {
                resultHud.playerTwoScore += 1;
                team1Scored = false;
                ball.setTransform(6.875f, 16.416668f, 0);
            }

            // reset players to default kickoff positions
            humanPlayer.setTransform(6.875f, 5.78125f, 0);
            opponent.setTransform(6.875f, 19.270832f, 0);

            // stop ball movement after reset
            ball.setLinearVelocity(0, 0);
            ball.setAngularVelocity(0);

            cheerCounter = 0;

            // play referee whistle for restart
            if (game.prefs.getBoolean("sound.enabled", true)) {
                game.assets.get("audio/referee-whistle.wav", Sound.class).play();
            }

            ballOut = false;
        }
    }

    // play cheer sound effect when a goal is scored
    private void cheerOnGoal() {
        // check if ball is past goal lines
        if ((ball.getPosition().y < bottomGoal.getOriginY() + 1.75f
                || ball.getPosition().y > topGoal.getOriginY()) && cheerPending) {

            // play cheer sound if sound is enabled
            if (game.prefs.getBoolean("sound.enabled", true)) {
                game.assets.get("audio/cheer.mp3", Music.class).play();
            }

            // vibrate device for haptic feedback
            if (game.prefs.getBoolean("vibration.enabled", true)) {
                Gdx.input.vibrate(100);
            }

            // track which team scored the goal
            if (ball.getPosition().y < bottomGoal.getOriginY() + 1.75f) {
                team2Scored = true;
            }
            if (ball.getPosition().y > topGoal.getOriginY()) {
                team1Scored = true;
            }

            // Prevent cheer to repeat multiple times during the same goal moment
            cheerPending = false;
        }
    }

    //update penalty shootout during penalty mode
    private void updatePenalties() {
        // check players turn for penalty taking
        if (team1Turn) {
            // player 1 turn
            if (penaltySetupPending) {
                // reset ball and players for player 1 penalty shot
                opponent.setTransform(6.875f, 21.5625f, 0);
                ball.setTransform(6.875f, 16.25f, 0);
                ball.setLinearVelocity(0, 0);
                ball.setAngularVelocity(0);
                humanPlayer.setTransform(6.875f, 12.96875f, 0);

                // reset movement velocities
                humanPlayer.setVelocity(new Vector2(0, 0));
                opponent.setVelocity(new Vector2(0, 0));

                // set active penalty areas for scoring zone
                penaltyArea1.set(182, 377, 76, 76);
                penaltyArea2.set(125, 652f, 182.40001f, 76);

                penaltySetupPending = false;
                // Each new shot accepts one new tap in penaltyArea1.
                touchInPenaltyArea = false;
                cheerPending = true; // enable cheer sound after goal
            }
            // check if the shot has been taken and the player has stopped moving
            if (shotTaken && humanPlayer.getVelocity().x >= -0.01f && humanPlayer.getVelocity().x <= 0.01f
                    && humanPlayer.getVelocity().y >= -0.01f && humanPlayer.getVelocity().y <= 0.01f) {
                team1Turn = false; // switch turn to player 2
                shotTaken = false;
                penaltySetupPending = true; // prepare next shot setup

                // record result of player 1's shot
                if (!team1Scored) {
                    resultHud.addPlayerOneMove(0); // miss
                } else {
                    resultHud.addPlayerOneMove(1); // goal
                    // Team1's goal goes to playerTwoScore, as in regular play.
                    resultHud.playerTwoScore += 1; // increase score for player 1
                    penaltyGoals1 += 1; // track goals scored in penalty
                    team1Scored = false; // reset flag
                    team2Scored = false; // reset flag
                }
                penaltyShotsLeft1 -= 1; // decrease remaining shot count
            }

            // detect when the player is moving
            if (humanPlayer.getVelocity().x < -0.01f || humanPlayer.getVelocity().x > 0.01f
                    || humanPlayer.getVelocity().y < -0.01f || humanPlayer.getVelocity().y > 0.01f) {
                shotTaken = true; // shot in progress
            }
        } else {
            // Player 2's turn
            if (penaltySetupPending) {
                // reset ball and players for player 2 shot
                opponent.setTransform(6.875f, 10.15625f, 0);
                ball.setTransform(6.875f, 6.875f, 0);
                ball.setLinearVelocity(0, 0);
                ball.setAngularVelocity(0);
                humanPlayer.setTransform(6.875f, 1.5625f, 0);

                // reset movement velocities
                humanPlayer.setVelocity(new Vector2(0, 0));
                opponent.setVelocity(new Vector2(0, 0));

                // switch penalty target areas
                penaltyArea1.set(125, 12, 182.40001f, 76);
                penaltyArea2.set(182, 287, 76, 76);

                penaltySetupPending = false;
                touchInPenaltyArea = false;
                cheerPending = true; // enable cheer after goal
                //show pointing hand for human player only once
                if (handFirstRun) {
                    handShown = true;
                    // disables repeated hand display logic
                    handFirstRun = false;
                    // hand starts in center above penalty area
                    handPosition.set(
                            penaltyArea1.x + penaltyArea1.width / 2,
                            penaltyArea1.y + 38);
                }
            }
            // wait for shot completion
            if (shotTaken && opponent.getVelocity().x >= -0.01f && opponent.getVelocity().x <= 0.01f
                    && opponent.getVelocity().y >= -0.01f && opponent.getVelocity().y <= 0.01f) {
                team1Turn = true; // switch turn back to player 1
                shotTaken = false;
                penaltySetupPending = true; // prepare next shot

                // record result of player 2's shot
                if (!team2Scored) {
                    resultHud.addPlayerTwoMove(0); // miss
                } else {
                    resultHud.addPlayerTwoMove(1); // goal
                    resultHud.playerOneScore += 1; // increase score for player 2
                    penaltyGoals2 += 1; // Track goals scored in penalty
                    team2Scored = false; // reset flag
                    team1Scored = false; // reset flag
                }
                penaltyShotsLeft2 -= 1; // decrease remaining shot count
            }

            // detect when the opponent is moving
            if (opponent.getVelocity().x < -0.01f || opponent.getVelocity().x > 0.01f
                    || opponent.getVelocity().y < -0.01f || opponent.getVelocity().y > 0.01f) {
                shotTaken = true; // shot in progress
            }
        }

        // Check for penalty shootout winner
        if (penaltyGoals1 + penaltyShotsLeft1 < penaltyGoals2) {
            matchOver = true; // Player 1 can no longer catch up with Player 2
            penaltiesNeeded = false;
        } else if (penaltyGoals2 + penaltyShotsLeft2 < penaltyGoals1) {
            matchOver = true; // Player 2 can no longer catch up with Player 1
            penaltiesNeeded = false;
        } else {
            // After five shots each with no winner, showBonus is set and each side gets one more
            // shot per round. A round where one side scores and the other misses then ends it:
            // from 3–3, team1 scores (4 + 0) and team2 misses (3 + 0 < 4).
            if (penaltyShotsLeft1 == 0 && penaltyShotsLeft2 == 0) {
                penaltyShootoutOver = true; // all regular shots taken with a tie
                resultHud.showBonus = true;

                // when both shot lists reach six entries, drop one entry from each
                if (resultHud.playerTwoMoves.size() == 6 && resultHud.playerOneMoves.size() == 6) {
                    resultHud.playerOneMoves.remove(resultHud.playerOneMoves.get(5));
                    resultHud.playerTwoMoves.remove(resultHud.playerTwoMoves.get(5));
                }
            }
        }
        if (penaltyShootoutOver) {
            penaltyShotsLeft1 += 1; // add an extra penalty shot to Player 1
            penaltyShotsLeft2 += 1; // add an extra penalty shot to Player 2
            penaltyShootoutOver = false; // reset the penalty shootout over flag
        }
        cheerOnGoal();

        // moves the hand down towards the penalty area

        if (handFollowing) {
            if (handPosition.y > 246) {
                handPosition.set(handPosition.x, handPosition.y - 1);
            } else {
                handPosition.set(handPosition.x, penaltyArea1.y);
            }
        }
        //hand position updation
        if (handShown && penaltyArea1 != null && handTexture != null) {
            // moves the hand right if the movingRight flag is true
            if (movingRight) {
                handPosition.set(handPosition.x + 1, penaltyArea1.y + 38 + 10);
            }
            // moves the hand left if the movingLeft flag is true
            if (movingLeft) {
                handPosition.set(handPosition.x - 1, penaltyArea1.y + 38 + 10);
            }
            // checks if hand reached the left edge
            if (handPosition.x < penaltyArea1.x) {
                movingRight = true;
                movingLeft = false;
            } else if (handPosition.x > penaltyArea1.x
                    + penaltyArea1.width - handTexture.getRegionWidth()) {
                // checks if hand reached the right edge
                movingRight = false;
                movingLeft = true;
            }
        }
    }

    // Handles the game timer and counts how long the ball stays in each half
    private void updateTimer() {
        if (!paused && !matchOver) {
            timeAccumulator += Gdx.graphics.getDeltaTime();
            if (timeAccumulator >= 1f) {
                elapsedSeconds++;
                timeAccumulator -= 1f;
                // checks if the ball is in the upper or lower half of the field
                if (ball.getPosition().y * 32 < 370) {
                    team1StuckTime += 1;
                    team2StuckTime = 0;
                } else {
                    team2StuckTime += 1;
                    team1StuckTime = 0;
                }
            }
            // updates timer
            resultHud.setTimeText(elapsedSeconds);
        }

    }

    // Calculates the penalty kick trajectory based on a target point and direction
    private void kickTo(PhysicsPlayer player, Vector2 target,
                        Hitbox area) {
        if (area.contains(target)) {
            targetPoint = target;
        } else {
            targetPoint = area.findSegmentHit(target,
                    player.getPosition().scl(32));
        }
        penaltyOffset.set(
                new Vector2(player.getPosition().x * 32 - targetPoint.x,
                        player.getPosition().y * 32 - targetPoint.y));

        aimTrail.setVelocity(penaltyOffset);
    }

    // Builds a confirmation dialog (restart or exit confirmation)
    private Dialog buildConfirmDialog(Table parent, String type) {
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(
                game.atlas.findRegion("Dialog"));
        windowStyle.titleFont = game.titleFont;
        String message = "";
        Dialog dialog = new Dialog("", windowStyle);
        // sets a header based on the dialog type
        dialog.row();
        if (type.equals("quit")) {
            dialog.add(
                    new Label("Wyjście", new Label.LabelStyle(
                            game.titleFont, new Color(
                            0x31 / 255f, 0xa7 / 255f,
                            0xe2 / 255f, 1f))))
                    .colspan(2).padBottom(5);
            message = "Czy na pewno chcesz \n"
                    + "zakończyć mecz i wróć\n"
                    + "do menu Główny?\n";
        } else if (type.equals("retry")) {
            dialog.add(
                    new Label("spróbuj ponownie", new Label.LabelStyle(
                            game.titleFont, new Color(
                            0x31 / 255f, 0xa7 / 255f,
                            0xe2 / 255f, 1f))))
                    .colspan(2);
            message = "Obejrzyj reklamę wideo,\n\n"
                    + "aby ponowić grę.\n";
        }
        // creates body text label
        dialog.row();
        Label label = new Label(message, new Label.LabelStyle(
                game.textFont, Color.WHITE));
        label.setAlignment(Align.center);
        dialog.add(label).colspan(2).padTop(10);
        dialog.row().padBottom(10);
        //setup buttons (Yes / No) with their styles and listeners
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion("smallButton1"));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion("smallButton2"));
        buttonStyle.font = game.smallFont;
        ImageTextButton btnNo = new ImageTextButton("nie", buttonStyle);
        ImageTextButton btnYes = new ImageTextButton("tak", buttonStyle);
        dialog.add(btnNo);
        dialog.add(btnYes).padRight(38);

        btnNo.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/backButton.wav", Sound.class).play();

                dialog.hide();
                parent.setVisible(true);
                return false;
            }
        });

        btnYes.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();

                if (type.equals("quit")) {
                    if (game.prefs.getString("playMode").equals("Tour")) {
                        // playerTwoScore belongs to team1, so quitting in Tour stores a 0–3 loss
                        // for team1 before leaving.
                        resultHud.playerTwoScore = 0;
                        resultHud.playerOneScore = 3;
                        saveTeams();
                    }
                    // With an interstitial loaded, leaving waits for it to close through
                    // quitAdPending in update.
                    if (game.ads.isInterstitialAdLoaded()) {
                        quitAdPending = true;
                        game.ads.showInterstitial();
                    } else {
                        navigateAfterMatch();
                    }
                } else if (type.equals("retry")) {
                    // Only a rewarded ad is requested here; update restarts the match once a
                    // reward is reported. Nothing happens if neither ad type is loaded.
                    retryMode = 0;
                    if (game.ads.isRewardedAdLoaded()) {
                        game.ads.showRewardedAd();
                    } else if (game.ads.isRewardedInterstitialAdLoaded()) {
                        game.ads.showRewardedInterstitialAd();
                    }
                }
                return false;
            }
        });
        return dialog;
    }

    // shows the end-of-match overlay with results and options after a match ends
    private void showEndOfMatch() {
        // restarts the game music or stops it, depending on the settings
        if (game.prefs.getBoolean("music.enabled", true)) {
            game.assets.get("audio/game-music.mp3", Music.class).play();
        } else {
            game.assets.get("audio/game-music.mp3", Music.class).stop();
        }

        overlayTable.reset();
        overlayTable.setVisible(true);
        // builds the container table for the result screen
        Table menu = new Table();
        menu.setFillParent(true);
        overlayTable.addActor(menu);
        // setting message about coins depending on the result and difficulty
        String text;
        // checks if the player played against the computer
        if (opponent instanceof MouseBallController) {
            // computes the score
            if (resultHud.playerTwoScore == resultHud.playerOneScore) {
                // matches tied
                if (game.prefs.getString("nameLevel").equals("Łatwo")) {
                    coinsWon = 1;
                    text = "Wygrałeś monetę.\n"
                            + "Obejrzyj reklamę wideo, aby\n"
                            + "podwoić swoją nagrodę.";
                } else if (game.prefs.getString("nameLevel").equals("Średni")) {
                    coinsWon = 2;
                    text = "Zdobyłeś 2 monety.\n"
                            + "Obejrzyj reklamę wideo, aby\n"
                            + "podwoić swoją nagrodę.";
                } else {
                    coinsWon = 3;
                    text = "Zdobyłeś 3 monety.\n"
                            + "Obejrzyj reklamę wideo, aby\n"
                            + "podwoić swoją nagrodę.";
                }
            } else if (resultHud.playerTwoScore > resultHud.playerOneScore) {
                if (game.prefs.getString("nameLevel").equals("Łatwo")) {
                    coinsWon = 2;
                    text = "Zdobyłeś 2 monety.\n"
                            + "Obejrzyj reklamę wideo,\n"
                            + "aby otrzymać nagrodę.";
                } else if (game.prefs.getString("nameLevel").equals("Średni")) {
                    coinsWon = 3;
                    text = "Zdobyłeś 3 monety.\n"
                            + "Obejrzyj reklamę wideo,\n"
                            + "aby otrzymać nagrodę.";
                } else {
                    coinsWon = 4;
                    text = "Zdobyłeś 4 monety.\n"
                            + "Obejrzyj reklamę wideo,\n"
                            + "aby otrzymać nagrodę.";
                }
            } else {
                coinsWon = 0;
                text = "Nie wygrałeś żadnych monet.\n"
                        + "Obejrzyj reklamę wideo,\n"
                        + "aby otrzymać nagrodę.";
            }
        } else {
            // matches against another player
            coinsWon = 1;
            text = "Wygrałeś monetę.\n"
                    + "Obejrzyj reklamę wideo, aby\n"
                    + "podwoić swoją nagrodę.";
        }
        // updates the user's coin count
        game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") + coinsWon);
        // shows the coin count
        Table coins = new Table();
        coins.setFillParent(true);
        coins.top().right();
        overlayTable.addActor(coins);
        // window holding the coin count
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(
                game.atlas.findRegion("coinLabel"));
        windowStyle.titleFont = game.titleFont;
        Table coinWindow = new Window("", windowStyle);
        coins.add(coinWindow);
        // displays the coin amount
        coinsText = String.valueOf(game.prefs.getInteger("numberOfCoins"));
        // Pads to five characters for one or two digits: 7 gives "00007" and 42 gives "00042".
        // Longer counts just get "00", so 123 gives "00123" and 1234 gives "001234".
        if (coinsText.length() == 1) {
            coinsText = "0000" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
        } else {
            if (coinsText.length() == 2) {
                coinsText = "000" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
            } else {
                coinsText = "00" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
            }
        }
        coinsLabel = new Label(coinsText, new Label.LabelStyle(game.textFont, Color.WHITE));
        coinWindow.add(coinsLabel);
        // displays the icon of the large coin
        Image coinImage = new Image(game.atlas.findRegion("largeCoin"));
        coinWindow.add(coinImage);
        // table that shows the result of the match
        Table scoreBoard = new Table();
        scoreBoard.setBackground(new TextureRegionDrawable(game.atlas.findRegion("scoreBoardMatch")));
        scoreBoard.add(new Label(humanPlayer.teamName, new Label.LabelStyle(game.scoreFont, Color.WHITE)));
        // The human's name comes first with playerTwoScore, then the opponent's with
        // playerOneScore.
        scoreBoard.add(new Label("  " + resultHud.playerTwoScore + " - " + resultHud.playerOneScore + "  ", new Label.LabelStyle(game.scoreFont, Color.WHITE)));
        scoreBoard.add(new Label(opponent.teamName, new Label.LabelStyle(game.scoreFont, Color.WHITE)));
        menu.add(scoreBoard);
        menu.row();
        // table with the reward message and the video button
        coinsTable = new Table();
        coinsTable.setBackground(new TextureRegionDrawable(game.atlas.findRegion("scoreTableMatch")));
        Label rewardLabel = new Label(text, new Label.LabelStyle(game.textFont, Color.WHITE));
        rewardLabel.setAlignment(Align.center);
        coinsTable.add(rewardLabel);
        coinsTable.row();
        // setting up the button to watch the video
        ImageButton watchVideoButton = new ImageButton(
                new TextureRegionDrawable(game.atlas.findRegion("watchVideoBtn1")),
                new TextureRegionDrawable(game.atlas.findRegion("watchVideoBtn2")));
        watchVideoButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/backButton.wav", Sound.class).play();

                // Marks the next reward as a coin bonus rather than a retry.
                retryMode = 1;
                if (game.ads.isRewardedAdLoaded()) {
                    game.ads.showRewardedAd();
                } else if (game.ads.isRewardedInterstitialAdLoaded()) {
                    game.ads.showRewardedInterstitialAd();
                }
                return false;
            }
        });
        coinsTable.add(watchVideoButton);
        menu.add(coinsTable);
        menu.row();
        // configure the buttons for the end of the match depending on the mode
        ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();

        buttonStyle.up = new TextureRegionDrawable(
                game.atlas.findRegion("largeButton1"));
        buttonStyle.down = new TextureRegionDrawable(
                game.atlas.findRegion("largeButton2"));

        buttonStyle.font = game.titleFont;
        // tournament mode: penalties or match results
        if (playMode.equals("Tour")) {
            // checks if penalties need to be played
            if (penaltiesNeeded) {
                // sets up the button to play penalties
                ImageTextButton penaltiesButton = new ImageTextButton("Rzuty karne", buttonStyle);
                penaltiesButton.addListener(new InputListener()
                {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                    {
                        if (game.prefs.getBoolean("sound.enabled", true))
                            game.assets.get("audio/nextButton.wav", Sound.class).play();

                        // makes the pause button not visible
                        pauseButton.setVisible(false);
                        // starts the penalty kick sequence
                        startPenaltyShootout();
                        paused = false;
                        matchOver = false;
                        overlayTable.setVisible(false);
                        return true;
                    }
                });
                menu.add(penaltiesButton);
            } else {
                // sets up the button to show standings if no penalties are required
                ImageTextButton resultsButton = new ImageTextButton("Wyniki meczów", buttonStyle);
                resultsButton.addListener(new InputListener()
                {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                    {
                        if (game.prefs.getBoolean("sound.enabled", true))
                            game.assets.get("audio/nextButton.wav", Sound.class).play();

                        // Scores are saved before leaving for MatchScreen.
                        saveTeams();
                        // opens the tournament screen
                        game.setScreen(new MatchScreen(game));
                        dispose();
                        return true;
                    }
                });
                menu.add(resultsButton);
            }
        } else {
            // other modes: offer penalties if needed
            if (penaltiesNeeded) {
                // sets up the button to play penalties
                ImageTextButton penaltiesButton = new ImageTextButton("Rzuty karne", buttonStyle);
                penaltiesButton.addListener(new InputListener()
                {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                    {
                        if (game.prefs.getBoolean("sound.enabled", true))
                            game.assets.get("audio/nextButton.wav", Sound.class).play();

                        // starts the penalty kick sequence
                        startPenaltyShootout();
                        // Clears paused and matchOver so update runs the shootout. Time stays past
                        // matchDuration, so in Friendly only the shootout can end the match again.
                        paused = false;
                        matchOver = false;
                        // makes the pause button not visible
                        pauseButton.setVisible(false);
                        overlayTable.setVisible(false);
                        return true;
                    }
                });
                menu.add(penaltiesButton);
            }
        }
        menu.row();
        Dialog retryDialog = buildConfirmDialog(menu, "retry");
        // sets up the button to replay the match
        ImageTextButton retryButton = new ImageTextButton("spróbuj ponownie", buttonStyle);
        retryButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();

                menu.setVisible(false);
                // shows the confirmation dialog box regarding the replay
                retryDialog.show(stage);
                return true;
            }
        });

        menu.add(retryButton).padTop(10).padBottom(10);
        menu.row();
        Table settingsPanel = buildSettingsPanel(menu);
        stage.addActor(settingsPanel);

        // sets up the settings button
        ImageTextButton settingsButton = new ImageTextButton("ustawienia", buttonStyle);
        settingsButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();

                menu.setVisible(false);
                settingsPanel.setVisible(true);
                return true;
            }
        });
        menu.add(settingsButton);
        menu.row();
        Dialog quitDialog = buildConfirmDialog(menu, "quit");
        // sets up the button to exit the match
        ImageTextButton quitButton = new ImageTextButton("Wyjście", buttonStyle);
        quitButton.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                // checks if the match is a "Tour" mode match
                if ("Tour".equals(game.prefs.getString("playMode"))) {
                    // shows an exit confirmation dialog
                    menu.setVisible(false);
                    quitDialog.show(stage);
                } else {
                    // exits the match and returns to the main menu
                    game.setScreen(new FadeScreen(
                            game.getScreen(), new MainMenuScreen(game)));
                }
                return true;
            }
        });
        // shows the exit button if penalties are to be played or in friendly mode
        if (penaltiesNeeded || game.prefs.getString("playMode").equals("Friendly")) {
            menu.add(quitButton).padTop(10);
        }
    }

    // updates the game every frame
    public void update(float delta) {
        // navigate away once the interstitial shown on quit has closed
        if (quitAdPending && game.ads.isInterstitialCooldown()) {
            quitAdPending = false;
            navigateAfterMatch();
        }
        if (penaltyShootout) {
            // updates the penalties
            updatePenalties();
        }
        //checks if the rewarded ad has been watched
        if (game.ads.hasUserEarnedReward()) {
            // resets the reward flag
            game.ads.setUserEarnedReward(false);
            if (retryMode == 0) {
                // restarts the match
                game.setScreen(new FadeScreen(
                        game.getScreen(), new MatchScreen2(game)));
            } else {
                if (retryMode == 1) {
                    // add a reward 
                    coinsTable.reset();
                    if (coinsWon > 0) {
               
                        coinsTable.add(new Label(
                                "Gratulacje,\n"
                                        + "podwoiłeś nagrodę",
                                new Label.LabelStyle(
                                        game.textFont, Color.WHITE)));
                        game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") + coinsWon);
                    } else {
                        coinsTable.add(new Label(
                                "Gratulacje,\n"
                                        + "dostałeś nagrodę",
                                new Label.LabelStyle(
                                        game.textFont, Color.WHITE)));
                        game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") + 1);
                    }
                    // updates the coin counter display
                    coinsText = String.valueOf(game.prefs.getInteger("numberOfCoins"));
                    if (coinsText.length() == 1) {
                        coinsText = "0000" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
                    } else {
                        if (coinsText.length() == 2) {
                            coinsText = "000" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
                        } else {
                            coinsText = "00" + String.valueOf(game.prefs.getInteger("numberOfCoins"));
                        }
                    }
                    coinsLabel.setText(coinsText);
                }
            }
        }
        // time is up
        if (elapsedSeconds > matchDuration) {
            if (playMode.equals("Friendly") && resultHud.playerTwoScore == resultHud.playerOneScore && !game.prefs.getString("component").equals("player2")) {
                // triggers penalty shootout if score is tied in friendly match
                penaltiesNeeded = true;
            }
            // Once the shootout runs in Friendly, time-up no longer sets matchOver;
            // updatePenalties sets it when a side is beaten.
            if (playMode.equals("Friendly") && !penaltyShootout) {
                // ends match if playing friendly mode and a penalty shootout has not been started yet
                matchOver = true;
            }
            if (playMode.equals("Tour")) {
                // ends match if playing tour mode
                matchOver = true;
            }
        } else {
            // resets match over if no red card was given and it's not a penalty situation
            if (!team1RedCard && !team2RedCard && !penaltyShootout) {
                matchOver = false;
            }
        }

        if (matchOver) {
            // Whistles sound on frames 1 and 30 after the match ended. At frame 60 the results
            // appear at once if no interstitial is loaded. Otherwise a wait message shows until
            // frame 300, when the ad is shown, and the results follow once it closes.
            if (whistleFrames == 1 || whistleFrames == 30) {
                // plays the referee whistle sound if sound is enabled
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/referee-whistle.wav", Sound.class)
                            .play();
                }
            }
            // increments the whistle counter and shows results after 60 frames
            whistleFrames += 1;
            if (whistleFrames == 60) {
                if (game.ads.isInterstitialAdLoaded()) {
                    // an ad is shown first
                    matchEndPending = true;
                } else {
                    // shows normal result data without advertising
                    showEndOfMatch();
                }
            }
            // checks if the interstitial has closed
            if (game.ads.isInterstitialCooldown() && resultsPending) {
                // shows data
                showEndOfMatch();
                resultsPending = false;
            }
        }
        // shows the interstitial after 300 frames
        if (whistleFrames == 300 && matchEndPending) {
            matchEndPending = false;
            game.ads.showInterstitial();
            resultsPending = true;
        }
        if (paused) {
            // Capped, so the counter stops at 101.
            if (pauseFrames <= 100) {
                pauseFrames += 1;
            }
        } else {
            pauseFrames = 0;
        }
        // Check if the game has not been started, or if it has been started but not paused
        if (!started || (started && !paused)) {
            // using Box2D to update the positions of all objects in the simulated world.
            world.step(delta, 6, 2);
            world.clearForces();
        }
        if (!paused && !matchOver) {
            // work the game according to the game's rules
            if (!penaltyShootout) {
                // handle ball out of play
                checkBallOut();
            }
            // The computer opponent stops following the ball while team1's goal is pending and
            // during the shootout.
            if (opponent instanceof MouseBallController && !team1Scored && !penaltyShootout) {
                (
                        (MouseBallController) opponent).update(ball);
            }
            ball.clampVelocity();
            // This is reset on every running frame, so the end-of-match count starts from 0.
            whistleFrames = 0;
        }
        if (!penaltyShootout) {
            // checks if the ball has stayed in one half for more than 13 seconds
            if (team1StuckTime > 13) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    // plays a referee whistle if sound is enabled
                    game.assets.get("audio/referee-whistle.wav", Sound.class)
                            .play();
                }
                team1StuckTime = 0;
                if (team1YellowCard) {
                    // handles the second warning card
                    team1RedCard = true;
                    team1YellowCard = false;
                    // determines the winner
                    matchOver = true;
                } else {
                    // handles the first warning card for staying in the area
                    team1YellowCard = true;
                }
            }
            if (team2StuckTime > 13) {
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    // plays a referee whistle if sound is enabled
                    game.assets.get("audio/referee-whistle.wav", Sound.class)
                            .play();
                }
                team2StuckTime = 0;
                if (team2YellowCard) {
                    // handles the second warning card
                    team2YellowCard = false;
                    team2RedCard = true;
                    // determines the winner
                    matchOver = true;
                } else {
                    // handles the first warning card for staying in the area
                    team2YellowCard = true;
                }
            }
            // forfeitDone makes only the first red card count, and only once. The other side ends
            // three goals ahead: team1 carded at 2–1 (playerTwoScore 2) sets playerOneScore to 5.
            if (team1RedCard && !forfeitDone) {
                // the other team wins by three goals
                resultHud.playerOneScore = resultHud.playerTwoScore + 3;
                forfeitDone = true;
            }

            if (team2RedCard && !forfeitDone) {
                // the other team wins by three goals
                resultHud.playerTwoScore = resultHud.playerOneScore + 3;
                forfeitDone = true;
            }
            // calculates the time
            updateTimer();
        }
        rayHandler.setCombinedMatrix(game.camera.combined.cpy().scl(32));
        rayHandler.update();
    }

    @Override
    public void resize(int width, int height) {
        game.viewport.apply();
        game.viewport.update(width, height);
    }

    @Override
    public void render(float delta) {
        update(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.begin();
        game.batch.draw(stadiumTexture, 0, 0);
        // draw result hud
        resultHud.drawHud(game.batch);
        // draw players and ball
        humanPlayer.drawPlayer(game.batch);
        ball.draw(game.batch);
        opponent.drawPlayer(game.batch);
        // draw yellow/red cards only if exists
        if (team1YellowCard) {

            // Cards are drawn 20 px right of and above the carded player's centre.
            game.batch.draw(yellowCardTexture,
                    humanPlayer.getPosition().x * 32 + 20,
                    humanPlayer.getPosition().y * 32 + 20);
        }
        if (team1RedCard) {
            game.batch.draw(redCardTexture,
                    humanPlayer.getPosition().x * 32 + 20,
                    humanPlayer.getPosition().y * 32 + 20);
        }

        if (team2YellowCard) {
            game.batch.draw(yellowCardTexture,
                    opponent.getPosition().x * 32 + 20,
                    opponent.getPosition().y * 32 + 20);
        }
        if (team2RedCard) {
            game.batch.draw(redCardTexture,
                    opponent.getPosition().x * 32 + 20,
                    opponent.getPosition().y * 32 + 20);
        }

        // draw the aiming trail only while aiming inside the penalty area
        if (aimTrail != null && penaltyArea1 != null && touchPoint != null && penaltyArea1.contains(touchPoint) && team1Turn) {

            aimTrail.draw(game.batch);

        }
        // The batch is ended before the net meshes go through the shader, then reopened so the
        // goal sprites are drawn over the nets.
        game.batch.end();
        // Start the shader program.
        shader.bind();
        // Set the shader attributes.
        shader.setUniformMatrix("u_projTrans", game.camera.combined.scl(32));
        shader.setUniformi("u_texture", 0);
        // Render the Rope Nets.
        bottomGoal.render(shader);
        topGoal.render(shader);
        // End the shader program.
        shader.end();

        game.batch
                .begin();
        topGoal.drawBar(game.batch);
        bottomGoal.drawBar(game.batch);
        // penalty hand animation handling
        if (handTexture != null && (handFollowing || handShown)) {

            if (handShown) {
                // draws the zone

                game.batch.draw(zoneTexture, handPosition.x + ((26 - zoneAnimWidth) / 2), handPosition.y + handTexture.getRegionHeight() - zoneTexture.getRegionHeight() / 1.8f + (26 - zoneAnimHeight) / 2 - 20, zoneAnimWidth, zoneAnimHeight);
            }
            // shrinks the zone and restarts the animation when it gets too small
            if (zoneAnimWidth < 2) {
                zoneAnimWidth = 26;
                zoneAnimHeight = 26;
            } else {
                zoneAnimWidth -= 1;
                zoneAnimHeight -= 1;
            }
            // draws the hand

            game.batch.draw(handTexture, handPosition.x, handPosition.y - 20);

        }
        game.batch.end();
        // Render the lights only if the game is not paused and not over.
        if (!paused && !matchOver) {
            rayHandler.render();
        }
        // Acting and updating the stage
        stage.act();
        stage.draw();
        // Displying a message while waiting for the advertisement
        if (matchEndPending) {
            showWaitMessage();
        }
    }

    /**
     * The first tap handles the start overlay's table before buildPauseMenu replaces overlayTable,
     * then unpauses. In regular play touches go to the drag players; in the shootout only one tap
     * per shot counts.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // checks if the game has started
        if (!started) {
            // marks the game as started
            started = true;
            overlayTable.removeActor(tapLabel);
            overlayTable.setVisible(false);
            buildPauseMenu();
            paused = false;
        }
        if (!penaltyShootout) {
            ((
                    LowerDragPlayer) humanPlayer).touchDown(x,
                    y, pointer, button);
            if (opponent instanceof UpperDragPlayer) {
                ((
                        UpperDragPlayer) opponent).touchDown(x, y,
                        pointer, button);
            }
        } else {
            // touchInPenaltyArea is cleared in each shot setup. Later taps in the same shot clear
            // touchPoint, which stops drags from aiming.
            if (!touchInPenaltyArea) {
                // checks if the tap interacts with the penalty area
                touchPoint = game.viewport
                        .unproject(new Vector2(x, y));

                if (penaltyArea1.contains(touchPoint)) {
                    // marks that the tap is inside the area
                    touchInPenaltyArea = true;
                    // Once the player has dragged, a tap in the area also ends the hand hint.
                    if (!handFollowing) {
                        handShown = false;
                    }
                }
            } else {
                touchPoint = null;
            }
        }
        return true;
    }

    /**
     * In the shootout, a release fires only if the tap started inside penaltyArea1. On team1's
     * turn the human kicks and the keeper heads for x 163 (rolls 1–2), 220 (roll 3) or 269.4
     * (rolls 4–5), odds of 2/5, 1/5 and 2/5. On team2's turn the computer aims at x 201–202, 220
     * or 238–239 on y 363 with the same odds, and the human keeper moves toward the tap.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (!penaltyShootout) {
            ((
                    LowerDragPlayer) humanPlayer).touchUp(x, y,
                    pointer, button);
            if (opponent instanceof UpperDragPlayer) {
                ((
                        UpperDragPlayer) opponent).touchUp(x, y,
                        pointer, button);
            }
        } else {
            if (touchPoint != null && penaltyArea1.contains(touchPoint)) {

                if (team1Turn) {
                    kickBall(humanPlayer);
                    // moves the goalkeeper to a random side of the goal
                    randomRoll = MathUtils.random(1, 5);
                    if (randomRoll <= 2) {
                        alignPlayerX(opponent, new Vector2(penaltyArea2.x + 38, 0));
                    } else if (randomRoll <= 3) {
                        alignPlayerX(opponent, new Vector2(220, 0));
                    } else {
                        alignPlayerX(opponent, new Vector2(penaltyArea2.x + penaltyArea2.width - 38, 0));
                    }
                } else {
                    randomRoll = MathUtils.random(1, 5);
                    if (randomRoll <= 2) {
                        kickTo(opponent, new Vector2(penaltyArea2.x +
                                MathUtils.random(19, 20), penaltyArea2.y + penaltyArea2.height), penaltyArea2);
                    } else if (randomRoll <= 3) {
                        kickTo(opponent, new Vector2(220, penaltyArea2.y + penaltyArea2.height), penaltyArea2);
                    } else {
                        kickTo(opponent, new Vector2(penaltyArea2.x + penaltyArea2.width - MathUtils.random(19, 20), penaltyArea2.y + penaltyArea2.height), penaltyArea2);
                    }
                    kickBall(opponent);
                    alignPlayerX(humanPlayer, touchPoint);
                }
            }
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (!penaltyShootout) {
            ((
                    LowerDragPlayer) humanPlayer).touchDragged(x, y,
                    pointer);
            if (opponent instanceof UpperDragPlayer) {
                ((
                        UpperDragPlayer) opponent).touchDragged(x, y,
                        pointer);
            }
        } else {
            if (touchPoint != null) {
                kickTo(humanPlayer, game.viewport
                        .unproject(new Vector2(x, y)), penaltyArea1);
                handFollowing = false;
            }
        }
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
        shader.dispose();
        topGoal.dispose();
        bottomGoal.dispose();
        rayHandler.dispose();
        world.dispose();
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
