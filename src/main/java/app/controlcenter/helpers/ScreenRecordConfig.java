/*
 * Holds the settings and shared state of one screen-recording session. The screen size and density
 * are read from the system display metrics when the object is built, and the other fields are set
 * by other code. RecursiveFileObserver casts its RecordSession to this class and uses fileObserver
 * and callback to end the session.
 */
package app.controlcenter.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenRecordConfig implements RecordSession {

    public int bitrate;

    public final SidebarListener callback;
    public byte[] buffer;

    public final Context appContext;
    public Context serviceContext;
    public int screenDensity;
    public int screenHeight;
    public int screenWidth;
    public String outputPath;
    public boolean enabled = true;
    public RecursiveFileObserver fileObserver;
    public String fileName;
    public String mimeType;
    public int startCount = 0;
    public int stopCount = 0;
    public boolean paused = false;
    public int resultCode;
    public int audioSamplingRate;
    public String notificationTitle;
    public String notificationDescription;

    @TargetApi(21)
    public ScreenRecordConfig(Context context, SidebarListener sidebarListener) {
        // Only the application context is kept, and RecursiveFileObserver later uses it to stop
        // ScreenRecordService.
        this.appContext = context.getApplicationContext();
        this.callback = sidebarListener;
        // The display metrics are read once at construction, so a later rotation or display change
        // does not update width, height or density.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.screenDensity = displayMetrics.densityDpi;
    }
}
