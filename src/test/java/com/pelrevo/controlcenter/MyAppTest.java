/*
 * Checks the application's start-up wiring: an ApplicationObserver is the last observer on the
 * process lifecycle, and an AppOpenManager is among the activity lifecycle callbacks. It then
 * shows when that manager uses its app-open ad. It skips the ad while isShowingAd is set. It shows
 * the ad when SplashScreen comes up with none showing, which leads on to MainActivity and clears
 * the ad. It leaves the ad alone when another screen such as ExitScreen opens.
 */
package com.pelrevo.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startUpRegistersTheObserverAndAnAppOpenAdLeadsToMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        List<?> observers = ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).observers;
        assertTrue(observers.get(observers.size() - 1) instanceof ApplicationObserver);
        AppOpenManager manager = null;
        // Finds the manager by reading the application's callback list through reflection; the
        // last AppOpenManager in the list wins.
        for (Object callbacks : ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks")) {
            manager = callbacks instanceof AppOpenManager ? (AppOpenManager) callbacks : manager;
        }
        assertNull(manager.appOpenAd);

        AppOpenAd ad = new AppOpenAd();
        manager.appOpenAd = ad;
        // isShowingAd is static, so it carries across activities and has to be set back to false
        // by hand below.
        AppOpenManager.isShowingAd = true;
        Robolectric.buildActivity(SplashScreen.class).setup().pause().stop();
        // While an ad is marked as showing, the stored ad is kept and nothing is launched.
        assertSame(ad, manager.appOpenAd);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Back in front with none showing: shown, then on to MainActivity and a new load (no fill).
        AppOpenManager.isShowingAd = false;
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppOpenManager.isShowingAd);
        assertNull(manager.appOpenAd);

        // Opening another screen of the app shows none.
        manager.appOpenAd = ad;
        Robolectric.buildActivity(ExitScreen.class).setup();
        assertSame(ad, manager.appOpenAd);
    }
}
