package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the ads SDK's ad size: the adaptive banner is as wide as asked.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
