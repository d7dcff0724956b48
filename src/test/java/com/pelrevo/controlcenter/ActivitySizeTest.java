/*
 * Checks the tab settings screen against a running sidebar. It checks each seek bar's starting
 * progress, and that moving a bar resizes, fades or tints the sidebar's tab image at once and
 * stores the value. A second test covers leaving the screen while an interstitial is loaded.
 */
package com.pelrevo.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import com.pelrevo.controlcenter.sidebar.Sidebar;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.interstitial.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class ActivitySizeTest {

    @Test
    public void eachSliderReachesTheRunningTab() {
        Phone.grantAll(true);
        SidebarService service = Sidebar.start();
        ImageView tab = SidebarService.sidebarTab.tabImage;
        Activity_size size = Robolectric.buildActivity(Activity_size.class).setup().get();
        // With nothing saved, the bars start at 30, 3, 80 and 2.
        assertEquals(30, size.widthBar.getProgress());
        assertEquals(3, size.heightBar.getProgress());
        assertEquals(80, size.alphaBar.getProgress());
        assertEquals(2, size.colourBar.getProgress());

        size.widthBar.setProgress(50);
        // The width bar sets the tab's height: progress 50 gives half the screen height, so a
        // 1920-pixel screen gives 960.
        assertEquals((int) (service.screenSize.y * 0.5f), tab.getLayoutParams().height);
        size.heightBar.setProgress(10);
        assertEquals((int) (service.screenSize.x * 0.1f), tab.getLayoutParams().width);
        // The height bar sets the tab's width and also the width of the sidebar's first window.
        assertEquals((int) (service.screenSize.x * 0.1f), Sidebar.windows(service).get(0).getLayoutParams().width);
        size.heightBar.setProgress(0);
        // Progress 0 is stored as 0.01, not 0.
        assertEquals(0.01f, size.prefs.getFloat("ccenter_height", 0), 0);
        size.alphaBar.setProgress(40);
        // Alpha progress 40 becomes alpha 0.4.
        assertEquals(0.4f, tab.getAlpha(), 0.001f);
        size.colourBar.setProgress(6);
        // Colour progress 6 picks a fixed colour, applied as an SRC_IN filter on the tab drawable.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#e74c3c"), PorterDuff.Mode.SRC_IN),
                tab.getDrawable().getColorFilter());
    }

    @Test
    public void backShowsTheLoadedInterstitialOnceAndLeaves() {
        // Written before the activity is built, so the activity reads them when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("ccenter_sharePref", 0).edit()
                .putInt("ccenter_count", 2).putBoolean("cont_barvideoreward", true).commit();
        Activity_size size = Robolectric.buildActivity(Activity_size.class).setup().get();
        assertNull(size.interstitialAd);
        // No ad is loaded at start; one is handed in through the activity's load callback.
        size.interstitialCallback.onAdLoaded(new InterstitialAd());
        size.onBackPressed();
        assertTrue(size.prefs.getBoolean("ccenter_watchedsecondinter", false));
        // The reference is cleared after the ad is shown, so the same ad is not shown twice.
        assertNull(size.interstitialAd);
        assertTrue(size.isFinishing());
    }
}
