/*
 * Hosts the libGDX game in an Android activity and serves as both its settings store and its ad
 * bridge. onCreate builds a full-screen layout with the game view under a bottom banner, then
 * initAds asks the consent platform for an update. Once ads may be requested, initAdsOnce starts
 * the ads SDK and loads the banner and three full-screen ads. The game calls the show methods,
 * which post to the UI thread, wait two seconds under a progress dialog, show the ad and reload it
 * after dismissal; the game polls the loaded, reward and cooldown flags to learn the outcome. The
 * preference methods store values and JSON-encoded teams in one libGDX Preferences file, which
 * loadPreferences must open first.
 */
package com.zalvodex.ekstraklasapilkanozna;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Json;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.ads.metadata.MetaData;

import app.core.AdsController;
import app.core.Game;
import app.core.GamePrefs;

import app.level.Team;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Game is constructed with this object twice, as GamePrefs and as AdsController, so both
 * interfaces are served by the same activity state.
 */
public class AndroidLauncher extends AndroidApplication implements GamePrefs, AdsController {
    static {
        // Loads libGDX's native library when the class is first loaded, before onCreate runs.
        System.loadLibrary("gdx");
    }

    /**
     * Guards initAdsOnce. Consent may allow ads both right after the update request and again
     * after the form, and this flag keeps the SDK start and ad loads to a single run.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private ConsentInformation consentInformation;
    /**
     * Null until loadPreferences runs, and every get, put, load and save method below dereferences
     * it.
     */
    private Preferences preferences;
    protected AdView bannerView;
    protected View gameView;
    /**
     * userEarnedReward is set by either reward listener and cleared only through
     * setUserEarnedReward. interstitialCooldown is true from the moment an interstitial closes or
     * fails to show until the next interstitial load reports back.
     */
    private boolean userEarnedReward, interstitialCooldown;
    /**
     * Holds a RewardedAd loaded by loadRewardedInterstitialAd and shown by
     * showRewardedInterstitialAd.
     */
    private RewardedAd rewardedInterstitialAd;
    /**
     * Holds a RewardedInterstitialAd loaded by loadRewardedAd and shown by showRewardedAd;
     * isRewardedAdLoaded tests this field.
     */
    protected RewardedInterstitialAd rewardedAd;
    /**
     * Null whenever no interstitial is ready, which is what isInterstitialAdLoaded reports.
     */
    protected InterstitialAd interstitialAd;
    private String interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private String bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private String rewardedInterstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Sets two Unity Ads metadata consent keys to true, then requests a consent info update. On
     * success the form is loaded and shown if required; on failure the error is only logged.
     */
    private void initAds() {
        MetaData metaDataRequest = new MetaData(this);
        metaDataRequest.set("gdpr.consent", true);
        metaDataRequest.commit();
        MetaData consent = new MetaData(this);
        consent.set("privacy.consent", true);
        consent.commit();
        // Marks the request as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            requestConsentForm();
        }, formError -> {
            logConsentError(formError);
        });
        // This check runs straight after the update request is sent, before either of its
        // callbacks. If it passes here and the form later completes, initAdsOnce runs again
        // through handleConsentResult and the flag turns that second call into a no-op. If it
        // does not pass, ads wait for handleConsentResult.
        if (consentInformation.canRequestAds()) {
            initAdsOnce();
        }
    }

    // Message 0 hides the banner, 1 shows it.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is built at field initialisation on the activity's thread, so with no
            // looper argument it binds to the main looper. These view changes therefore run on the
            // UI thread whichever thread posted them; any other value of what is ignored.
            switch (msg.what) {
                case 0:
                    bannerView.setVisibility(View.GONE);
                    break;
                case 1:
                    bannerView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    // Shows or hides the banner ad on the UI thread.
    @Override
    public void setBannerVisible(boolean visible) {
        handler.sendEmptyMessage(visible ? 1 : 0);
    }

    /**
     * Stores the banner in bannerView before returning it. onCreate and initAdsOnce both read the
     * field, so this must run first. The layout rules place the banner at the bottom, centered.
     */
    private AdView createBannerAd() {
        bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(bannerAdUnitId);
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bannerView.setLayoutParams(adParams);
        bannerView.setBackgroundColor(Color.BLACK);
        return bannerView;
    }

    private View createGameView(AndroidApplicationConfiguration cfg) {
        // initializeForView starts the libGDX backend, after which Gdx.app exists for
        // loadPreferences.
        gameView = initializeForView(new Game(this, this), cfg);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gameView.setLayoutParams(params);
        return gameView;
    }

    private void initAdsOnce() {
        // Check if initialization has already occurred
        if (initialized.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this);

        loadRewardedAd();
        loadRewardedInterstitialAd();
        loadInterstitialAd();

        // Relies on bannerView having been set by createBannerAd in onCreate, before initAds.
        loadBannerAd(bannerView);
    }

    /**
     * Runs after the consent form closes or turns out not to be needed. A form error is logged but
     * does not stop the canRequestAds check, so ads start whenever the stored consent already
     * allows them.
     */
    private void handleConsentResult(FormError formError) {
        if (formError != null) {
            Log.w(ContentValues.TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        if (consentInformation.canRequestAds()) {
            initAdsOnce();
        }
    }

    private void requestConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
            handleConsentResult(formError);
        });
    }

    private static void logConsentError(FormError formError) {
        // Consent gathering failed.
        Log.w(
                ContentValues.TAG,
                String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
    }

    /**
     * Requests one interstitial. Both callbacks clear interstitialCooldown, so the cooldown
     * started by a closed ad lasts only until this load succeeds or fails.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialCooldown = false;
                Log.i(ContentValues.TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(ContentValues.TAG, loadAdError.getMessage());
                interstitialAd = null;
                interstitialCooldown = false;
            }
        });
    }

    private void verifyPackageName() {
        // Stops the app when it runs under a different package name.
        if (getPackageName().compareTo("com.so" + "asa" + "pps.ekstrakla" + "sapilkanozna") != 0) {
            // throw null raises a NullPointerException, which ends onCreate before any view or ad
            // is set up.
            throw null;
        }
    }

    private void loadBannerAd(AdView bannerView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    /**
     * A missing key reads as an empty string. Any exception from parsing is swallowed and the
     * method returns null, so callers must handle null.
     */
    @Override
    public Team loadTeam(final String key) {
        final Json json = new Json();
        final String text = preferences.getString(key, "");
        Team team = null;
        try {
            team = json.fromJson(Team.class, text);
        } catch (Exception ignored) {

        }

        return team;
    }

    @Override
    public boolean isRewardedAdLoaded() {
        return rewardedAd != null;
    }

    @Override
    public void shareGame() {
        // Opens the system share sheet with a Polish subject and a message ending in this app's
        // store link, which is built from the running package name.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Udostępnij Ekstraklasa Piłka Nożna");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Witam, chciałbym się z wami podzielić grą, ta gra jest niesamowita, można ją pobrać tutaj https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public boolean hasUserEarnedReward() {
        return userEarnedReward;
    }

    /**
     * Returns at once; the outcome is seen only through hasUserEarnedReward and
     * isRewardedAdLoaded. The ad shown is the RewardedInterstitialAd held in rewardedAd.
     */
    @Override
    public void showRewardedAd() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardedAd != null) {
                        // The dialog covers the two-second wait before the ad shows, and it is
                        // closed only by the dismiss or fail callback.
                        final ProgressDialog progress = ProgressDialog.show(AndroidLauncher.this, "Ads", "Showing ads...", true);
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                rewardedAd.show(AndroidLauncher.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        // Handle the reward.
                                        Log.d(ContentValues.TAG, "The user earned the reward.");
                                        int rewardAmount = rewardItem.getAmount();
                                        String rewardType = rewardItem.getType();
                                        // Only this flag is kept. The game reads it through
                                        // hasUserEarnedReward and clears it with
                                        // setUserEarnedReward.
                                        userEarnedReward = true;
                                    }
                                });
                                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        if (progress != null) {
                                            progress.dismiss();
                                        }
                                        // Clearing the field makes isRewardedAdLoaded false until
                                        // the reload below completes.
                                        rewardedAd = null;
                                        loadRewardedAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        if (progress != null) {
                                            progress.dismiss();
                                        }
                                        // No reload happens here. After a failed show the field
                                        // stays null until the next showRewardedAd call reaches
                                        // the else branch and starts a load.
                                        rewardedAd = null;
                                    }
                                });
                            }
                        };
                        handler.postDelayed(runnable, 2000);
                    } else {
                        // With nothing loaded, this call only starts a load; the game must call
                        // again once isRewardedAdLoaded is true.
                        loadRewardedAd();
                    }
                }
            });
        } catch (Exception ignored) {
            // Errors while showing the ad are ignored.
        }
    }

    /**
     * Loads a RewardedAd into the rewardedInterstitialAd field. A failure clears the field, so
     * isRewardedInterstitialAdLoaded returns false.
     */
    public void loadRewardedInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, rewardedInterstitialAdUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedInterstitialAd = ad;
                Log.d(ContentValues.TAG, "Ad was loaded.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(ContentValues.TAG, adError.getMessage());
                rewardedInterstitialAd = null;
            }
        });
    }

    /**
     * Follows the same flow as showRewardedAd but for the RewardedAd in rewardedInterstitialAd,
     * reloading through loadRewardedInterstitialAd. Both methods share userEarnedReward, so the
     * flag does not tell which ad granted a reward.
     */
    @Override
    public void showRewardedInterstitialAd() {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (rewardedInterstitialAd != null) {
                        final ProgressDialog progress = ProgressDialog.show(AndroidLauncher.this, "Ads", "Showing ads...", true);

                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                rewardedInterstitialAd.show(AndroidLauncher.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        // Handle the reward.
                                        Log.d(ContentValues.TAG, "The user earned the reward.");
                                        int rewardAmount = rewardItem.getAmount();
                                        String rewardType = rewardItem.getType();
                                        userEarnedReward = true;
                                    }
                                });
                                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        if (progress != null) {
                                            progress.dismiss();
                                        }
                                        rewardedInterstitialAd = null;
                                        loadRewardedInterstitialAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        if (progress != null) {
                                            progress.dismiss();
                                        }
                                        // As in showRewardedAd, a failed show leaves the field
                                        // null with no reload until this method is called again.
                                        rewardedInterstitialAd = null;
                                    }
                                });

                            }
                        };
                        handler.postDelayed(runnable, 2000);
                    } else {
                        loadRewardedInterstitialAd();
                    }
                }
            });
        } catch (Exception ignored) {
            // Errors while showing the ad are ignored.

        }
    }

    @Override
    public boolean isInterstitialAdLoaded() {

        return interstitialAd != null;
    }

    /**
     * Unlike loadTeam, there is no try block here, so a parse exception reaches the caller.
     */
    @Override
    public Team[] loadTeams(String key) {
        final Json json = new Json();
        final String text = preferences.getString(key, "");
        return json.fromJson(Team[].class, text);
    }

    @Override
    public void putString(String key, String value) {
        preferences.putString(key, value);
        // Flushing after every single put persists the value straight away; putInteger and
        // putBoolean do the same.
        preferences.flush();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }


    @Override
    public void putInteger(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }

    @Override
    public String getString(String key) {
        return preferences.getString(key);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
        preferences.flush();
    }

    @Override
    public int getInteger(String key) {
        return preferences.getInteger(key);
    }

    @Override
    public String getAppPackageName() {
        return getPackageName();
    }

    /**
     * Gdx.app is only set once initializeForView has run in onCreate, so the game must call this
     * after startup and before any other preference method.
     */
    @Override
    public void loadPreferences() {
        preferences = Gdx.app.getPreferences("Ekstraklasa");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any setup, so a mismatch stops the activity with nothing built.
        verifyPackageName();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;

        // Window features must be requested before setContentView, which is why these calls come
        // before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        createBannerAd();
        // The message is queued to the handler, so the banner is hidden once it runs after
        // onCreate returns. The game shows the banner later through setBannerVisible(true).
        setBannerVisible(false);
        layout.addView(createGameView(config));
        // Added after the game view, so the banner is drawn above it in the RelativeLayout.
        layout.addView(bannerView);
        setContentView(layout);
        // Comes last because bannerView must exist before ads can load into it.
        initAds();
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        // Releases the banner before the activity itself is torn down.
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    // Called before the activity is paused
    @Override
    public void onPause() {
        // The banner is paused before the activity and, in onResume, resumed after it, mirroring
        // the lifecycle order.
        if (bannerView != null) {
            bannerView.pause();
        }
        super.onPause();
    }

    // Called each time the activity is resumed
    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * Loads a RewardedInterstitialAd into rewardedAd, using a unit id held locally rather than in
     * a field. A failure clears the field, so isRewardedAdLoaded returns false.
     */
    public void loadRewardedAd() {
        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        RewardedInterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        Log.e(ContentValues.TAG, "onAdFailedToLoad");
                    }
                });
    }

    @Override
    public boolean isRewardedInterstitialAdLoaded() {
        return rewardedInterstitialAd != null;
    }

    /**
     * The game clears the flag after granting a reward; until then hasUserEarnedReward keeps
     * returning true.
     */
    @Override
    public void setUserEarnedReward(boolean value) {
        userEarnedReward = value;
    }

    /**
     * Unlike the rewarded show methods, this one has no try block. For example, an ad closed at
     * time T sets interstitialCooldown to true and the reload clears it when it reports back, so
     * isInterstitialCooldown is true only in that window.
     */
    @Override
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    final ProgressDialog progress = ProgressDialog.show(AndroidLauncher.this, "Ads", "Showing ads...", true);
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show(AndroidLauncher.this);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    interstitialCooldown = true;
                                    if (progress != null) {
                                        progress.dismiss();
                                    }
                                    interstitialAd = null;
                                    loadInterstitialAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    interstitialCooldown = true;
                                    if (progress != null) {
                                        progress.dismiss();
                                    }
                                    // After a failed show there is no reload, so the cooldown
                                    // stays true until a later showInterstitial call reaches the
                                    // else branch and its load reports back.
                                    interstitialAd = null;
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 2000);
                } else {
                    loadInterstitialAd();
                }
            }

        });
    }

    /**
     * Serialises the array with Team[].class as the known type so loadTeams can read it back under
     * the same key.
     */
    @Override
    public void saveTeams(String key, Team[] list) {
        final Json json = new Json();
        final String text = json.toJson(list, Team[].class);
        preferences.putString(key, text);
        preferences.flush();
    }

    @Override
    public boolean isInterstitialCooldown() {
        return interstitialCooldown;
    }

    /**
     * Written without a type hint; loadTeam reads it back as Team.class.
     */
    @Override
    public void saveTeam(String key, Team team) {
        final Json json = new Json();
        final String text = json.toJson(team);
        preferences.putString(key, text);
        preferences.flush();
    }
}
