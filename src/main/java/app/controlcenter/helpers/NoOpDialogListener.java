/*
 * Dialog click handler whose onClick does nothing; the screen-recording activity given to the
 * constructor is not stored.
 */
package app.controlcenter.helpers;

import android.content.DialogInterface;

import com.pelrevo.controlcenter.Activity_ScreenRecording;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(Activity_ScreenRecording recording) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
