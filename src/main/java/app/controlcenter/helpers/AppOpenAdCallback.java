/*
 * Reacts to the full-screen events of an app-open ad. It keeps AppOpenManager's static isShowingAd
 * flag in step with the ad and sends the user on to the start screen when the ad fails to show or
 * is closed.
 */
package app.controlcenter.helpers;

import com.pelrevo.controlcenter.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAdCallback extends FullScreenContentCallback {


    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.manager.routeToStartScreen();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;

    }
    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManager appOpenManager = this.manager;
        AppOpenManager.isShowingAd = false;
        appOpenManager.routeToStartScreen();
        // A new ad is requested only after a dismissal; a failed show routes onward without
        // requesting one.
        appOpenManager.loadAd();
    }


}
