/*
 * Builds a banner ad and, when the stored counters allow it, an interstitial, then binds four seek
 * bars to the shared "ccenter_sharePref" file. Each bar writes its value back through bindBar on
 * every move, scaled to the unit that key is stored in. A loaded interstitial is shown when the
 * user goes back while the app is in the foreground, and the screen still closes afterwards.
 */
package com.pelrevo.controlcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Settings screen for the tab's look: length ("ccenter_width"), thickness ("ccenter_height"),
 * transparency ("ccenter_alpha") and colour 1 to 8 ("ccenter_appBackground"). The running tab
 * follows each change through the service's preference listener.
 */
public class Activity_size extends AppCompatActivity {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public SeekBar widthBar, heightBar, alphaBar, colourBar;

    public FrameLayout adContainer;
    public AdView bannerAdView;

    public InterstitialAd interstitialAd;

    /**
     * Built from SizeHost, so the full-screen callback receives this load callback, whose owner
     * field leads back to the activity. A failed load clears the ad, so going back then shows
     * nothing.
     */
    public InterstitialAdLoadCallback interstitialCallback = new SizeHost() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(new SizeAdCallback(this));
        }
    };

    public int appOpenCount = 0;
    public int rewardedAtCount = 0;
    public boolean watchedSecondInterstitial = false;
    public boolean adsEnabled = true;

    @Override
    public void onBackPressed() {
        if (adsEnabled && !watchedSecondInterstitial) {
            // The ad shows only while the app process is at least started. Showing it does not
            // stop the super call below, so the screen finishes either way.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
            } else {
                Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);

        adContainer = findViewById(R.id.adContainer);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.admob_banner));
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The adaptive banner width is in dp: for example, 1080 px at density 3.0 gives 360.
        bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        bannerAdView.loadAd(new AdRequest.Builder().build());

        prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        appOpenCount = prefs.getInt("ccenter_count", 0);
        rewardedAtCount = prefs.getInt("ccenter_rewardedat", 0);
        watchedSecondInterstitial = prefs.getBoolean("ccenter_watchedsecondinter", false);
        // Ads run only while the two stored counters differ. With both at their default of 0, ads
        // are off and no interstitial loads.
        adsEnabled = appOpenCount != rewardedAtCount;
        if (prefs.getBoolean("cont_barvideoreward", false) && adsEnabled && !watchedSecondInterstitial) {
            InterstitialAd.load(this, getString(R.string.admob_interestial), new AdRequest.Builder().build(), interstitialCallback);
        }

        // Each bar shows hundredths of its setting (the colour bar shows index - 1); a zero length
        // or thickness is raised to 0.01 so the tab stays visible.
        widthBar = bindBar(R.id.seek_width, 100, Math.round(prefs.getFloat("ccenter_width", 0.3f) * 100), "ccenter_width");
        heightBar = bindBar(R.id.seek_height, 20, Math.round(prefs.getFloat("ccenter_height", 0.03f) * 100), "ccenter_height");
        alphaBar = bindBar(R.id.seek_alpha, 100, Math.round(prefs.getFloat("ccenter_alpha", 0.8f) * 100), "ccenter_alpha");
        colourBar = bindBar(R.id.seek_colour, 7, prefs.getInt("ccenter_appBackground", 3) - 1, "ccenter_appBackground");
    }

    /**
     * The progress is set before the listener is attached, so opening the screen writes nothing
     * back; only later moves are stored.
     */
    public SeekBar bindBar(int id, int max, int progress, final String key) {
        SeekBar bar = findViewById(id);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The key picks the scaling. Colour 0..7 is stored as 1..8 and alpha 0..100 as
                // 0.00..1.00. Length and thickness are stored as hundredths, so the thickness
                // bar's max of 20 caps it at 0.20 and length tops out at 1.00.
                if (key.equals("ccenter_appBackground")) {
                    prefsEditor.putInt(key, value + 1);
                } else if (key.equals("ccenter_alpha")) {
                    prefsEditor.putFloat(key, value / 100f);
                } else {
                    prefsEditor.putFloat(key, Math.max(1, value) / 100f);
                }
                // commit writes synchronously on each progress change, so every intermediate value
                // of a drag reaches the file.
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
    public abstract class SizeHost extends InterstitialAdLoadCallback {
        public final Activity_size owner = Activity_size.this;
    }
}
