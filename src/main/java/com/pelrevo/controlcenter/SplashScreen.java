/*
 * Shows an animated splash for 15 seconds, then opens MainActivity when every needed permission is
 * in place and PermisionScreen otherwise. onCreate evaluates four flags once: write-settings,
 * overlay, the runtime permissions and notification-listener access. It also starts the two image
 * animations and builds the countdown. onResume starts the countdown and onPause cancels it, so
 * only uninterrupted time on screen counts. The flags are not re-checked when the timer ends, so a
 * permission changed while the activity lives is seen only after it is recreated.
 */
package com.pelrevo.controlcenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class SplashScreen extends AppCompatActivity {
    /**
     * Log tag used by the animation listeners.
     */
    public String tag = "button_mapper";
    public ImageView imageX;
    public ImageView imageY;
    public Animation animationX;
    public Animation animationY;
    public boolean overlayGranted = false;
    public boolean notificationGranted = false;
    public boolean writeSettingsGranted = false;
    /**
     * All four flags start false and are set in onCreate before the timer can finish.
     */
    public boolean runtimePermsGranted = false;
    /**
     * Runtime permissions that must each be granted for runtimePermsGranted to be true.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    public CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_intersoft);

        // canWrite and canDrawOverlays exist only from API 23; below that both permissions are
        // granted at install, so they are treated as granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
                writeSettingsGranted = false;
            } else {
                writeSettingsGranted = true;
            }
            if (!Settings.canDrawOverlays(this)) {
                overlayGranted = false;
            } else {
                overlayGranted = true;
            }
        }else {
            overlayGranted = true;
            writeSettingsGranted = true;
        }
        ArrayList<String> permsNeeded = new ArrayList<>();
        // check all needed permissions one by one
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                // if permission is not granted add the permission to the list

                permsNeeded.add(perm);
            }
        }
        // A single denied permission is enough to make runtimePermsGranted false.
        if (!permsNeeded.isEmpty()) {

            runtimePermsGranted = false;
        } else {
            runtimePermsGranted = true;
        }


        // The setting lists the enabled notification listeners by component name and may be null,
        // which counts as not granted. Any occurrence of this package's name in the string counts
        // as enabled.
        String notificationListeners = Settings.Secure.getString(
                getContentResolver(),
                "enabled_notification_listeners"
        );
        boolean notificationServiceRunning = (notificationListeners != null
                && notificationListeners.contains(getPackageName()));
        if (notificationServiceRunning) {
            notificationGranted = true;
        } else {
            notificationGranted = false;
        }


        animationX = AnimationUtils.loadAnimation(this, R.anim.anim_x);
        animationY = AnimationUtils.loadAnimation(this, R.anim.anim_y);

        Animation.AnimationListener listenerX = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(tag, "X ended");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        };

        Animation.AnimationListener listenerY = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(tag, "Y ended");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        };
        animationX.setAnimationListener(listenerX);
        animationY.setAnimationListener(listenerY);

        imageX = findViewById(R.id.splash_im1);
        imageY = findViewById(R.id.splash_im2);

        // setAnimation attaches each animation and startAnimation runs it at once. The listeners
        // only log when each animation ends, and navigation does not wait on them.
        imageX.setAnimation(animationX);
        imageY.setAnimation(animationY);

        imageX.startAnimation(animationX);
        imageY.startAnimation(animationY);



       // Runs 15000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
       timer= new CountDownTimer(15000, 1000) {

                    /**
             * Callback fired on regular interval.
             *
             * @param millisUntilFinished The amount of time until finished.
             */
            public void onTick(long millisUntilFinished) {

            }

            /**
             * Callback fired when the time is up.
             */
            public void onFinish() {
                // The user goes to MainActivity only if all four checks passed, and any one
                // missing sends them to PermisionScreen.
                if (overlayGranted && notificationGranted && writeSettingsGranted && runtimePermsGranted) {

                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                }else if (overlayGranted && notificationGranted && writeSettingsGranted && runtimePermsGranted) {

                }else{
                    startActivity(new Intent(SplashScreen.this, PermisionScreen.class));
                }

            }
        };



    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onFinish from starting another activity after this one is
        // destroyed.
        if (timer != null) {

            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancelling here stops the countdown when the screen is left; onResume starts it again.
        if (timer != null) {

            timer.cancel();
        }
        super.onPause();
    }

    /**
     * onCreate always runs before the first onResume, so timer is already set when start is
     * called.
     */
    @Override
    public void onResume() {
        // The countdown runs only while the splash is shown: a full 15 s from each return.
        timer.start();
        super.onResume();
    }
}
