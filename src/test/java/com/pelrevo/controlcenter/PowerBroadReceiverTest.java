/*
 * Checks that both the boot-completed broadcast and the "com.pelrevo.restart" broadcast start
 * SidebarService when the app toggle and the overlay and write-settings grants allow it. It also
 * checks that they start nothing when the toggle is off or either grant is missing.
 */
package com.pelrevo.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelrevo.controlcenter.sidebar.SidebarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerBroadReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the broadcast and idles the main looper so the receiver runs, then consumes and
     * returns the next started service intent. It returns null when nothing was started.
     */
    private Intent serviceStartedBy(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootAndRestartStartTheSidebarWhenEnabledAndPermitted() {
        // Runtime permissions and notification access stay denied, which shows the receiver does
        // not need them.
        Phone.grant(true, true, false, false);
        assertEquals(SidebarService.class.getName(), serviceStartedBy(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
        assertEquals(SidebarService.class.getName(), serviceStartedBy("com.pelrevo.restart").getComponent().getClassName());
    }

    @Test
    public void nothingStartsWhenSwitchedOffOrNotPermitted() {
        Phone.grant(true, true, false, false);
        // The toggle lives under "ccenter_appToggle" in "ccenter_sharePref", and commit writes it
        // before the broadcast is sent.
        app.getSharedPreferences("ccenter_sharePref", 0).edit().putBoolean("ccenter_appToggle", false).commit();
        assertNull(serviceStartedBy(Intent.ACTION_BOOT_COMPLETED));
        // The toggle is switched back on, so the two null results below come from the missing
        // grant alone.
        app.getSharedPreferences("ccenter_sharePref", 0).edit().putBoolean("ccenter_appToggle", true).commit();
        Phone.grant(false, true, false, false);
        assertNull(serviceStartedBy(Intent.ACTION_BOOT_COMPLETED));
        Phone.grant(true, false, false, false);
        assertNull(serviceStartedBy("com.pelrevo.restart"));
    }
}
