package androidx.localbroadcastmanager.content;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for AndroidX's LocalBroadcastManager: broadcasts are handed on to the platform, kept
 * inside this app's own package.
 */
public class LocalBroadcastManager {
    public final Context context;

    public LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context.getApplicationContext());
    }

    public boolean sendBroadcast(Intent intent) {
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
        return true;
    }
}
