/*
 * Drives the sidebar's record slot from tap to saved file. Before each test every grant is given,
 * the control list is set to "Record Setup" alone, the sidebar is started and expanded, and a
 * projection grant is stored. Tests tap slot1, build ScreenRecordService from the intent the tap
 * started, and inspect the shadow MediaRecorder. They stop the recording by a second tap, by the
 * notification's action, or by the observer seeing the file closed. The settings test shows how
 * the stored prefix, date format and audio choice shape the next recording.
 */
package com.pelrevo.controlcenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.FileObserver;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import app.controlcenter.helpers.RecursiveFileObserver;

import com.pelrevo.controlcenter.sidebar.Sidebar;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ProjectionStandIn.Manager.class, ProjectionStandIn.Projection.class})
public class ScreenRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ImageView slot;

    @Before
    public void recordSlot() {
        Phone.grantAll(true);
        // The controls are stored as a JSON array of labels, and with a single entry the record
        // control lands in slot1.
        app.getSharedPreferences("ccenter_sharePref", 0).edit().putString("ccenter_controlName", "[\"Record Setup\"]").commit();
        Sidebar.start().expandSidebar();
        slot = SidebarService.sidebarPanel.slot1;
        // Any non-null intent counts as the projection grant because the Manager shadow ignores
        // it.
        SidebarService.projectionIntent = new Intent("granted");
        // The stop counter is static, so it is reset here for each test's own count.
        ProjectionStandIn.Projection.stops = 0;
    }

    // Returns the service intent the tap started, or null if the tap started none.
    private Intent tap() {
        slot.performClick();
        return shadowOf(app).getNextStartedService();
    }

    /** Starts the recording service the slot asked for, as the system does. */
    private static ServiceController<ScreenRecordService> record(Intent start) {
        assertEquals(ScreenRecordService.class.getName(), start.getComponent().getClassName());
        // Create followed by startCommand with flags 0 and start id 1 mirrors the system's first
        // start of the service.
        return Robolectric.buildService(ScreenRecordService.class, start).create().startCommand(0, 1);
    }

    // The date is formatted at assert time, so the path patterns match the day the service used
    // when it named the file.
    private static String today(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    @Test
    public void recordSlotAsksForTheGrantThenRecordsUntilTappedAgain() {
        // With no stored grant, the tap opens Activitywithoutscreen to ask for one instead of
        // recording.
        SidebarService.projectionIntent = null;
        slot.performClick();
        assertEquals(Activitywithoutscreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SidebarService.projectionIntent = new Intent("granted");

        Intent start = tap();
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        assertSame(SidebarService.sidebarPanel.recordAnimation, slot.getAnimation());
        ServiceController<ScreenRecordService> service = record(start);
        ShadowMediaRecorder recorder = shadowOf(service.get().recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // The expected name is "recording_", the day as yyyyMMdd, an underscore and six digits,
        // saved under ControlCenter/Recordings.
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().matches(
                ".*/ControlCenter/Recordings/recording_" + today("yyyyMMdd") + "_\\d{6}\\.mp4"));

        // A second tap on the same slot stops the recording: it shows a toast, clears the slot's
        // animation and asks for the service to stop.
        slot.performClick();
        assertEquals("Recording stoped", ShadowToast.getTextOfLatestToast());
        assertNull(slot.getAnimation());
        assertEquals(ScreenRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The stop request is only recorded, and the assertions that follow depend on this
        // destroy: afterwards the recorder is released and the projection has been stopped exactly
        // once.
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(1, ProjectionStandIn.Projection.stops);
    }

    @Test
    public void theNotificationsActionStopsTheRecordingAndTheNextTapRecordsAgain() throws Exception {
        ServiceController<ScreenRecordService> service = record(tap());
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Stop Screen Recording...", shown.extras.getString(Notification.EXTRA_TITLE));
        // The foreground notification's content intent is the stop action, and idling the main
        // looper delivers it.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The recorder closes its file; the phone's inotify tells the observer of that folder.
        File recording = new File(shadowOf(service.get().recorder).getOutputPath());
        service.destroy();
        // The sidebar's gesture callback holds the observer, and its first subdirectory observer
        // must be watching the folder the recording was written to.
        RecursiveFileObserver observer = SidebarService.sidebarPanel.sidebar.gestureCallback.fileObserver;
        RecursiveFileObserver.SubdirectoryObserver folder = observer.observers.get(0);
        assertEquals(recording.getParent(), folder.path);
        // The phone delivers the event on the observer's own thread, which has no looper.
        Thread inotify = new Thread(() -> folder.onEvent(FileObserver.CLOSE_WRITE, recording.getName()));
        inotify.start();
        inotify.join();
        // Idling the main looper runs the work posted from the observer's thread, including the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recording stoped", ShadowToast.getTextOfLatestToast());
        // After the close is observed the slot is idle again, so the next tap starts a fresh
        // recording.
        assertEquals(ScreenRecordService.class.getName(), tap().getComponent().getClassName());
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingSettingsNameTheNextRecordingAndSwitchTheMicrophone() {
        Activity settings = Robolectric.buildActivity(Activity_ScreenRecording.class).setup().get();
        // Tapping the audio row switches the microphone off, which the audio source of 0 below
        // confirms.
        settings.findViewById(R.id.rec_audio).performClick();
        settings.findViewById(R.id.rec_filename).performClick();
        // Item 1 of the file-name dialog selects the ddMMyyyy date format that the path pattern
        // below expects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settings.findViewById(R.id.rec_prefix).performClick();
        // The prefix dialog's view is an EditText, and the positive button stores the typed
        // "clip_".
        AlertDialog prefix = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prefix).getView()).setText("clip_");
        prefix.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ShadowMediaRecorder recorder = shadowOf(record(tap()).get().recorder);
        assertEquals(0, recorder.getAudioSource()); // none set
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().matches(
                ".*/ControlCenter/Recordings/clip_" + today("ddMMyyyy") + "_\\d{6}\\.mp4"));
    }
}
