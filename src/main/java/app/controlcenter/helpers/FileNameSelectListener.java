package app.controlcenter.helpers;

import android.content.DialogInterface;

import com.pelrevo.controlcenter.Activity_ScreenRecording;

public class FileNameSelectListener implements DialogInterface.OnClickListener {

    public final String[] fileNames;

    public final Activity_ScreenRecording recording;

    public FileNameSelectListener(Activity_ScreenRecording recording, String[] fileNames) {
        this.recording = recording;
        this.fileNames = fileNames;
    }

    /**
     * which is the tapped list index and must lie within fileNames. The chosen name is shown,
     * committed under "ccenter_fileName", and then the dialog is closed.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        this.recording.filenameText.setText(this.fileNames[which]);
        this.recording.prefsEditor.putString("ccenter_fileName", this.fileNames[which]);
        this.recording.prefsEditor.commit();
        dialogInterface.dismiss();
    }
}
