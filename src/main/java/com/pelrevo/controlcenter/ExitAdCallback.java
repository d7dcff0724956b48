package com.pelrevo.controlcenter;

import android.content.Intent;

import y2.a_2;
import y2.j_2;

/**
 * a() opens ExitScreen before clearing interstitialAd; b() and c() only set interstitialAd to
 * null.
 */
public class ExitAdCallback extends j_2 {
    public final MainActivity.MainHost host;

    public ExitAdCallback(MainActivity.MainHost host) {
        super(0);
        this.host = host;
    }

   @Override
    public void b(a_2 error) {
        host.owner.interstitialAd = null;
    }

    @Override
    public void a() {
        // NEW_TASK with CLEAR_TASK ends every activity already in the task, so back cannot return
        // to MainActivity.
        host.owner.startActivity(new Intent(host.owner, ExitScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        host.owner.interstitialAd = null;
    }

    @Override
    public void c() {
        host.owner.interstitialAd = null;
    }

}
