package y2;

import android.content.Context;

/**
 * Plain stand-in for the ads SDK's banner view (minified name). No ad server: nothing fills.
 */
public class h_2 extends com.google.android.gms.ads.b_2 {
    public h_2(Context context) {
        super(context);
    }
}
