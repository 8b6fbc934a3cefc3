// Stand-in for the ad SDK class of the same name: a plain stand-in so the launcher compiles
// and runs under tests; the ads services are not rebuilt.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
