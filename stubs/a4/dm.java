package a4;

import android.util.Log;

/**
 * Plain stand-in for the ads SDK's logger (minified name).
 */
public final class dm {
    public static void y(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
