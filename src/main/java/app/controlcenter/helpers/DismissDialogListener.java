/*
 * Dialog button handler that only closes the dialog; the MainActivity given to the constructor is
 * not stored.
 */
package app.controlcenter.helpers;

import android.content.DialogInterface;

import com.pelrevo.controlcenter.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(MainActivity activity) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
