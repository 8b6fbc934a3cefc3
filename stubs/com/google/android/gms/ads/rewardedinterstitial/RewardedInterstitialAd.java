// Stand-in for the ad SDK class of the same name: a plain stand-in so the launcher compiles
// and runs under tests; the ads services are not rebuilt.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    /** Answers with a new ad on the main looper once a load would have taken its time. */
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedInterstitialAdLoadCallback callback) {
        // The unit id and request are ignored and onAdFailedToLoad is never called, unlike the
        // SDK, where a load can fail to fill.
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onAdLoaded(new RewardedInterstitialAd()), AdRequest.LOAD_MILLIS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Later on the main looper: first the reward, then the close. The callback is read then,
     * as it is set after show.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rewardListener != null) {
                // The amount 1 and type "reward" are fixed here, while the SDK takes them from the
                // ad unit's settings.
                rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
            }
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
