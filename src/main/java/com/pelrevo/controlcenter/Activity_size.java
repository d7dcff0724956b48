package com.pelrevo.controlcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import i.h_2;
import y2.k_2;

/**
 * Settings screen for the tab's look: length ("ccenter_width"), thickness ("ccenter_height"),
 * transparency ("ccenter_alpha") and colour 1 to 8 ("ccenter_appBackground"). The running tab
 * follows each change through the service's preference listener.
 */
public class Activity_size extends h_2 {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public SeekBar widthBar, heightBar, alphaBar, colourBar;

    public FrameLayout adContainer;
    public y2.h_2 bannerAdView;

    public h3.a_2 interstitialAd;

    public h3.b_2 interstitialCallback = new SizeHost() {
        @Override
        public void a(k_2 loadAdError) {
            interstitialAd = null;
        }

        @Override
        public void b(Object ad) {
            interstitialAd = (h3.a_2) ad;
            interstitialAd.b(new SizeAdCallback(this));
        }
    };

    public int appOpenCount = 0;
    public int rewardedAtCount = 0;
    public boolean watchedSecondInterstitial = false;
    public boolean adsEnabled = true;

    @Override
    public void onBackPressed() {
        if (adsEnabled && !watchedSecondInterstitial) {
            if (androidx.lifecycle.g_2.v.s.b_4.compareTo(androidx.lifecycle.c_2.c_3.STARTED) >= 0) {
                if (interstitialAd != null) {
                    interstitialAd.d(this);
                }
            } else {
                Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
            }
        }
        s.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);

        adContainer = findViewById(R.id.adContainer);
        bannerAdView = new y2.h_2(this);
        bannerAdView.setAdUnitId(getString(R.string.admob_banner));
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        bannerAdView.setAdSize(y2.f_2.a(this, (int) (metrics.widthPixels / metrics.density)));
        bannerAdView.b(new y2.e_2(new y2.e_2.a_2()));

        prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        appOpenCount = prefs.getInt("ccenter_count", 0);
        rewardedAtCount = prefs.getInt("ccenter_rewardedat", 0);
        watchedSecondInterstitial = prefs.getBoolean("ccenter_watchedsecondinter", false);
        adsEnabled = appOpenCount != rewardedAtCount;
        if (prefs.getBoolean("cont_barvideoreward", false) && adsEnabled && !watchedSecondInterstitial) {
            h3.a_2.a(this, getString(R.string.admob_interestial), new y2.e_2(new y2.e_2.a_2()), interstitialCallback);
        }

        // Each bar shows hundredths of its setting (the colour bar shows index - 1); a zero length
        // or thickness is raised to 0.01 so the tab stays visible.
        widthBar = bindBar(R.id.seek_width, 100, Math.round(prefs.getFloat("ccenter_width", 0.3f) * 100), "ccenter_width");
        heightBar = bindBar(R.id.seek_height, 20, Math.round(prefs.getFloat("ccenter_height", 0.03f) * 100), "ccenter_height");
        alphaBar = bindBar(R.id.seek_alpha, 100, Math.round(prefs.getFloat("ccenter_alpha", 0.8f) * 100), "ccenter_alpha");
        colourBar = bindBar(R.id.seek_colour, 7, prefs.getInt("ccenter_appBackground", 3) - 1, "ccenter_appBackground");
    }

    public SeekBar bindBar(int id, int max, int progress, final String key) {
        SeekBar bar = findViewById(id);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (key.equals("ccenter_appBackground")) {
                    prefsEditor.putInt(key, value + 1);
                } else if (key.equals("ccenter_alpha")) {
                    prefsEditor.putFloat(key, value / 100f);
                } else {
                    prefsEditor.putFloat(key, Math.max(1, value) / 100f);
                }
                prefsEditor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.a();
        }
        super.onDestroy();
    }

    /**
     * The interstitial load callback, named so the ad callback can reach this screen as owner.
     */
    public abstract class SizeHost extends h3.b_2 {
        public final Activity_size owner = Activity_size.this;
    }
}
