/*
 * Checks where SplashScreen leads and when. About 15 seconds after it starts, it opens
 * MainActivity when every grant is given, and PermisionScreen when any one is missing,
 * notification access included. Another test leaves and comes back during the splash and checks
 * that the next screen opens exactly once.
 */
package com.pelrevo.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private String screenAfterSplash() {
        // The start time is taken before setup, so the first idle ends 14 seconds after start even
        // if setup moved the clock. Seeing nothing then, and a screen 2 seconds later, pins the
        // delay between 14 and 16 seconds.
        long start = SystemClock.uptimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 14000 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensMainActivityAfter15SecondsWithEveryGrant() {
        Phone.grantAll(true);
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void opensPermissionScreenWithoutGrants() {
        Phone.grantAll(false);
        assertEquals(PermisionScreen.class.getName(), screenAfterSplash());
    }

    @Test
    public void leavingDuringTheSplashAndComingBackOpensTheNextScreenOnce() {
        Phone.grantAll(false);
        ActivityController<SplashScreen> launch = Robolectric.buildActivity(SplashScreen.class).setup();
        idle(5000);
        launch.pause().stop();
        idle(2000);
        // The timer counts again from the return. 5 seconds before leaving plus 2 away plus 14
        // after would pass 15 in total, yet nothing opens until 14 to 16 seconds after the return.
        launch.restart().start().resume();
        idle(14000);
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
        idle(2000);
        assertEquals(PermisionScreen.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
        // Twenty more seconds open nothing, so leaving and returning did not queue a second
        // launch.
        idle(20000);
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void missingNotificationAccessAloneStillOpensPermissionScreen() {
        // Everything except notification access is granted, so that one grant alone decides the
        // screen.
        Phone.grant(true, true, true, false);
        assertEquals(PermisionScreen.class.getName(), screenAfterSplash());
    }
}
