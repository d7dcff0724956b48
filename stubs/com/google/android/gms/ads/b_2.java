package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.i0_2;

/**
 * Plain stand-in for the ads SDK's base ad view (minified name): keeps its unit and size, b() is
 * the load (no ad server, so nothing fills), a() the destroy. n holds no ad manager.
 */
public class b_2 extends FrameLayout {
    public final i0_2 n = new i0_2();
    public String adUnitId;
    public y2.f_2 adSize;

    public b_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(y2.f_2 adSize) {
        this.adSize = adSize;
    }

    public void b(y2.e_2 request) {
    }

    public void a() {
        removeAllViews();
    }
}
