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

import app.controlcenter.helpers.FileNameSelectListener;
import app.controlcenter.helpers.NoOpDialogListener;
import app.controlcenter.helpers.PrefixSaveListener;

import i.h_2;

import y2.k_2;

/**
 * Settings screen for recording options: audio, file name format, prefix and save location. Each
 * value is read from and written to "ccenter_sharePref". The screen also hosts a banner and, when
 * allowed, an interstitial.
 */
public class Activity_ScreenRecording extends h_2 implements View.OnClickListener {


    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public LinearLayout recAudioLayout, recFilenameLayout, recPrefixLayout;
    public CheckBox audioCheckBox;
    public TextView filenameText, prefixText, saveLocationText;

    public FrameLayout adContainer;
    public y2.h_2 bannerAdView;

    public h3.a_2 interstitialAd;


    /**
     * On a failed load the field is cleared, so onBackPressed shows nothing. On success the ad is
     * kept and given its ScreenRecordingAdCallback before it can be shown.
     */
    public h3.b_2 interstitialCallback = new ScreenRecordingHost() {
        @Override
        public void a(k_2 loadAdError) {
            interstitialAd = null;

        }

        @Override
        public void b(Object ad) {
            h3.a_2 interstitialAds = (h3.a_2) ad;
            interstitialAd = interstitialAds;
            interstitialAd.b(new ScreenRecordingAdCallback(this));
        }
    };


    public int appOpenCount = 0;
    public int rewardedAtCount = 0;
    public boolean watchedSecondInterstitial = false;
    public boolean adsEnabled = true;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // The interstitial shows only when ads are enabled, the second interstitial is unwatched,
        // the process is at least STARTED and an ad has already loaded. Otherwise back proceeds
        // with no ad.
        if (adsEnabled && !watchedSecondInterstitial){
            // the process lifecycle is at least STARTED, so the app is in the foreground
            if (androidx.lifecycle.g_2.v.s.b_4.compareTo(androidx.lifecycle.c_2.c_3.STARTED) >= 0) {
                if (interstitialAd != null) {
                    interstitialAd.d(this);
                }
            }else {
                Log.d("AppInBackground","App Is In Background Ad Is Not Going To Show");
            }
        }


        s.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_screenrecording);


        prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        appOpenCount = prefs.getInt("ccenter_count", 0);
        rewardedAtCount = prefs.getInt("ccenter_rewardedat", 0);
        watchedSecondInterstitial = prefs.getBoolean("ccenter_watchedsecondinter", false);
        boolean controlvideoreward = prefs.getBoolean("cont_barvideoreward", false);


        // Ads are off only while the two stored counts are equal. For example, 5 and 5 disables
        // them and 6 and 5 enables them.
        if (appOpenCount == rewardedAtCount) {
            adsEnabled = false;


        } else {
            adsEnabled = true;
        }

        // The interstitial is requested only when all three flags allow it. Otherwise
        // interstitialAd stays null for the life of this screen.
        if (controlvideoreward) {
            if (adsEnabled) {
                if (!watchedSecondInterstitial) {

                    y2.e_2 adRequest = new y2.e_2(new y2.e_2.a_2());

                    h3.a_2.a(this, getResources().getString(R.string.admob_interestial), adRequest, interstitialCallback);

                }

            }
        }



        // Assign variable
        adContainer = findViewById(R.id.adContainer);

        // Initialize banner ad
        bannerAdView = new y2.h_2(this);

        // Set ad unit ID
        bannerAdView.setAdUnitId(getString(R.string.admob_banner));

        // Remove all the views
        adContainer.removeAllViews();

        // Add bannerAdView
        adContainer.addView(bannerAdView);

        // Initialize ad request
        y2.e_2 adRequest = new y2.e_2(new y2.e_2.a_2());

        // Get ad size from the screen width in dp
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // Banner width in dp is the pixel width divided by density, truncated. For example, 1080
        // px at density 2.625 gives 411 dp.
        y2.f_2 adSize = y2.f_2.a(this, (int) (metrics.widthPixels / metrics.density));

        // Set ad size
        bannerAdView.setAdSize(adSize);

        // Load ad
        bannerAdView.b(adRequest);



        recAudioLayout = findViewById(R.id.rec_audio);
        recFilenameLayout = findViewById(R.id.rec_filename);

        filenameText = findViewById(R.id.txt_filename);
        prefixText = findViewById(R.id.txt_prefix);
        saveLocationText = findViewById(R.id.txt_saveLocation);


        recPrefixLayout = findViewById(R.id.rec_prefix);
        LinearLayout recLocationLayout = findViewById(R.id.rec_location);



        // These defaults are used when nothing is stored. The filename and prefix defaults are
        // repeated in the click handlers below and must stay equal.
        filenameText.setText(prefs.getString("ccenter_fileName", "yyyyMMdd_hhmmss"));
        prefixText.setText(prefs.getString("ccenter_prefix", "recording_"));
        saveLocationText.setText(prefs.getString("ccenter_location","/storage/emulated/0/ScreenRecord"));




        audioCheckBox = findViewById(R.id.chk_record);
        // Audio defaults to on when the key is absent.
        if (!prefs.getBoolean("ccenter_audio", true)) {
            audioCheckBox.setChecked(false);
        } else {
            audioCheckBox.setChecked(true);
        }



        recAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit() writes synchronously before the checkbox flips, so the box always
                // mirrors the stored value.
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


                String savedFilename = prefs.getString("ccenter_fileName", "yyyyMMdd_hhmmss");
                int checkedItem;

                // Maps the stored format to the preselected row, ignoring case. "MMddyyyy_hhmmss"
                // and any unrecognised string both select row 2.
                if(savedFilename.equalsIgnoreCase("yyyyMMdd_hhmmss")){
                    checkedItem = 0;

                }else if(savedFilename.equalsIgnoreCase("ddMMyyyy_hhmmss")){
                    checkedItem = 1;

                }else{
                    checkedItem = 2;

                }

                final androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(Activity_ScreenRecording.this);
                AlertController.b_2 alertParams = builder.a;
                alertParams.e = "Choose an File Name Format";
                // The order must match the indices 0, 1 and 2 chosen above.
                String[] animals = {"yyyyMMdd_hhmmss", "ddMMyyyy_hhmmss", "MMddyyyy_hhmmss"};
                alertParams.r = animals;
                alertParams.t = new FileNameSelectListener(Activity_ScreenRecording.this, animals);
                alertParams.w = checkedItem;
                alertParams.v = true;
                builder.a().show();
            }
        });



        recPrefixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final androidx.appcompat.app.b_2.a_2 builder =new androidx.appcompat.app.b_2.a_2(Activity_ScreenRecording.this);
                final EditText editText = new EditText(Activity_ScreenRecording.this);

                AlertController.b_2 alertParams = builder.a;
                alertParams.e = "Prefix";
                alertParams.u = editText;
                // The current prefix is only a hint, so the field opens empty.
                editText.setHint(prefs.getString("ccenter_prefix", "recording_"));


                alertParams.h = "Ok";
                alertParams.i = new PrefixSaveListener(Activity_ScreenRecording.this, editText);
                alertParams.j = "Cancel";
                alertParams.k = new NoOpDialogListener(Activity_ScreenRecording.this);
                builder.b();

            }
        });


    }

    /**
     * The interstitial load callback, named so the ad callback can reach this screen as owner.
     */
    public abstract class ScreenRecordingHost extends h3.b_2 {
        public final Activity_ScreenRecording owner = Activity_ScreenRecording.this;
    }

}
