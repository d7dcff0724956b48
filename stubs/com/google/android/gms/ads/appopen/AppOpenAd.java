package com.google.android.gms.ads.appopen;

/**
 * Plain stand-in for the ads SDK's app-open ad: the same full-screen stand-in as the
 * interstitial (h3.a_2), so its load never fills either.
 */
public class AppOpenAd extends h3.a_2 {
}
