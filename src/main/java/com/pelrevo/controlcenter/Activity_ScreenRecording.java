/*
 * Builds the screen-recording settings screen: an audio toggle, a file name format picker and a
 * prefix editor, each saved to the shared "ccenter_sharePref" preferences, plus read-only text for
 * the save location. It also shows an adaptive banner ad, and under some conditions it loads an
 * interstitial ad that a back press may show. Everything runs from onCreate, which reads the ad
 * counters and the saved settings before it wires the row click listeners. The prefs and
 * prefsEditor fields are shared by all of those listeners, so every setting change goes through
 * the one editor and is committed at once.
 */
package com.pelrevo.controlcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.controlcenter.helpers.FileNameSelectListener;
import app.controlcenter.helpers.NoOpDialogListener;
import app.controlcenter.helpers.PrefixSaveListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Activity_ScreenRecording extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set in onCreate and then read or written by every row listener, so no listener may run
     * before onCreate has assigned them.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public LinearLayout recAudioLayout, recFilenameLayout, recPrefixLayout;
    public CheckBox audioCheckBox;
    public TextView filenameText, prefixText, saveLocationText;

    public FrameLayout adContainer;
    public AdView bannerAdView;

    public InterstitialAd interstitialAd;


    /**
     * Load callback for the interstitial: a failed load leaves interstitialAd null, so
     * onBackPressed shows nothing, and a successful load stores the ad so a later back press can
     * show it.
     */
    public InterstitialAdLoadCallback interstitialCallback = new ScreenRecordingHost() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;

        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            // Here this is the load callback itself, a ScreenRecordingHost, so the full-screen
            // callback can reach the activity through its owner field.
            interstitialAd.setFullScreenContentCallback(new ScreenRecordingAdCallback(this));
        }
    };


    /**
     * Filled from preferences in onCreate; the field defaults only hold until then.
     */
    public int appOpenCount = 0;
    public int rewardedAtCount = 0;
    public boolean watchedSecondInterstitial = false;
    public boolean adsEnabled = true;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // The interstitial is only offered when ads are enabled for this open and the stored flag
        // says the second interstitial has not yet been watched.
        if (adsEnabled && !watchedSecondInterstitial){
            // the process lifecycle is at least STARTED, so the app is in the foreground
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                if (interstitialAd != null) {
                    // Nothing happens if no ad has loaded yet or the load failed.
                    interstitialAd.show(this);
                }
            }else {
                Log.d("AppInBackground","App Is In Background Ad Is Not Going To Show");
            }
        }


        // Runs on every path, so the back press still goes through even after the ad's show call
        // has been made.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_screenrecording);


        prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Both counters default to 0 when missing, so on a fresh install they are equal and ads
        // start disabled.
        appOpenCount = prefs.getInt("ccenter_count", 0);
        rewardedAtCount = prefs.getInt("ccenter_rewardedat", 0);
        watchedSecondInterstitial = prefs.getBoolean("ccenter_watchedsecondinter", false);
        boolean controlvideoreward = prefs.getBoolean("cont_barvideoreward", false);


        // Ads are off only on the open whose count matches the stored rewarded count; for example,
        // count 5 with rewardedat 5 disables them, and count 6 with rewardedat 5 enables them.
        if (appOpenCount == rewardedAtCount) {
            adsEnabled = false;


        } else {
            adsEnabled = true;
        }

        // An interstitial is requested only when all three hold: the video-reward flag is set, ads
        // are enabled, and the second interstitial is not yet watched. Otherwise interstitialAd
        // stays null.
        if (controlvideoreward) {
            if (adsEnabled) {
                if (!watchedSecondInterstitial) {

                    AdRequest adRequest = new AdRequest.Builder().build();

                    InterstitialAd.load(this, getResources().getString(R.string.admob_interestial), adRequest, interstitialCallback);

                }

            }
        }



        // Assign variable
        adContainer = findViewById(R.id.adContainer);

        // Initialize banner ad
        bannerAdView = new AdView(this);

        // Set ad unit ID
        bannerAdView.setAdUnitId(getString(R.string.admob_banner));

        // Remove all the views
        adContainer.removeAllViews();

        // Add bannerAdView
        adContainer.addView(bannerAdView);

        // Initialize ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get ad size from the screen width in dp
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // The adaptive banner needs the width in dp: for example, 1080 pixels at density 3.0 gives
        // 360 dp. The cast truncates any fraction.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));

        // Set ad size
        bannerAdView.setAdSize(adSize);

        // Load ad
        bannerAdView.loadAd(adRequest);



        recAudioLayout = findViewById(R.id.rec_audio);
        recFilenameLayout = findViewById(R.id.rec_filename);

        filenameText = findViewById(R.id.txt_filename);
        prefixText = findViewById(R.id.txt_prefix);
        saveLocationText = findViewById(R.id.txt_saveLocation);


        recPrefixLayout = findViewById(R.id.rec_prefix);
        LinearLayout recLocationLayout = findViewById(R.id.rec_location);



        // Each default shown here matches the default that the listeners below use when they read
        // the same key, so the screen and the dialogs agree before anything is saved.
        filenameText.setText(prefs.getString("ccenter_fileName", "yyyyMMdd_hhmmss"));
        prefixText.setText(prefs.getString("ccenter_prefix", "recording_"));
        saveLocationText.setText(prefs.getString("ccenter_location","/storage/emulated/0/ScreenRecord"));




        audioCheckBox = findViewById(R.id.chk_record);
        // A missing "ccenter_audio" key counts as true, so audio starts checked.
        if (!prefs.getBoolean("ccenter_audio", true)) {
            audioCheckBox.setChecked(false);
        } else {
            audioCheckBox.setChecked(true);
        }



        recAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click anywhere on the row flips both the stored flag and the box. The value is
                // committed before the box changes, so the box always shows the saved value.
                if (audioCheckBox.isChecked()) {
                    prefsEditor.putBoolean("ccenter_audio", false);
                    prefsEditor.commit();

                    audioCheckBox.setChecked(false);
                } else {
                    prefsEditor.putBoolean("ccenter_audio", true);
                    prefsEditor.commit();

                    audioCheckBox.setChecked(true);
                }
            }
        });


        recFilenameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Re-read on every click rather than cached, so the dialog reflects the latest
                // choice saved through the selection listener.
                String savedFilename = prefs.getString("ccenter_fileName", "yyyyMMdd_hhmmss");
                int checkedItem;

                // The comparison ignores case. Any saved value that matches neither of the first
                // two formats, including "MMddyyyy_hhmmss", preselects index 2.
                if(savedFilename.equalsIgnoreCase("yyyyMMdd_hhmmss")){
                    checkedItem = 0;

                }else if(savedFilename.equalsIgnoreCase("ddMMyyyy_hhmmss")){
                    checkedItem = 1;

                }else{
                    checkedItem = 2;

                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ScreenRecording.this);
                // Sets the builder's AlertParams fields directly rather than calling builder
                // methods, making this a single-choice list with checkedItem preselected.
                AlertController.AlertParams alertParams = builder.P;
                alertParams.mTitle = "Choose an File Name Format";
                // The order here must match the index mapping above: 0, 1, 2 map to these three
                // strings in turn.
                String[] formats = {"yyyyMMdd_hhmmss", "ddMMyyyy_hhmmss", "MMddyyyy_hhmmss"};
                alertParams.mItems = formats;
                // The listener is given the same array that is shown as the items, so the index of
                // the clicked item points into this list.
                alertParams.mOnClickListener = new FileNameSelectListener(Activity_ScreenRecording.this, formats);
                alertParams.mCheckedItem = checkedItem;
                alertParams.mIsSingleChoice = true;
                builder.create().show();
            }
        });



        recPrefixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder builder =new AlertDialog.Builder(Activity_ScreenRecording.this);
                final EditText editText = new EditText(Activity_ScreenRecording.this);

                AlertController.AlertParams alertParams = builder.P;
                alertParams.mTitle = "Prefix";
                alertParams.mView = editText;
                // The current prefix is only a hint, so the field starts empty, and the hint shows
                // the saved or default value.
                editText.setHint(prefs.getString("ccenter_prefix", "recording_"));


                alertParams.mPositiveButtonText = "Ok";
                // The Ok listener gets the EditText so it can read whatever was typed when Ok is
                // pressed. Cancel is wired to a separate listener.
                alertParams.mPositiveButtonListener = new PrefixSaveListener(Activity_ScreenRecording.this, editText);
                alertParams.mNegativeButtonText = "Cancel";
                alertParams.mNegativeButtonListener = new NoOpDialogListener(Activity_ScreenRecording.this);
                builder.show();

            }
        });


    }

    /**
     * The interstitial load callback, named so the ad callback can reach this screen as owner.
     */
    public abstract class ScreenRecordingHost extends InterstitialAdLoadCallback {
        /**
         * Captured when the anonymous subclass is built, so owner is always the activity that
         * built it.
         */
        public final Activity_ScreenRecording owner = Activity_ScreenRecording.this;
    }

}
