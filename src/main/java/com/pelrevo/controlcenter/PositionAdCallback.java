/*
 * Receives the full-screen ad events for the owner behind an Activity_position.PositionHost and
 * writes that owner's interstitialAd and prefsEditor fields directly.
 */
package com.pelrevo.controlcenter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Every callback sets the owner's interstitialAd to null; onAdShowedFullScreenContent also stores
 * "ccenter_watchedsecondinter" as true.
 */
public class PositionAdCallback extends FullScreenContentCallback {
    public final Activity_position.PositionHost host;

    public PositionAdCallback(Activity_position.PositionHost host) {
        this.host = host;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        host.owner.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        host.owner.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The reference is dropped once the ad is on screen, so the owner keeps nothing that has
        // already been displayed.
        host.owner.interstitialAd = null;
        host.owner.prefsEditor.putBoolean("ccenter_watchedsecondinter",true);
        // commit persists the flag synchronously, and its returned success value is not checked.
        host.owner.prefsEditor.commit();
    }
}
