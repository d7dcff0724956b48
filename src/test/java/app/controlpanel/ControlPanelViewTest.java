/*
 * Drives the sidebar's control panel under Robolectric. Each test starts the sidebar service,
 * expands it and takes the panel the service exposes statically. It then taps, drags or
 * long-presses the panel's views and checks the system setting, status text or started intent that
 * follows. The shared click helper clicks, drains the main looper so posted work finishes, and
 * pops the next activity the application started, so a test reads launches in the order it caused
 * them. Slot contents come from preferences written through the service, and the tests expect the
 * panel to react to those writes without being reopened.
 */
package app.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelrevo.controlcenter.Activity_Controls;
import com.pelrevo.controlcenter.Activity_Selecting;
import com.pelrevo.controlcenter.FL_Lollipop;
import com.pelrevo.controlcenter.FlashlightService;
import com.pelrevo.controlcenter.Phone;
import com.pelrevo.controlcenter.R;
import com.pelrevo.controlcenter.sidebar.Sidebar;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelViewTest {
    /**
     * The Robolectric application, used both to read and write system settings and to pop the
     * activities and services the panel started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SidebarService service;
    private ControlPanelView panel;

    @Before
    public void openPanel() {
        Phone.grantAll(true);
        service = Sidebar.start();
        service.expandSidebar();
        // Lets the work posted by the expansion run on the main looper before sidebarPanel is
        // read; without the idle the field may not be set yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        panel = SidebarService.sidebarPanel;
    }

    /**
     * Returns null when the click started no activity, which tests use to assert that nothing was
     * opened.
     */
    private Intent click(View view) {
        view.performClick();
        // Runs handlers the click posted, so the settings, status text and started intents are
        // final before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Slots in panel order, slot1 first, so an index into this array is a slot position.
     */
    private ImageView[] slots() {
        return new ImageView[]{panel.slot1, panel.slot2, panel.slot3, panel.slot4, panel.slot5, panel.slot6, panel.slot7, panel.slot8};
    }

    @Test
    public void barsSetTheMusicVolumeAndAManualBrightness() {
        // Brightness mode starts at 1, so the test can show that touching the brightness bar
        // switches it to 0 as well as setting a level.
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
        // A touch halfway down the bar gives some non-zero level; only its match with the music
        // stream volume is checked, not an exact value.
        panel.volumeBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, panel.volumeBar.getHeight() / 2f, 0));
        assertTrue(panel.volumeBar.value > 0);
        assertEquals(panel.volumeBar.value, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        // A touch at y 0, the top edge of the bar, gives the highest brightness of 255.
        panel.brightnessBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), "screen_brightness", 0));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", 1));
    }

    @Test
    public void togglesFlipTheirSettingAndSayItsState() throws Exception {
        // Bluetooth is declared as a feature and the adapter is disabled, so one click can show
        // the switch to enabled.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        BluetoothAdapter.getDefaultAdapter().disable();
        click(panel.bluetoothButton);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Bluetooth is enabled.", panel.statusText.getText().toString());

        // Each toggle starts from the opposite state, so the flip made by one click can be seen,
        // and the status text reports the new state.
        ContentResolver.setMasterSyncAutomatically(false);
        click(panel.syncButton);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals("Synchronization is enabled.", panel.statusText.getText().toString());

        // Rotation 1 flips to 0, which the status text reports as locked.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        click(panel.findViewById(R.id.ly_lockorientation));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals("Screen Rotation is locked.", panel.statusText.getText().toString());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Without policy access the first tap opens the access settings screen instead of changing
        // the filter; once access is granted, taps alternate between NONE and ALL.
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", click(panel.nightModeButton).getAction());
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        click(panel.nightModeButton);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, notifications.getCurrentInterruptionFilter());
        click(panel.nightModeButton);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
    }

    @Test
    public void wifiAirplaneAndTimeoutOpenTheirScreens() {
        assertEquals("android.settings.panel.action.WIFI", click(panel.wifiButton).getAction());
        // The Wi-Fi tap also leaves the service's displayState at 2.
        assertEquals(2, service.displayState);
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", click(panel.airplaneButton).getAction());
        // Timeout opens the app's own Activity_Controls, found by component rather than by action.
        assertEquals(Activity_Controls.class.getName(), click(panel.timeoutButton).getComponent().getClassName());
    }

    @Test
    public void defaultSlotsAndTheFlashlightTurningTheTorchOnAndOff() {
        // Hidden slots add null, so the list shows both the tags and the visible count: with no
        // saved list there are four defaults.
        List<Object> tags = new ArrayList<>();
        for (ImageView slot : slots()) {
            tags.add(slot.getVisibility() == View.VISIBLE ? slot.getTag() : null);
        }
        assertEquals(Arrays.asList("Flashlight", "ScreenShot", "Clock", "Camera", null, null, null, null), tags);

        CameraManager cameras = app.getSystemService(CameraManager.class);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera "0" reports a flash unit, so the torch service built below has a torch to switch.
        shadowOf(cameras).addCamera("0", flash);
        click(panel.slot1);
        // The tap starts a service rather than an activity; its intent is reused below to build
        // both torch services.
        Intent torchOn = shadowOf(app).getNextStartedService();
        assertEquals("FlashLight is turned ON", panel.statusText.getText().toString());
        // Robolectric records started services without running them, so FL_Lollipop is built from
        // the recorded intent and given its start command by hand.
        Robolectric.buildService(FL_Lollipop.class, torchOn).create().startCommand(0, 1);
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        // The phone now reports the torch service running, so the next tap stops it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // A running-service entry with the same component makes the panel treat the torch as on.
        running.service = torchOn.getComponent();
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        click(panel.slot1);
        // The second tap stops FL_Lollipop instead of starting it again.
        assertEquals(FL_Lollipop.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Below API 21 the same command reaches FlashlightService, which opens the camera's torch.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        // Built from the same intent after the flash feature is declared; the test then reads the
        // flash mode from the service's own camera.
        FlashlightService legacy = Robolectric.buildService(FlashlightService.class, torchOn).create().startCommand(0, 1).get();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, legacy.camera.getParameters().getFlashMode());

        // Both are sticky: restarted after the process died, they get no intent and turn the torch off.
        legacy.onStartCommand(null, 0, 2);
        // The null-intent restart leaves the legacy service without a camera.
        assertNull(legacy.camera);
        // A fresh FL_Lollipop first turns the torch on with start id 1, so the null-intent restart
        // has something to turn off.
        FL_Lollipop restarted = Robolectric.buildService(FL_Lollipop.class, torchOn).create().startCommand(0, 1).get();
        restarted.onStartCommand(null, 0, 2);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void cameraCalculatorAndClockOpenTheChooserUntilAnAppIsChosen() {
        // Slot 4 holds Camera by default; with no app chosen it opens Activity_Selecting with
        // selector 0 and from_service true.
        Intent chooser = click(panel.slot4);
        assertEquals(Activity_Selecting.class.getName(), chooser.getComponent().getClassName());
        assertEquals(0, chooser.getIntExtra("selector", -1));
        assertTrue(chooser.getBooleanExtra("from_service", false));

        Phone.installApp("com.example.camera");
        service.prefs.edit().putString("ctr_camera", "com.example.camera").commit();
        // Once ctr_camera names an installed package, the same tap launches that package instead
        // of the chooser.
        assertEquals("com.example.camera", click(panel.slot4).getComponent().getPackageName());
        // An app chosen once and since uninstalled opens nothing.
        service.prefs.edit().putString("ctr_camera", "com.example.uninstalled").commit();
        assertNull(click(panel.slot4));

        // A long press on slot 3, the Clock by default, opens the chooser with selector 2. It is
        // read without the click helper's idle.
        panel.slot3.performLongClick();
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("selector", -1));
    }

    @Test
    public void savedListsOfZeroToEightAppsShowThatManySlotsAndEachLaunchesItsApp() {
        List<String> saved = new ArrayList<>();
        // Each round saves count real packages padded to eight with the marker string; exactly
        // count slots show, so the marker entries count as empty.
        for (int count = 0; count <= 8; count++) {
            List<String> padded = new ArrayList<>(saved);
            while (padded.size() < 8) {
                padded.add(":rowan:");
            }
            // Saved as a Gson JSON array under ccenter_controlName; the slots are counted straight
            // after the commit.
            service.prefs.edit().putString("ccenter_controlName", new Gson().toJson(padded)).commit();
            int shown = 0;
            for (ImageView slot : slots()) {
                shown += slot.getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(count, shown);
            // The top row shows once any slot is used, the bottom row once more than four are.
            assertTrue(count == 0 || panel.controlsRowTop.getVisibility() == View.VISIBLE);
            assertTrue(count <= 4 || panel.controlsRowBottom.getVisibility() == View.VISIBLE);
            // Installed before the next round saves it, so every saved package exists when the
            // panel shows it.
            Phone.installApp("com.example.app" + count);
            saved.add("com.example.app" + count);
        }
        // The last round saved app0 to app7, so slot 8 launches app7.
        assertEquals("com.example.app7", click(panel.slot8).getComponent().getPackageName());
        // An app slot does not consume a long press.
        assertFalse(panel.slot8.performLongClick());
    }

    @Test
    public void savedListSkipsHiddenEntriesOneByOneAndTakesAppsWithStyledLabels() {
        Phone.installApp("com.example.styled");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.styled")
                .applicationInfo.nonLocalizedLabel = new SpannableString("Styled");
        // The leading marker entry takes no slot, so Flashlight moves into slot 1, the styled app
        // into slot 2, and slot 3 is hidden. The styled app is listed even though its label is a
        // SpannableString, not a plain String.
        service.prefs.edit().putString("ccenter_controlName",
                new Gson().toJson(Arrays.asList(":abid:", "Flashlight", "com.example.styled"))).commit();
        assertEquals(Arrays.asList("Flashlight", "com.example.styled"),
                Arrays.asList(panel.slot1.getTag(), panel.slot2.getTag()));
        assertEquals(View.GONE, panel.slot3.getVisibility());
    }
}
