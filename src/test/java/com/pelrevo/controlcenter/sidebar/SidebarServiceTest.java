/*
 * Tests the sidebar service's overlay windows under Robolectric. Each test grants permissions,
 * starts a fresh service through Sidebar.start, feeds touches to the tab window and advances the
 * main looper clock with idle() so posted animations and timers run. Sidebar.windows tells which
 * overlay, tab or panel, is on screen. The asserts pair displayState 2 with only the tab shown and
 * 3 with the panel open.
 */
package com.pelrevo.controlcenter.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pelrevo.controlcenter.MainActivity;
import com.pelrevo.controlcenter.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUiAutomation;

import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SidebarServiceTest {

    @Before
    public void grant() {
        Phone.grantAll(true);
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View tab, int action, float x) {
        // The arguments are downTime, eventTime, action, x, y and metaState; y stays at 300 and
        // both times at 0, so only the action and x vary between events.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 300, 0));
    }

    /**
     * A move from x 0 to 40 passes the 25 px drag needed to open the panel, and the 1000 ms idle
     * lets the opening finish.
     */
    static void openByDrag(SidebarService service) {
        touch(SidebarService.sidebarTab, MotionEvent.ACTION_DOWN, 0);
        touch(SidebarService.sidebarTab, MotionEvent.ACTION_MOVE, 40);
        idle(1000);
    }

    @Test
    public void startsInTheForegroundWithTheTabOnTheSavedEdge() {
        // Saved edge 2 puts the tab at the right: the expected x is 97% of the width, so a 1080 px
        // screen gives 1080 - 32.4 = 1047.6, cast to 1047.
        RuntimeEnvironment.getApplication().getSharedPreferences("ccenter_sharePref", Context.MODE_PRIVATE)
                .edit().putInt("ccenter_appPosition", 2).commit();
        SidebarService service = Sidebar.start();
        assertEquals(Collections.singletonList(SidebarService.sidebarTab), Sidebar.windows(service));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) SidebarService.sidebarTab.getLayoutParams();
        assertEquals((int) (service.screenSize.x - 0.03f * service.screenSize.x), params.x);
        // The foreground notification's tap intent opens MainActivity.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void draggingTheTabPast25PxOpensThePanelOverTheWholeScreen() {
        SidebarService service = Sidebar.start();
        touch(SidebarService.sidebarTab, MotionEvent.ACTION_DOWN, 0);
        // A 20 px move stays under the threshold, so only the tab window remains.
        touch(SidebarService.sidebarTab, MotionEvent.ACTION_MOVE, 20);
        idle(1000);
        assertEquals(Collections.singletonList(SidebarService.sidebarTab), Sidebar.windows(service));
        touch(SidebarService.sidebarTab, MotionEvent.ACTION_MOVE, 40);
        idle(1000);
        assertEquals(Collections.singletonList(SidebarService.sidebarPanel), Sidebar.windows(service));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) SidebarService.sidebarPanel.getLayoutParams();
        // The panel is as wide as the screen and as tall as the screen plus the navigation bar.
        assertEquals(Arrays.asList(service.screenSize.x, service.screenSize.y + service.getNavigationBarHeight()),
                Arrays.asList(params.width, params.height));
    }

    @Test
    public void closeButtonBackKeyAndFourIdleSecondsCollapseThePanel() {
        SidebarService service = Sidebar.start();
        openByDrag(service);
        SidebarService.sidebarPanel.closeLayout.performClick();
        idle(1000);
        assertEquals(Collections.singletonList(SidebarService.sidebarTab), Sidebar.windows(service));

        // The drag is a touch: the phone is in touch mode when the panel's window comes up, and
        // hands BACK to that focused window.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        openByDrag(service);
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
        // After BACK the state is 2, matching the tab-only window list checked next.
        assertEquals(2, service.displayState);
        assertEquals(Collections.singletonList(SidebarService.sidebarTab), Sidebar.windows(service));

        openByDrag(service);
        // A touch a moment ago keeps the panel open past the first idle check...
        SidebarService.sidebarPanel.lastInteractionTime = System.currentTimeMillis();
        idle(2000);
        assertEquals(3, service.displayState);
        // ...and once the last touch is over 4 s old, the next check collapses it.
        SidebarService.sidebarPanel.lastInteractionTime = System.currentTimeMillis() - 4500;
        idle(4000);
        assertEquals(2, service.displayState);
        assertEquals(Collections.singletonList(SidebarService.sidebarTab), Sidebar.windows(service));
    }

    @Test
    public void showPreferenceOpensThePanelOnceAndRotationRelaysItOut() {
        SidebarService service = Sidebar.start();
        // Setting the flag opens the panel, and the service stores false afterwards; getBoolean's
        // default of true below means the check passes only if false was actually written.
        service.prefs.edit().putBoolean("ccenter_show", true).commit();
        idle(1000);
        assertEquals(Collections.singletonList(SidebarService.sidebarPanel), Sidebar.windows(service));
        assertFalse(service.prefs.getBoolean("ccenter_show", true));

        // In landscape the panel is laid out with screenSize's y as its width and x as its height,
        // swapping the portrait measures.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) SidebarService.sidebarPanel.getLayoutParams();
        assertEquals(Arrays.asList(service.screenSize.y, service.screenSize.x), Arrays.asList(params.width, params.height));
    }
}
