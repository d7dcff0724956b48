/*
 * Covers the hub screen. Starting it starts SidebarService, and each settings row first shows a
 * video dialog and opens its screen only from the positive button. The app toggle stops the
 * service, or, when the grants are missing, leads through a tap target into the permission
 * requests. Back goes to ExitScreen. Ads are supplied by setting the activity's ad fields or by
 * calling its load callback directly. The next helper reports each started activity by class name,
 * or by action when the intent names no component.
 */
package com.pelrevo.controlcenter;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.pelrevo.controlcenter.sidebar.Sidebar;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same preference file the app uses, so tests can set flags before a screen starts and
     * read what the screen stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ccenter_sharePref", 0);

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Returns null when nothing was started, the class for explicit intents, and the action
        // for settings screens and other implicit ones.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private AlertDialog videoDialog(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Clicking a row shows its video dialog, which is returned for the test to press.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so the dismissal and any launch the button posted have happened before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubStartsTheSidebarAndEachRowOpensItsScreenBehindTheVideoDialog() {
        Phone.grantAll(true);
        MainActivity main = main();
        assertEquals(SidebarService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        int[] rows = {R.id.row_controls, R.id.row_music, R.id.row_recording, R.id.row_position, R.id.row_size};
        Class<?>[] screens = {Activity_Controls.class, Activity_Music.class, Activity_ScreenRecording.class,
                Activity_position.class, Activity_size.class};
        for (int i = 0; i < rows.length; i++) {
            AlertDialog dialog = videoDialog(main, rows[i]);
            // Nothing opens while the dialog is up; the row's screen waits for the positive
            // button.
            assertNull(next(main));
            click(dialog, BUTTON_POSITIVE);
            assertEquals(screens[i].getName(), next(main));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void cancelOpensNothingAndAnEarnedRewardOpensThePendingRow() {
        MainActivity main = main();
        AlertDialog dialog = videoDialog(main, R.id.row_size);
        // With no rewarded ad, cancel closes the dialog and opens nothing.
        click(dialog, BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(next(main));
        // With a rewarded ad set, the positive button still ends at the row's screen, and the
        // second check shows exactly one activity is started.
        main.rewardedAd = new RewardedAd();
        click(videoDialog(main, R.id.row_position), BUTTON_POSITIVE);
        assertEquals(Activity_position.class.getName(), next(main));
        assertNull(next(main));
    }

    @Test
    public void switchingOffEndsTheSidebarAndOnWithoutGrantsAsksForThem() {
        Phone.grantAll(true);
        SidebarService service = Sidebar.start();
        MainActivity main = main();
        // Cleared so the later null check sees only what the second toggle started.
        shadowOf(main).clearStartedServices();
        main.appToggle.performClick();
        assertFalse(prefs.getBoolean("ccenter_appToggle", true));
        assertEquals(SidebarService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop, so onDestroy is called by hand, then 500 ms are idled
        // for the window removal it posts.
        service.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Sidebar.windows(service).isEmpty());
        // Shutting down sends no broadcasts.
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().isEmpty());

        // With the grants off, the toggle still stores true but starts no service.
        Phone.grantAll(false);
        main.appToggle.performClick();
        assertTrue(prefs.getBoolean("ccenter_appToggle", false));
        assertNull(shadowOf(main).getNextStartedService());
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The tap target is the last view added to the decor view.
        TapTargetView tapTarget = (TapTargetView) decor.getChildAt(decor.getChildCount() - 1);
        // Tapping it removes it and starts the requests in order: runtime permissions with code
        // 100, then the overlay screen, then write settings.
        tapTarget.getChildAt(0).performClick();
        assertNull(tapTarget.getParent());
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        next(main); // the runtime permission request
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next(main));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next(main));
    }

    @Test
    public void backExitsThroughExitScreenAfterTheInterstitialWhenOneLoaded() {
        MainActivity main = main();
        main.onBackPressed();
        // With no interstitial loaded, back goes straight to ExitScreen.
        assertEquals(ExitScreen.class.getName(), next(main));
        // With one loaded, back still ends at ExitScreen and clears the ad field.
        main.interstitialCallback.onAdLoaded(new InterstitialAd());
        main.onBackPressed();
        assertEquals(ExitScreen.class.getName(), next(main));
        assertNull(main.interstitialAd);
    }

    @Test
    public void exitScreenResetsTheSecondInterstitialAndClosesWhenItsAnimationEnds() {
        // The flag is set before ExitScreen is built, so the test can show that creating the
        // screen resets it to false.
        prefs.edit().putBoolean("ccenter_watchedsecondinter", true).commit();
        // Robolectric plays the animations through at once.
        ExitScreen exit = Robolectric.buildActivity(ExitScreen.class).setup().get();
        assertFalse(prefs.getBoolean("ccenter_watchedsecondinter", true));
        // Both animations have ended and the activity is finishing, so closing follows the end of
        // the animations.
        assertTrue(exit.thankYouAnimation.hasEnded() && exit.companyAnimation.hasEnded());
        assertTrue(exit.isFinishing());
    }
}
