/*
 * Each start command goes to the foreground first, then builds a MediaRecorder from the intent's
 * extras. The output is named from an extra or from the stored prefix and date pattern, and the
 * screen is mirrored into the recorder through a virtual display made from the passed capture
 * grant. The recorder, projection and display are kept in fields because onDestroy stops and
 * releases them in turn. Any setup failure is logged and the service stops itself, which runs that
 * same cleanup.
 */
package com.pelrevo.controlcenter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the screen into an MP4 through the screen-capture grant, in the foreground with a
 * notification whose tap stops it through NotificationReceiver. Stopping the service closes the
 * file.
 */
public class ScreenRecordService extends Service {
    public MediaRecorder recorder;
    public MediaProjection projection;
    public VirtualDisplay virtualDisplay;
    public String filePath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground comes before any setup, so the notification is already up even when the
        // recorder later fails.
        startForeground(2, buildNotification(intent));
        // Without extras the defaults are audio on, 720 by 1280 and high quality.
        boolean audio = intent.getBooleanExtra("audio", true);
        int width = intent.getIntExtra("width", 720);
        int height = intent.getIntExtra("height", 1280);
        String fileName = intent.getStringExtra("fileName");
        if (fileName == null) {
            // Named as Activity_ScreenRecording's settings say, with that screen's defaults.
            SharedPreferences prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
            fileName = prefs.getString("ccenter_prefix", "recording_")
                    + new SimpleDateFormat(prefs.getString("ccenter_fileName", "yyyyMMdd_hhmmss")).format(new Date());
        }
        String path = intent.getStringExtra("path");
        // The folder is created if it is missing; an existing one is left as it is.
        new File(path).mkdirs();
        filePath = new File(path, fileName + ".mp4").getPath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs its sources set before the output format and its encoders after
            // it, so audio is set up in two separate steps.
            if (audio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(filePath);
            recorder.setVideoSize(width, height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The bit rate is 8 Mbps at high quality and 2 Mbps otherwise, at 30 frames per
            // second.
            recorder.setVideoEncodingBitRate(intent.getBooleanExtra("quality", true) ? 8000000 : 2000000);
            recorder.setVideoFrameRate(30);
            if (audio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioEncodingBitRate(intent.getIntExtra("audioBitrate", 128000));
                recorder.setAudioSamplingRate(intent.getIntExtra("audioSamplingRate", 44100));
            }
            // prepare must come before getSurface, because the input surface exists only once the
            // recorder is prepared.
            recorder.prepare();
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // code and data are the result of the consent dialog; code is 0 when that extra is
            // absent.
            projection = manager.getMediaProjection(intent.getIntExtra("code", 0), (Intent) intent.getParcelableExtra("data"));
            // Auto-mirror copies the main screen into the recorder's surface at the given size;
            // the density defaults to 1.
            virtualDisplay = projection.createVirtualDisplay("ScreenRecord", width, height,
                    intent.getIntExtra("density", 1), DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    recorder.getSurface(), null, null);
            // Recording starts only after the virtual display is feeding the surface.
            recorder.start();
        } catch (Exception e) {
            Log.e("ScreenRecordService", "cannot record", e);
            // stopSelf leads to onDestroy, which releases whatever was created before the failure.
            stopSelf();
        }
        // The service is not recreated after being killed, because a restart would carry no
        // capture grant.
        return START_NOT_STICKY;
    }

    public Notification buildNotification(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("ScreenRecord", "Screen recording", NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification and tapping its optional button both send the same broadcast to
        // NotificationReceiver.
        PendingIntent stop = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), 0);
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, "ScreenRecord") : new Notification.Builder(this))
                .setContentTitle(intent.getStringExtra("notificationTitle"))
                .setContentText(intent.getStringExtra("notificationDescription"))
                .setContentIntent(stop);
        byte[] icon = intent.getByteArrayExtra("notificationSmallBitmap");
        // Icon.createWithBitmap needs API 23, so older devices, or a missing bitmap, get the
        // bundled drawable.
        if (icon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(Icon.createWithBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length)));
        } else {
            builder.setSmallIcon(R.drawable.aa_recordingon);
        }
        String buttonText = intent.getStringExtra("notificationButtonText");
        if (buttonText != null) {
            builder.addAction(new Notification.Action.Builder(null, buttonText, stop).build());
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no data was recorded or the recorder never
                // started. The error is logged and release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("ScreenRecordService", "recording was empty", e);
            }
            recorder.release();
        }
        // The display and the projection are released only after the recorder has stopped.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (projection != null) {
            projection.stop();
        }
        super.onDestroy();
    }
}
