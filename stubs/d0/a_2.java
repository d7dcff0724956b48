package d0;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for AndroidX's ContextCompat under its minified name: a() checks a permission.
 */
public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
