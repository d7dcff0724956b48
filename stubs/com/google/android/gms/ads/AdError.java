package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's ad error.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
