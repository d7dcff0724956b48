/*
 * Handles the full-screen ad events for the owner reached through an
 * Activity_Controls.ControlsHost, writing straight into that owner's interstitialAd and
 * prefsEditor fields.
 */
package com.pelrevo.controlcenter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Every callback sets the owner's interstitialAd to null; onAdShowedFullScreenContent also stores
 * the flag "ccenter_watchedsecondinter" as true.
 */
public class ControlsAdCallback extends FullScreenContentCallback {
    public final Activity_Controls.ControlsHost host;

    public ControlsAdCallback(Activity_Controls.ControlsHost host) {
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
        // Clearing on show leaves no reference to an ad that has already been displayed.
        host.owner.interstitialAd = null;
        host.owner.prefsEditor.putBoolean("ccenter_watchedsecondinter",true);
        // commit writes the preference synchronously before returning, and its boolean result is
        // ignored.
        host.owner.prefsEditor.commit();
    }
}
