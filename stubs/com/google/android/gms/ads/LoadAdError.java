package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's load error.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
