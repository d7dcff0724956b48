package com.google.android.gms.internal.ads;

/**
 * Plain stand-in for the ads SDK's ad view core (minified name); i, its manager, stays null since
 * no ad loads.
 */
public class i0_2 {
    public a4.ij i;
}
