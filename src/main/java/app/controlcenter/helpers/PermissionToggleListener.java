package app.controlcenter.helpers;

import android.os.Build;
import android.provider.Settings;

import com.pelrevo.controlcenter.MainActivity;

public class PermissionToggleListener extends d2.d_2.l_2 {

    public final MainActivity activity;

    public PermissionToggleListener(MainActivity activity_MainActivity) {
        this.activity = activity_MainActivity;
    }

    /**
     * Both callbacks request the same missing permissions and differ only in the flag passed to
     * view.b.
     */
    @Override
    public void a(d2.d_2 view) {
        view.b(false);
        // Below API 23 these permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this.activity)) {
                this.activity.requestWriteSettings();
            }
            if (!Settings.canDrawOverlays(this.activity)) {
                this.activity.requestOverlayPermission();
            }
            if (!this.activity.hasAppPermissions()) {
                this.activity.requestAppPermissions();
            }
        }
    }

    @Override
    public void b(d2.d_2 view) {
        view.b(true);
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this.activity)) {
                this.activity.requestWriteSettings();
            }
            if (!Settings.canDrawOverlays(this.activity)) {
                this.activity.requestOverlayPermission();
            }
            if (!this.activity.hasAppPermissions()) {
                this.activity.requestAppPermissions();
            }
        }
    }

}
