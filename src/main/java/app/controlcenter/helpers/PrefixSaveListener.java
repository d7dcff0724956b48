/*
 * Saves the text typed in the dialog's input as the recording prefix. It writes ccenter_prefix
 * through the activity's shared editor, commits it, and then shows the value in prefixText.
 */
package app.controlcenter.helpers;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelrevo.controlcenter.Activity_ScreenRecording;

public class PrefixSaveListener implements DialogInterface.OnClickListener {

    public final Activity_ScreenRecording recording;

    public final EditText prefixInput;

    public PrefixSaveListener(Activity_ScreenRecording recording, EditText prefixInput) {
        this.recording = recording;
        this.prefixInput = prefixInput;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        String prefix = this.prefixInput.getText().toString();
        this.recording.prefsEditor.putString("ccenter_prefix", prefix);
        // commit writes to disk on the calling thread. An empty input is stored and shown as an
        // empty prefix, and the dialog is not dismissed here.
        this.recording.prefsEditor.commit();
        this.recording.prefixText.setText(prefix);
    }
}
