/*
 * Walks the music screen's player choice. Without notification listener access, a dialog asks for
 * it and opens the system settings screen for a result. On return the screen either asks again or,
 * once access is there, lists the phone's media-button receivers by label and saves the one picked
 * to shared preferences. The players exist only as resolve infos registered against
 * ACTION_MEDIA_BUTTON.
 */
package com.pelrevo.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityMusicTest {

    /** A player app on the phone whose receiver takes media buttons. */
    private static void installPlayer(Activity activity, String label, String pkg) {
        // The receiver name is built from the package, so the saved activity name can be checked
        // against it.
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".MediaButtonReceiver";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), info);
    }

    private static AlertDialog latestDialog() {
        // Runs pending main-looper work before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void asksForNotificationAccessThenStoresTheChosenPlayer() {
        // The last of the four grants starts off; it is turned on before the second result comes
        // back.
        Phone.grant(true, true, true, false);
        Activity_Music activity = Robolectric.buildActivity(Activity_Music.class).setup().get();
        installPlayer(activity, "Zed Player", "com.zed");
        // Zed is registered first, yet the chooser shows Ace Music at 0, so its order is not the
        // registration order.
        installPlayer(activity, "Ace Music", "com.ace");

        activity.findViewById(R.id.ly_musicPlayer).performClick();
        AlertDialog access = latestDialog();
        assertEquals("Notification Access", shadowOf(access).getTitle().toString());
        access.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        assertEquals(55, settings.requestCode);

        // A cancelled return with access still missing shows a new access dialog rather than
        // reusing the first one.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = latestDialog();
        assertTrue(again != access && again.isShowing());
        assertEquals("Notification Access", shadowOf(again).getTitle().toString());
        Phone.grant(true, true, true, true);
        // The result now arrives as RESULT_OK with the grant in place, and the player chooser
        // follows.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        AlertDialog chooser = latestDialog();
        assertEquals("Choose an item", shadowOf(chooser).getTitle().toString());
        assertEquals("Ace Music", chooser.getListView().getAdapter().getItem(0));
        assertEquals("Zed Player", chooser.getListView().getAdapter().getItem(1));
        // Item 1 is Zed Player, so its package and its receiver name are both saved.
        shadowOf(chooser).clickOnItem(1);

        SharedPreferences prefs = activity.getSharedPreferences("ccenter_sharePref", 0);
        assertEquals("com.zed", prefs.getString("shr_musicPlayer", null));
        assertEquals("com.zed.MediaButtonReceiver", prefs.getString("shr_musicActivity", null));
    }
}
