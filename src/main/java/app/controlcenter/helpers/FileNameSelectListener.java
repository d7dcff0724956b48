package app.controlcenter.helpers;

import android.content.DialogInterface;

import com.pelrevo.controlcenter.Activity_ScreenRecording;

public class FileNameSelectListener implements DialogInterface.OnClickListener {

    public final String[] fileNames;

    public final Activity_ScreenRecording recording;

    public FileNameSelectListener(Activity_ScreenRecording activity_ScreenRecording, String[] fileNames) {
        this.recording = activity_ScreenRecording;
        this.fileNames = fileNames;
    }

    /**
     * i is the tapped list index and must lie within fileNames. The chosen name is shown,
     * committed under "ccenter_fileName", and then the dialog is closed.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        this.recording.filenameText.setText(this.fileNames[i]);
        this.recording.prefsEditor.putString("ccenter_fileName", this.fileNames[i]);
        this.recording.prefsEditor.commit();
        dialogInterface.dismiss();
    }
}
