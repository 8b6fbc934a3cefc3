/*
 * Declares what the game asks of its host platform: banner and full-screen ads, with checks for
 * whether each is loaded or cooling down, a flag for an earned reward that can be read and reset,
 * sharing, and the package name.
 */
package app.core;

/**
 * Ads, sharing and the package name. The Android launcher implements it.
 */
public interface AdsController {

    void setBannerVisible(boolean visible);

    void showInterstitial();

    boolean isInterstitialAdLoaded();

    boolean isInterstitialCooldown();

    void showRewardedAd();

    boolean isRewardedAdLoaded();

    void showRewardedInterstitialAd();

    boolean isRewardedInterstitialAdLoaded();

    boolean hasUserEarnedReward();

    void setUserEarnedReward(boolean value);

    void shareGame();

    String getAppPackageName();
}
