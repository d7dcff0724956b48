/*
 * Switches the rear torch through the camera2 CameraManager, driven by start commands, and turns
 * it off again when the service is destroyed. Each command sets mFlashOn from its "checker" extra
 * and calls CM(). CM() applies that state and announces it with a local broadcast.
 */
package com.pelrevo.controlcenter;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.IBinder;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FL_Lollipop extends Service {
    /**
     * The torch state CM() applies. Each start command sets it, and onDestroy forces it to false.
     */
    public boolean mFlashOn = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFlashOn = false;
        // mFlashOn is cleared first, so this call turns the torch off and broadcasts the off
        // state.
        CM();
    }

    @SuppressLint("NewApi")
    public void CM() {
        try {
            CameraManager camManager = (CameraManager) getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            String[] cameras = camManager.getCameraIdList();
            for (String cameraId : cameras) {
                CameraCharacteristics characteristics = camManager.getCameraCharacteristics(cameraId);
                if (characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                    if (cameraId.equalsIgnoreCase("0")) {
                        camManager.setTorchMode(cameraId, mFlashOn);
                            // Notify local listeners of the torch state
                            int _state = mFlashOn ? 0 : 1;
                            // The codes are inverted: mFlashOn true sends 0 and false sends 1.
                            // FlashlightService uses the same encoding.
                            Intent ItemFlash = new Intent("com.in_so.event.cameraphone.detector");
                            ItemFlash.putExtra("call_camera", _state);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(ItemFlash);
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Cannot start FlashLight. ", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings no intent. Any checker value other than this exact string,
        // or none, turns the torch off.
        String checker = intent == null ? null : (String) intent.getExtras().get("checker");
        mFlashOn = "com.pelrevo.controlceneter.TURN_ON".equals(checker);
        CM();
        return super.onStartCommand(intent, flags, startId);
    }
}
