/*
 * Sets up a banner and an interstitial ad, reads the on/off switch from "ccenter_sharePref" and
 * starts SidebarService when the switch is on and the overlay and write-settings grants are
 * present. Each settings row first offers a video through a dialog and keeps its request code in
 * pendingFeature; an earned reward then opens the matching screen through launchFeature. Separate
 * helpers open the system pages and the runtime dialog for the grants the app needs.
 */
package com.pelrevo.controlcenter;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import app.controlcenter.helpers.DismissDialogListener;
import app.controlcenter.helpers.PermissionToggleListener;
import app.controlcenter.helpers.ResumeDialogListener;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * The hub: switches the control center on and off and opens its settings screens. Back leaves
 * through ExitScreen, after the interstitial when one was loaded.
 */
public class MainActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Switch appToggle;

    public FrameLayout adContainer;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    public RewardedAd rewardedAd;
    // Set when the video dialog is accepted; an earned reward then opens the pending screen once.
    public boolean rewardGatingEnabled = false;
    public int pendingFeature;

    /**
     * Storage read and write plus microphone; hasAppPermissions returns true only when all three
     * are granted.
     */
    public String[] appPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    public OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward() {
            // The flag is cleared before launching, so a repeated reward callback cannot open the
            // screen a second time.
            if (rewardGatingEnabled) {
                rewardGatingEnabled = false;
                launchFeature(pendingFeature);
            }
        }
    };

    /**
     * MainHost lets the exit callback reach this activity through owner. A failed load leaves
     * interstitialAd null, so back goes straight to ExitScreen.
     */
    public InterstitialAdLoadCallback interstitialCallback = new MainHost() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(new ExitAdCallback(this));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adContainer = findViewById(R.id.adContainer);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.admob_banner));
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        bannerAdView.loadAd(new AdRequest.Builder().build());
        // The interstitial is requested once per creation, and back uses it only if it has arrived
        // by then.
        InterstitialAd.load(this, getString(R.string.admob_interestial), new AdRequest.Builder().build(), interstitialCallback);

        prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        appToggle = findViewById(R.id.main_toggle);
        // The switch defaults to on, so a first launch tries to start the sidebar right away.
        appToggle.setChecked(prefs.getBoolean("ccenter_appToggle", true));
        if (appToggle.isChecked() && hasSidebarGrants()) {
            startSidebar();
        }
        // Off is stored first, so the service's own listener marks it disabled before it stops.
        appToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // When grants are missing, true is still stored, so the next onCreate starts the
                // service once the grants have been given.
                prefsEditor.putBoolean("ccenter_appToggle", isChecked);
                prefsEditor.commit();
                if (!isChecked) {
                    stopService(new Intent(MainActivity.this, SidebarService.class));
                } else if (hasSidebarGrants()) {
                    startSidebar();
                } else {
                    // Highlights the switch and hands the follow-up to PermissionToggleListener,
                    // which receives this activity.
                    TapTargetView.showFor(MainActivity.this, TapTarget.forView(appToggle, "Grant the permissions to turn Control Center on"),
                            new PermissionToggleListener(MainActivity.this));
                }
            }
        });

        int[] rows = {R.id.row_controls, R.id.row_music, R.id.row_recording, R.id.row_position, R.id.row_size};
        for (int i = 0; i < rows.length; i++) {
            // A final copy for each row, so each click listener keeps its own code: 1 for the
            // first row through 5 for the last.
            final int requestCode = i + 1;
            findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVideoDialog(requestCode);
                }
            });
        }
    }

    public boolean hasSidebarGrants() {
        // Below API 23 no runtime check is made; from 23 on, both the overlay permission and the
        // write-settings permission must be on.
        return Build.VERSION.SDK_INT < 23 || (Settings.canDrawOverlays(this) && Settings.System.canWrite(this));
    }

    public void startSidebar() {
        // From API 26 the service is started as a foreground service, which then has to post its
        // notification.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, SidebarService.class));
        } else {
            startService(new Intent(this, SidebarService.class));
        }
    }

    /**
     * Request codes 1 to 5 are the rows: controls, music player, screen recording, position, size.
     */
    public void showVideoDialog(int requestCode) {
        // The code is stored before the dialog opens, so the reward listener knows which screen to
        // open after the dialog is gone.
        pendingFeature = requestCode;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Fills the builder's params directly rather than through its setters, giving a title, a
        // message and two buttons.
        AlertController.AlertParams params = builder.P;
        params.mTitle = "Watch a video";
        params.mMessage = "Watch a short video to open this setting.";
        params.mPositiveButtonText = "Watch";
        params.mPositiveButtonListener = new ResumeDialogListener(this, requestCode);
        params.mNegativeButtonText = "Cancel";
        params.mNegativeButtonListener = new DismissDialogListener(this);
        builder.show();
    }

    public void launchFeature(int requestCode) {
        Class<?>[] screens = {Activity_Controls.class, Activity_Music.class, Activity_ScreenRecording.class,
                Activity_position.class, Activity_size.class};
        // Codes outside 1..5 open nothing; for example, code 3 opens Activity_ScreenRecording.
        if (requestCode >= 1 && requestCode <= screens.length) {
            startActivity(new Intent(this, screens[requestCode - 1]));
        }
    }

    public void requestWriteSettings() {
        // The package: URI opens the settings page for this app only, so the user lands on its own
        // switch.
        startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    public void requestOverlayPermission() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    public boolean hasAppPermissions() {
        for (String permission : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestAppPermissions() {
        // 100 is the request code the system hands back with the user's answer.
        ActivityCompat.requestPermissions(this, appPermissions, 100);
    }

    @Override
    public void onBackPressed() {
        // With an ad loaded and the app in the foreground, the ad is shown and back does nothing
        // more here; otherwise ExitScreen replaces the whole task.
        if (interstitialAd != null
                && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            interstitialAd.show(this);
            return;
        }
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before ExitScreen
        // starts, so back cannot return to this screen.
        startActivity(new Intent(this, ExitScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources; the field is null when onCreate stopped before creating
        // it.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The interstitial load callback, named so the ad callback can reach this screen as owner.
     */
    public abstract class MainHost extends InterstitialAdLoadCallback {
        /**
         * Set when the callback object is created, so it points to the activity that holds the
         * field.
         */
        public final MainActivity owner = MainActivity.this;
    }
}
