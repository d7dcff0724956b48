/*
 * Dialog click handler on the permission screen that starts MainActivity and then closes the
 * dialog. It does the same steps as OpenMainFromPermissionListener.
 */
package app.controlcenter.helpers;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelrevo.controlcenter.MainActivity;
import com.pelrevo.controlcenter.PermisionScreen;

public class OpenMainFromPermissionAltListener implements DialogInterface.OnClickListener {

    public final PermisionScreen screen;

    public OpenMainFromPermissionAltListener(PermisionScreen PermisionScreen) {
        this.screen = PermisionScreen;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The permission screen is the Intent's context, and this handler does not finish that
        // screen.
        this.screen.startActivity(new Intent(this.screen, MainActivity.class));
        dialogInterface.dismiss();
    }
}
