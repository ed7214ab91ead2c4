// Stand-in for the Google Mobile Ads SDK: told when a rewarded ad's reward is earned.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /**
     * Takes no RewardItem, unlike the SDK's method.
     */
    void onUserEarnedReward();
}
