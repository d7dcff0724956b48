package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the ads SDK's base ad view: keeps its unit and size; loadAd has no ad server,
 * so nothing fills, and with no ad there is nothing to pause or resume.
 */
public class BaseAdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
