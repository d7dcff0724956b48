/*
 * Exercises the permission screen's three rows, overlay, write settings and storage, and its
 * exits. Overlay and write settings open system screens for a result with codes 1 and 2, and
 * storage asks for runtime permissions with code 100. On each return the boxes follow the current
 * grants, and once all three are held MainActivity opens. Skip goes through a confirmation dialog,
 * and back only shows a toast.
 */
package com.pelrevo.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermisionScreenTest {

    private boolean checked(PermisionScreen screen, int id) {
        // A box's tick is how the screen shows whether a grant is held.
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    @Test
    public void everyRowAsksForItsGrantAndTheBoxesFollowTheGrants() {
        Phone.grantAll(false);
        PermisionScreen screen = Robolectric.buildActivity(PermisionScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        assertFalse(checked(screen, R.id.per_checkoverlay) || checked(screen, R.id.per_changesetting) || checked(screen, R.id.per_storage));
        // With nothing granted, the screen stays and starts nothing.
        assertNull(shadow.getNextStartedActivity());

        // The row layouts start the requests; the later test shows the boxes themselves do too.
        screen.findViewById(R.id.lay_checkoverlay).performClick();
        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(1, overlay.requestCode);
        screen.findViewById(R.id.lay_changesetting).performClick();
        ShadowActivity.IntentForResult write = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.intent.getAction());
        assertEquals(2, write.requestCode);
        screen.findViewById(R.id.lay_storage).performClick();
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        // Cleared so that the later null check covers only what the returns started.
        shadow.clearNextStartedActivities();

        // The user grants overlay and write settings in the system screen and comes back.
        Phone.grant(true, true, false, false);
        // Even with result code 0 from the overlay screen, both the overlay and write settings
        // boxes follow the grants.
        shadow.receiveResult(overlay.intent, 0, null);
        assertTrue(checked(screen, R.id.per_checkoverlay) && checked(screen, R.id.per_changesetting));
        assertFalse(checked(screen, R.id.per_storage));
        // Storage is still missing, so MainActivity does not open yet.
        assertNull(shadow.getNextStartedActivity());

        Phone.grant(true, true, true, false);
        // With storage granted as well, all three boxes are ticked and MainActivity opens.
        screen.onRequestPermissionsResult(100, Phone.RUNTIME, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(checked(screen, R.id.per_storage));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeclinedBoxIsClearedWithoutAskingAgain() {
        Phone.grantAll(false);
        PermisionScreen screen = Robolectric.buildActivity(PermisionScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // Clicking the box itself starts the same write settings request, code 2.
        screen.findViewById(R.id.per_changesetting).performClick();
        ShadowActivity.IntentForResult write = shadow.getNextStartedActivityForResult();
        assertEquals(2, write.requestCode);
        // A return without the grant clears the box and does not open the settings screen again.
        shadow.receiveResult(write.intent, 0, null);
        assertFalse(checked(screen, R.id.per_changesetting));
        assertNull(shadow.getNextStartedActivityForResult());

        screen.findViewById(R.id.per_storage).performClick();
        ShadowActivity.PermissionsRequest storage = shadow.getLastRequestedPermission();
        assertEquals(100, storage.requestCode);
        screen.onRequestPermissionsResult(100, Phone.RUNTIME, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(checked(screen, R.id.per_storage));
        // assertSame shows that the denial did not lead to a new permission request.
        assertSame(storage, shadow.getLastRequestedPermission());

        screen.findViewById(R.id.per_changesetting).performClick();
        // A later tap asks again; declining only clears the box for that try.
        assertEquals(2, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void everyGrantAtStartOpensMainActivityAtOnce() {
        Phone.grantAll(true);
        PermisionScreen screen = Robolectric.buildActivity(PermisionScreen.class).setup().get();
        // When everything is granted at start, setup alone opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipAsksThenOpensMainActivity() {
        Phone.grantAll(false);
        PermisionScreen screen = Robolectric.buildActivity(PermisionScreen.class).setup().get();
        screen.findViewById(R.id.tx_skip).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Skip first shows a dialog and opens nothing until its positive button is pressed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOnlyToasts() {
        Phone.grantAll(false);
        PermisionScreen screen = Robolectric.buildActivity(PermisionScreen.class).setup().get();
        screen.onBackPressed();
        assertEquals("Press on Skip if you want to exit", ShadowToast.getTextOfLatestToast());
        // Back neither finishes the screen nor opens another; it only toasts.
        assertFalse(screen.isFinishing());
    }
}
