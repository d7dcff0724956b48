package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the ads SDK's banner view. No ad server: nothing fills.
 */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
