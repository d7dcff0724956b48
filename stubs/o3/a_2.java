package o3;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Plain stand-in for the ads SDK's rewarded ad (minified name). Nothing loads one; only a test
 * builds it. b() shows it: with nothing to display, the reward is earned at once.
 */
public class a_2 {
    public void b(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward();
    }
}
