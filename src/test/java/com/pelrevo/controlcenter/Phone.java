/*
 * Sets up, in Robolectric's shared shadow state, the grants a phone's user would give this app:
 * drawing over other apps, the write-settings app op, the runtime storage and audio permissions,
 * and the secure setting that lists enabled notification listeners. It can also install fake apps
 * that the launcher can see. Tests call grant or grantAll before they start the code under test,
 * because that code reads these values from shadows shared by the whole test. A later call
 * overwrites an earlier one.
 */
package com.pelrevo.controlcenter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * What the phone's user grants the app: overlay, write settings, storage and audio, and
 * notification access.
 */
public final class Phone {
    /**
     * The three runtime permissions are granted or denied together, so grant treats them as one
     * switch.
     */
    public static final String[] RUNTIME = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Each flag sets its grant both ways, so false writes the denied state and does not keep what
     * an earlier call set.
     */
    public static void grant(boolean overlay, boolean writeSettings, boolean runtime, boolean notificationAccess) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(overlay);
        // Write settings is an app op and not a runtime permission, so it is set as a mode for
        // this process's uid and package, with MODE_IGNORED standing for refused.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:write_settings", Process.myUid(),
                app.getPackageName(), writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        if (runtime) {
            shadowOf(app).grantPermissions(RUNTIME);
        } else {
            shadowOf(app).denyPermissions(RUNTIME);
        }
        // The value is the flattened component "<package>/<NotificationAccessService class name>",
        // and null clears the setting so no listener is enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                notificationAccess ? app.getPackageName() + "/" + NotificationAccessService.class.getName() : null);
    }

    /** Installs an app with a launcher activity, labelled with its package name. */
    public static void installApp(String packageName) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label equals the package name, so tests that look apps up by label find them under
        // their package name.
        info.applicationInfo.nonLocalizedLabel = packageName;
        shadowOf(pm).installPackage(info);
        // The activity is named after the package plus ".Main", for example
        // com.example.notes.Main.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        // The MAIN action with the LAUNCHER category lets launcher-activity queries on the package
        // manager return this app.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    public static void grantAll(boolean granted) {
        grant(granted, granted, granted, granted);
    }
}
