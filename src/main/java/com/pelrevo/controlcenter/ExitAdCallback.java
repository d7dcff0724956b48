/*
 * Reacts to the full-screen ad events of the owner reached through a MainActivity.MainHost, which
 * holds the interstitialAd these callbacks clear.
 */
package com.pelrevo.controlcenter;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Dismissal opens ExitScreen before clearing interstitialAd; a failed or shown ad only sets
 * interstitialAd to null.
 */
public class ExitAdCallback extends FullScreenContentCallback {
    public final MainActivity.MainHost host;

    public ExitAdCallback(MainActivity.MainHost host) {
        this.host = host;
    }

   @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        host.owner.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // NEW_TASK with CLEAR_TASK empties the current task first, so ExitScreen is left as its
        // only activity and Back cannot return to the owner.
        host.owner.startActivity(new Intent(host.owner, ExitScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        host.owner.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        host.owner.interstitialAd = null;
    }

}
