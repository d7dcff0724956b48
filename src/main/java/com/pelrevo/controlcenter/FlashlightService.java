/*
 * Drives the torch through the older android.hardware.Camera API. An "on" start command opens the
 * camera once, sets torch flash mode and starts the preview. Any other command stops the preview
 * and releases the camera. The result goes out as a local broadcast, and failures raise a
 * notification.
 */
package com.pelrevo.controlcenter;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FlashlightService extends Service {
    /**
     * Stays open between an on and an off command. It is released and nulled by setTorch(false) or
     * onDestroy.
     */
    public Camera camera;
    public boolean flashSupported = false;

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() { super.onCreate(); }

    @Override
    public void onDestroy() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    /**
     * Always uses id 1234, so repeated failures replace one notification instead of stacking.
     */
    public final void showErrorNotification() {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this , (String) null)
                .setSmallIcon(R.drawable.aa_torch_off)
                .setContentTitle("Cannot access flashlight")
                .setContentText("Camera application may be running in a background application.");
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1234, nb.build());
    }

    public final void setTorch(boolean on) {
        if (flashSupported) {
            try {
                // The catch swallows everything. If Camera.open() failed, camera is still null and
                // startPreview() throws, so no status is broadcast. The same happens on a second
                // off command after the camera was released.
                boolean actualState = false;
                if (on) {
                    camera.startPreview();
                    actualState = true;
                } else {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                sendTorchStatus(actualState);
            } catch (Exception e) {
                // ignored
            }
        } else if (on) {
            showErrorNotification();
        }
    }

    public final void sendTorchStatus(boolean actualState) {
        Intent ItemFlash = new Intent("com.in_so.event.cameraphone.detector");
        // 0 means on and 1 means off, e.g. a successful start sends 0.
        ItemFlash.putExtra("call_camera", actualState ? 0 : 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(ItemFlash);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings no intent, which counts as an off command.
        Bundle extras = intent == null ? null : intent.getExtras();
        String checker = extras == null ? null : (String) extras.get("checker");
        boolean turningOn;

        if ("com.pelrevo.controlceneter.TURN_ON".equals(checker)) {
            // flashSupported is only refreshed on an on command. It starts false, so an off
            // command before any on has no camera to release and changes nothing.
            flashSupported = getPackageManager().hasSystemFeature("android.hardware.camera.flash");
            if (flashSupported) {
                // An already-open camera is reused, so repeated on commands do not open it again.
                if (camera == null) {
                    try {
                        camera = Camera.open();
                        Camera.Parameters p = camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(p);
                    } catch (Exception e) {
                        showErrorNotification();
                    }
                }
            } else {
                // setTorch(true) below also finds flashSupported false and notifies again. Both
                // use id 1234, so one notification shows.
                showErrorNotification();
            }
            // This is true even if opening failed. setTorch then hits the null camera, and its
            // catch drops the error.
            turningOn = true;
        } else {
            turningOn = false;
        }

        setTorch(turningOn);
        return super.onStartCommand(intent, flags, startId);
    }
}
