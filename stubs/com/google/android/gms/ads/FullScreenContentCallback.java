package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's full-screen content callback.
 */
public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
