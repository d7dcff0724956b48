package com.pelrevo.controlcenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.controlcenter.helpers.AppOpenAdCallback;

/**
 * Loads an app-open ad and shows it when the app comes to the front (its first started activity),
 * one at a time. When the ad closes or fails, the user goes to MainActivity.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false;

    public final Application app;
    public AppOpenAd appOpenAd;
    // Activities started and not yet stopped: moving between the app's own screens shows no ad.
    public int startedActivities;

    public AppOpenManager(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        AppOpenAd.load(app, app.getString(R.string.admob_appopen), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                appOpenAd = null;
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }

    public void routeToStartScreen() {
        app.startActivity(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedActivities == 1 && appOpenAd != null && !isShowingAd) {
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.setFullScreenContentCallback(new AppOpenAdCallback(this));
            ad.show(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
