package h3;

import android.app.Activity;
import android.content.Context;

import y2.j_2;
import y2.k_2;

/**
 * Plain stand-in for the ads SDK's interstitial (minified name). There is no ad server: a() (load)
 * always reports no fill; only a test builds an ad itself. b() sets the callback, d() shows: with
 * nothing to display, the ad is shown and dismissed at once.
 */
public class a_2 {
    public j_2 callback;

    public static void a(Context context, String adUnitId, y2.e_2 request, b_2 loadCallback) {
        loadCallback.a(new k_2(3, "No fill."));
    }

    public void b(j_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        if (callback != null) {
            callback.c();
            callback.a();
        }
    }
}
