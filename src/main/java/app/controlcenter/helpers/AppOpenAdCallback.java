package app.controlcenter.helpers;

import com.pelrevo.controlcenter.AppOpenManager;

public class AppOpenAdCallback extends y2.j_2 {


    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        super(0);
        this.manager = appOpenManager;
    }

    /**
     * Routes to the start screen without touching isShowingAd.
     */
    @Override
    public void b(y2.a_2 adError) {
        this.manager.routeToStartScreen();
    }

    @Override
    public void c() {
        AppOpenManager.isShowingAd = true;

    }
    /**
     * Clears isShowingAd before routing, then calls loadAd.
     */
    @Override
    public void a() {
        AppOpenManager appOpenManager = this.manager;
        AppOpenManager.isShowingAd = false;
        appOpenManager.routeToStartScreen();
        appOpenManager.loadAd();
    }


}
