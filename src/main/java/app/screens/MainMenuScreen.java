package app.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import g5.Game;
import k0.Gdx;
import k0.Screen;
import l1.InputEvent;
import n1.Image;
import o0.Music;
import o0.Sound;

public class MainMenuScreen implements Screen {
    
    private Game game;
    private l1.h_2 stage;
    
    public MainMenuScreen(final Game game) {
        this.game = game;
        game.prefs.n();
        game.ads.showBanner(true);
        TextureAtlas textures = game.assets.v("images/ressources.pack");
        // This runs on every construction of the menu, so the music.enabled check is repeated each
        // time the menu is shown.
        if(game.prefs.b("music.enabled", true)) {
            game.assets.w("audio/game-music.mp3", Music.class).e();
        } else {
            game.assets.w("audio/game-music.mp3", Music.class).stop();
        }

        this.stage = new l1.h_2();
        this.stage.r0(game.viewport);
        Gdx.d.b(this.stage);
        this.stage.R(new Image(textures.m("background-menu")));
        
        Table topTable = new Table();
        topTable.O0(true);
        topTable.t1().n1(3.0f);
        this.stage.R(topTable);
        
        ImageButtonStyle settingsStyle = new ImageButtonStyle();
        // Every circle button shares these up and down backgrounds; only the icon image differs.
        settingsStyle.up = new o1.l_2(game.textures.m("circleButton1"));
        settingsStyle.down = new o1.l_2(game.textures.m("circleButton2"));
        settingsStyle.imageUp = new o1.l_2(game.textures.m("settingsIcon"));
        l1.b_2 settingsButton = new ImageButton(settingsStyle);
        settingsButton.m(new l1.g_2() {
            @Override public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                // Unlike the other buttons, this one switches screen before the click sound. It
                // returns the parent listener's result instead of true.
                game.setScreen(new FadeScreen(game.e(), new SettingsScreen(game)));
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                return super.i(event, x, y, pointer, button);
            }
        });
        topTable.Q0(settingsButton).g();
        
        ImageButtonStyle promoteStyle = new ImageButtonStyle();
        promoteStyle.up = new o1.l_2(game.textures.m("circleButton1"));
        promoteStyle.down = new o1.l_2(game.textures.m("circleButton2"));
        promoteStyle.imageUp = new o1.l_2(game.textures.m("promoteIcon"));
        l1.b_2 promoteButton = new ImageButton(promoteStyle);
        promoteButton.m(new l1.g_2() {
            @Override public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                game.ads.showRewardedAd();
                return true;
            }
        });
        topTable.Q0(promoteButton).g();
        
        ImageButtonStyle reviewStyle = new ImageButtonStyle();
        reviewStyle.up = new o1.l_2(game.textures.m("circleButton1"));
        reviewStyle.down = new o1.l_2(game.textures.m("circleButton2"));
        reviewStyle.imageUp = new o1.l_2(game.textures.m("reviewIcon"));
        l1.b_2 reviewButton = new ImageButton(reviewStyle);
        reviewButton.m(new l1.g_2() {
            @Override public boolean i (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                Gdx.f.a("https://play.google.com/store/apps/details?id=" + game.ads.getPackageName());
                return true;
            }
        });
        topTable.Q0(reviewButton).g();
        
        ImageButtonStyle privacyStyle = new ImageButtonStyle();
        privacyStyle.up = new o1.l_2(game.textures.m("circleButton1"));
        privacyStyle.down = new o1.l_2(game.textures.m("circleButton2"));
        privacyStyle.imageUp = new o1.l_2(game.textures.m("privacyIcon"));
        l1.b_2 privacyButton = new ImageButton(privacyStyle);
        privacyButton.m(new l1.g_2() {
            @Override public boolean i(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                Gdx.f.a("https://privacy.example/");
                return true;
            }
        });
        topTable.Q0(privacyButton).g();
        
        ImageButtonStyle shopStyle = new ImageButtonStyle();
        shopStyle.up = new o1.l_2(game.textures.m("circleButton1"));
        shopStyle.down = new o1.l_2(game.textures.m("circleButton2"));
        shopStyle.imageUp = new o1.l_2(game.textures.m("shopIcon"));
        l1.b_2 shopButton = new ImageButton(shopStyle);
        shopButton.m(new l1.g_2() {
            @Override public boolean i (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                game.setScreen(new FadeScreen(game.e(), new ShopScreen(game)));
                return true;
            }
        });
        topTable.Q0(shopButton).g();
        
        topTable.q1();
        
        ImageButtonStyle facebookStyle = new ImageButtonStyle();
        facebookStyle.up = new o1.l_2(game.textures.m("circleButton1"));
        facebookStyle.down = new o1.l_2(game.textures.m("circleButton2"));
        facebookStyle.imageUp = new o1.l_2(game.textures.m("facebookIcon"));
        l1.b_2 facebookButton = new ImageButton(facebookStyle);
        facebookButton.m(new l1.g_2() {
            @Override public boolean i (InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                Gdx.f.a("https://social.example/");
                return true;
            }
        });
        topTable.Q0(facebookButton).g().r(8.0f);
        topTable.P0().d(3);

        Table mainTable = new Table();
        mainTable.O0(true);
        mainTable.V0();
        this.stage.R(mainTable);
        mainTable.Q0(new Image(textures.m("title"))).r(20.0f).o(20.0f);
        mainTable.q1();
        
        ImageTextButtonStyle style = new ImageTextButtonStyle();
        style.up = new o1.l_2(game.textures.m("largeButton1"));
        style.down = new o1.l_2(game.textures.m("largeButton2"));
        // One style is shared by all four mode buttons.
        style.font = game.font;
        l1.b_2 onePlayerButton = new ImageTextButton("Jeden gracz", style);
        onePlayerButton.m(new l1.g_2() {
            @Override public boolean i (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                // These keys are written before the screen switch, so they already hold the new
                // mode when TeamSelectScreen2 is constructed.
                game.prefs.i("playPenalties", false);
                game.prefs.a("playMode", "Friendly");
                game.prefs.a("component", "com");
                game.prefs.i("isPlayerAtHome", true);
                game.setScreen(new FadeScreen(game.e(), new TeamSelectScreen2(game)));
                return true;
            }
        });
        mainTable.Q0(onePlayerButton);
        mainTable.q1();
        
        l1.b_2 twoPlayerButton = new ImageTextButton("Dw\u00f3ch graczy", style);
        twoPlayerButton.m(new l1.g_2() {
            @Override public boolean i (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                game.prefs.i("playPenalties", false);
                game.prefs.a("playMode", "Friendly");
                // This differs from the one-player button only in component: "player2" instead of
                // "com".
                game.prefs.a("component", "player2");
                game.prefs.i("isPlayerAtHome", true);
                game.setScreen(new FadeScreen(game.e(), new TeamSelectScreen2(game)));
                return true;
            }
        });
        mainTable.Q0(twoPlayerButton).r(7.0f).o(7.0f);
        mainTable.q1();
        
        l1.b_2 tourButton = new ImageTextButton("EKSTRAKLASA", style);
        tourButton.m(new l1.g_2() {
            @Override public boolean i (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                game.prefs.i("playPenalties", false);
                // Tour mode sets the player away and continues to MainMenuScreen2 instead of team
                // selection.
                game.prefs.a("playMode", "Tour");
                game.prefs.a("component", "com");
                game.prefs.i("isPlayerAtHome", false);
                game.setScreen(new FadeScreen(game.e(), new MainMenuScreen2(game)));
                return true;
            }
        });
        mainTable.Q0(tourButton).o(7.0f);
        mainTable.q1();
        
        l1.b_2 penaltyButton = new ImageTextButton("Rzuty karne", style);
        penaltyButton.m(new l1.g_2() {
            @Override public boolean i (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.b("sound.enabled", true)) {
                    game.assets.w("audio/nextButton.wav", Sound.class).e();
                }
                // isPlayerAtHome is not written here, so the value left by the previous mode
                // stays.
                game.prefs.i("playPenalties", true);
                game.prefs.a("playMode", "Friendly");
                game.prefs.a("component", "com");
                game.setScreen(new FadeScreen(game.e(), new TeamSelectScreen2(game)));
                return true;
            }
        });
        mainTable.Q0(penaltyButton);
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
    }

    @Override
    public void a() {}

    @Override
    public void d() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}
}
