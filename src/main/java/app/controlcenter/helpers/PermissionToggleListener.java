/*
 * Handles the end of MainActivity's tap-target tutorial overlay. Whether the user taps the target
 * or cancels, the overlay is dismissed. Each permission that is still missing is then requested in
 * turn: writing system settings, drawing over other apps, and then the app's own permissions as
 * checked by hasAppPermissions.
 */
package app.controlcenter.helpers;

import android.os.Build;
import android.provider.Settings;

import com.pelrevo.controlcenter.MainActivity;

import com.getkeepsafe.taptargetview.TapTargetView;

public class PermissionToggleListener extends TapTargetView.Listener {

    public final MainActivity activity;

    public PermissionToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Both callbacks request the same missing permissions and differ only in the flag passed to
     * view.dismiss.
     */
    @Override
    public void onTargetCancel(TapTargetView view) {
        view.dismiss(false);
        // Settings.System.canWrite and Settings.canDrawOverlays exist only from API 23, so on
        // older devices nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            // The three checks are independent, so one callback can start up to three requests,
            // always in this order.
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
    public void onTargetClick(TapTargetView view) {
        view.dismiss(true);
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
