package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Plain stand-in for the ads SDK's rewarded ad. Nothing loads one; only a test builds it. With
 * nothing to display, show earns the reward at once.
 */
public class RewardedAd {
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward();
    }
}
