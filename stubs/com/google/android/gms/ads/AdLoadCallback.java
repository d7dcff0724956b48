package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's load callback.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded(AdT ad) {
    }
}
