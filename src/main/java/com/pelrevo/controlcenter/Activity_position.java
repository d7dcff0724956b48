package com.pelrevo.controlcenter;

import a4.dm;
import a4.ij;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.google.android.gms.internal.ads.i0_2;

import i.h_2;

import y2.k_2;

/**
 * Settings screen for where the control center sits: left (1), right (2) or bottom (0), stored as
 * "ccenter_appPosition". The screen also hosts a banner and, when allowed, an interstitial.
 */
public class Activity_position extends h_2 {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public RadioButton rightRadio, leftRadio, bottomRadio;
    public int position = 0;

    public FrameLayout adContainer;
    public y2.h_2 bannerAdView;

    public h3.a_2 interstitialAd;


    /**
     * On a failed load the field is cleared so onBackPressed shows nothing. On success the ad is
     * kept with its PositionAdCallback.
     */
    public h3.b_2 interstitialCallback = new PositionHost() {
        @Override
        public void a(k_2 loadAdError) {
            interstitialAd = null;

        }

        @Override
        public void b(Object ad) {
            h3.a_2 interstitialAds = (h3.a_2) ad;
            interstitialAd = interstitialAds;
            interstitialAd.b(new PositionAdCallback(this));
        }
    };


    public int appOpenCount = 0;
    public int rewardedAtCount = 0;
    public boolean watchedSecondInterstitial = false;
    public boolean adsEnabled = true;


    @Override
    public void onBackPressed() {
        // Shown only with ads enabled, the second interstitial unwatched, the process at least
        // STARTED and an ad loaded; otherwise back proceeds with no ad.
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

        setContentView(R.layout.activity_position);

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
        // Width in dp is pixels divided by density, truncated. For example, 1440 px at density 3.5
        // gives 411 dp.
        y2.f_2 adSize = y2.f_2.a(this, (int) (metrics.widthPixels / metrics.density));
        // Set ad size
        bannerAdView.setAdSize(adSize);
        // Load ad
        bannerAdView.b(adRequest);






        prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A missing key defaults to 1 (left). A stored value outside 0 to 2 leaves all three
        // radios unchecked.
        position = prefs.getInt("ccenter_appPosition", 1);


        leftRadio = (RadioButton) findViewById(R.id.radio_position_left);
        rightRadio = (RadioButton) findViewById(R.id.radio_position_right);
        bottomRadio = (RadioButton) findViewById(R.id.radio_position_bottom);


        appOpenCount = prefs.getInt("ccenter_count", 0);
        rewardedAtCount = prefs.getInt("ccenter_rewardedat", 0);
        watchedSecondInterstitial = prefs.getBoolean("ccenter_watchedsecondinter", false);
        boolean controlvideoreward = prefs.getBoolean("cont_barvideoreward", false);


        // Ads are off only while the two counts are equal. For example, 3 and 3 disables them and
        // 4 and 3 enables them.
        if (appOpenCount == rewardedAtCount) {
            adsEnabled = false;


        } else {
            adsEnabled = true;
        }

        if (controlvideoreward) {
            if (adsEnabled) {
                if (!watchedSecondInterstitial) {

                    y2.e_2 interstitialadRequest = new y2.e_2(new y2.e_2.a_2());

                    h3.a_2.a(this, getResources().getString(R.string.admob_interestial), interstitialadRequest, interstitialCallback);

                }

            }
        }



        prefs.getBoolean("ccenter_appOrientation", true);

// Radios are restored before the listeners are attached, so restoring does not write the value
// back.
if (position == 1){
            leftRadio.setChecked(true);
        }else if (position == 2){
            rightRadio.setChecked(true);
        }else if (position == 0){
            bottomRadio.setChecked(true);
        }



        // Only the transition to checked writes; unchecking stores nothing, so each choice causes
        // one commit.
        rightRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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
        // Pauses the banner's manager when one exists. A RemoteException is only logged, and
        // super.onPause still runs.
        com.google.android.gms.ads.b_2 adView = bannerAdView;
        if (adView != null) {
            i0_2 adViewCore = adView.n;
            try {
                // lets the checked RemoteException be caught below
                if (false) {
                    throw (RemoteException) null;
                }
                ij manager = adViewCore.i;
                if (manager != null) {
                    manager.d();
                }
            } catch (RemoteException e) {
                dm.y("#007 Could not call remote method.", e);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // super runs first here, while onPause pauses the banner before super, so the banner is
        // active only between the two.
        super.onResume();
        com.google.android.gms.ads.b_2 adView = bannerAdView;
        if (adView != null) {
            i0_2 adViewCore = adView.n;
            try {
                // lets the checked RemoteException be caught below
                if (false) {
                    throw (RemoteException) null;
                }
                ij manager = adViewCore.i;
                if (manager != null) {
                    manager.e();
                }
            } catch (RemoteException e) {
                dm.y("#007 Could not call remote method.", e);
            }
        }

    }

    @Override
    public void onDestroy() {
        // bannerAdView is null only if onCreate never reached the banner setup; otherwise the
        // banner is released before super.onDestroy.
        if (bannerAdView != null) {
            bannerAdView.a();
        }
        super.onDestroy();
    }

    /**
     * The interstitial load callback, named so the ad callback can reach this screen as owner.
     */
    public abstract class PositionHost extends h3.b_2 {
        public final Activity_position owner = Activity_position.this;
    }

}
