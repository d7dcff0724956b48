package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Plain stand-in for the ads SDK's interstitial load callback.
 */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
