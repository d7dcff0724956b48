/*
 * Receives full-screen ad events for the owner behind an
 * Activity_ScreenRecording.ScreenRecordingHost. The host is final and set once in the constructor,
 * and each callback reaches through it to change the owner's interstitialAd and, on show, its
 * prefsEditor.
 */
package com.pelrevo.controlcenter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Every callback sets the owner's interstitialAd to null; onAdShowedFullScreenContent also stores
 * "ccenter_watchedsecondinter" as true and commits it.
 */
public class ScreenRecordingAdCallback extends FullScreenContentCallback {
    public final Activity_ScreenRecording.ScreenRecordingHost host;

    public ScreenRecordingAdCallback(Activity_ScreenRecording.ScreenRecordingHost host) {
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
        host.owner.interstitialAd = null;
        // Uses the same key as the other screens' ad callbacks.
        host.owner.prefsEditor.putBoolean("ccenter_watchedsecondinter",true);
        host.owner.prefsEditor.commit();
    }
}
