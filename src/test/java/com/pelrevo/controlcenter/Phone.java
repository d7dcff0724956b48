package com.pelrevo.controlcenter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * What the phone's user grants the app: overlay, write settings, storage and audio, and
 * notification access.
 */
public final class Phone {
    public static final String[] RUNTIME = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    public static void grant(boolean overlay, boolean writeSettings, boolean runtime, boolean notificationAccess) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(overlay);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:write_settings", Process.myUid(),
                app.getPackageName(), writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        if (runtime) {
            shadowOf(app).grantPermissions(RUNTIME);
        } else {
            shadowOf(app).denyPermissions(RUNTIME);
        }
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                notificationAccess ? app.getPackageName() + "/" + NotificationAccessService.class.getName() : null);
    }

    public static void grantAll(boolean granted) {
        grant(granted, granted, granted, granted);
    }
}
