package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's reward listener.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward();
}
