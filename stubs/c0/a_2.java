package c0;

import android.app.Activity;

/**
 * Stand-in for AndroidX's ActivityCompat under its minified name: d() requests permissions.
 */
public class a_2 {
    public static void d(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
