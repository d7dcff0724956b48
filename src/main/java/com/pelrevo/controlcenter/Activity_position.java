/*
 * Lets the user choose where the app is placed, stored as "ccenter_appPosition" in the shared
 * "ccenter_sharePref" preferences: 1 for left, 2 for right, 0 for bottom, with left as the
 * default. onCreate first builds an adaptive banner ad, then reads the same ad counters as the
 * other settings screens to decide whether to load an interstitial, which a back press may show.
 * The saved position is restored to its radio button before any listeners are attached, and each
 * listener commits its value only when its button becomes checked. The banner is paused, resumed
 * and destroyed along with the activity lifecycle.
 */
package com.pelrevo.controlcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Activity_position extends AppCompatActivity {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public RadioButton rightRadio, leftRadio, bottomRadio;
    /**
     * Holds the restored value; the listeners write to preferences but do not update this field.
     */
    public int position = 0;

    public FrameLayout adContainer;
    public AdView bannerAdView;

    public InterstitialAd interstitialAd;


    /**
     * A failed load clears interstitialAd, so a back press shows nothing; a successful load stores
     * the ad and attaches a full-screen callback.
     */
    public InterstitialAdLoadCallback interstitialCallback = new PositionHost() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;

        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            // This passes the load callback, a PositionHost, so the full-screen callback can reach
            // the activity through owner.
            interstitialAd.setFullScreenContentCallback(new PositionAdCallback(this));
        }
    };


    public int appOpenCount = 0;
    public int rewardedAtCount = 0;
    public boolean watchedSecondInterstitial = false;
    public boolean adsEnabled = true;


    @Override
    public void onBackPressed() {
        // Shows the interstitial only when ads are on for this open, the second interstitial is
        // not watched, the app is in the foreground and an ad has loaded. super.onBackPressed runs
        // in every case.
        if (adsEnabled && !watchedSecondInterstitial){
            // the process lifecycle is at least STARTED, so the app is in the foreground
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
            }else {
                Log.d("AppInBackground","App Is In Background Ad Is Not Going To Show");
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_position);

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
        // Width in dp for the adaptive banner: for example, 1440 pixels at density 4.0 gives 360.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));
        // Set ad size
        bannerAdView.setAdSize(adSize);
        // Load ad
        bannerAdView.loadAd(adRequest);






        prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A missing key yields 1, so a new install shows left as selected.
        position = prefs.getInt("ccenter_appPosition", 1);


        leftRadio = findViewById(R.id.radio_position_left);
        rightRadio = findViewById(R.id.radio_position_right);
        bottomRadio = findViewById(R.id.radio_position_bottom);


        appOpenCount = prefs.getInt("ccenter_count", 0);
        rewardedAtCount = prefs.getInt("ccenter_rewardedat", 0);
        watchedSecondInterstitial = prefs.getBoolean("ccenter_watchedsecondinter", false);
        boolean controlvideoreward = prefs.getBoolean("cont_barvideoreward", false);


        // Ads are disabled only when the open count equals the rewarded count; for example, 3 and
        // 3 disables them, and 4 and 3 enables them. Both default to 0, so they start disabled.
        if (appOpenCount == rewardedAtCount) {
            adsEnabled = false;


        } else {
            adsEnabled = true;
        }

        // The interstitial loads only when the video-reward flag is set, ads are enabled and the
        // second interstitial is not watched.
        if (controlvideoreward) {
            if (adsEnabled) {
                if (!watchedSecondInterstitial) {

                    AdRequest interstitialadRequest = new AdRequest.Builder().build();

                    InterstitialAd.load(this, getResources().getString(R.string.admob_interestial), interstitialadRequest, interstitialCallback);

                }

            }
        }



        prefs.getBoolean("ccenter_appOrientation", true);

// Runs before the listeners are attached, so restoring the saved choice does not write it back.
// Any value other than 0, 1 or 2 leaves every radio unchecked.
if (position == 1){
            leftRadio.setChecked(true);
        }else if (position == 2){
            rightRadio.setChecked(true);
        }else if (position == 0){
            bottomRadio.setChecked(true);
        }



        rightRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking a button also fires this listener with b false, and that call is
                // ignored, so one change writes only the newly checked value.
                if (b) {
                    prefsEditor.putInt("ccenter_appPosition", 2);
                    prefsEditor.commit();
                }

            }
        });


        leftRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    prefsEditor.putInt("ccenter_appPosition", 1);
                    prefsEditor.commit();
                }

            }
        });


        bottomRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    prefsEditor.putInt("ccenter_appPosition", 0);
                    prefsEditor.commit();
                }

            }
        });

    }

    @Override
    public void onPause() {
        // Pauses the banner when one exists, then super.onPause runs.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // super runs first here, while onPause pauses the banner before super, so the banner only
        // runs while the activity is resumed.
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }

    }

    @Override
    public void onDestroy() {
        // Null only if onCreate never reached the banner setup. The banner is destroyed before
        // super.onDestroy.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The interstitial load callback, named so the ad callback can reach this screen as owner.
     */
    public abstract class PositionHost extends InterstitialAdLoadCallback {
        /**
         * Captured when the anonymous callback is built, so owner always refers to this activity.
         */
        public final Activity_position owner = Activity_position.this;
    }

}
