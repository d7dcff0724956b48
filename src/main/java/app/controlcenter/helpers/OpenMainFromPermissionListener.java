/*
 * Dialog click handler on the permission screen that opens MainActivity and then closes the
 * dialog.
 */
package app.controlcenter.helpers;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelrevo.controlcenter.MainActivity;
import com.pelrevo.controlcenter.PermisionScreen;

public class OpenMainFromPermissionListener implements DialogInterface.OnClickListener {

    public final PermisionScreen screen;

    public OpenMainFromPermissionListener(PermisionScreen PermisionScreen) {
        this.screen = PermisionScreen;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // MainActivity is started before the dismiss call, and the permission screen is not
        // finished by this handler.
        this.screen.startActivity(new Intent(this.screen, MainActivity.class));
        dialogInterface.dismiss();
    }
}
