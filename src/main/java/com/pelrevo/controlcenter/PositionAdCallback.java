package com.pelrevo.controlcenter;

import y2.a_2;
import y2.j_2;

/**
 * Every callback sets the owner's interstitialAd to null; c() also stores
 * "ccenter_watchedsecondinter" as true.
 */
public class PositionAdCallback extends j_2 {
    public final Activity_position.PositionHost host;

    public PositionAdCallback(Activity_position.PositionHost host) {
        super(0);
        this.host = host;
    }

    @Override
    public void b(a_2 error) {
        host.owner.interstitialAd = null;
    }

    @Override
    public void a() {
        host.owner.interstitialAd = null;
    }

    @Override
    public void c() {
        host.owner.interstitialAd = null;
        host.owner.prefsEditor.putBoolean("ccenter_watchedsecondinter",true);
        host.owner.prefsEditor.commit();
    }
}
