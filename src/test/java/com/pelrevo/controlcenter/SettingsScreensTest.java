/*
 * Tests the screens that configure the sidebar panel. Activity_Controls moves controls between a
 * selected list and an available list, which is loaded off the main thread, and saves the
 * selection as JSON that the running panel reflects at once. Activity_Selecting stores a chosen
 * clock app and brings the panel back. Activity_position moves the tab to the right edge. Each
 * test grants everything and starts the sidebar service first, so the panel can react to what the
 * screens save.
 */
package com.pelrevo.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelrevo.controlcenter.sidebar.Sidebar;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import app.controlcenter.helpers.ToolItem;
import app.controlpanel.SidebarTabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The screens that set up the panel: its controls, a slot's app and the tab's edge. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private SidebarService service;

    @Before
    public void startSidebar() {
        Phone.grantAll(true);
        service = Sidebar.start();
    }

    /** Waits for an app list loaded off the main thread. */
    private static void await(BooleanSupplier loaded) throws InterruptedException {
        // Polls up to 500 times at 10 ms intervals, about 5 seconds, and idles the main looper on
        // each pass so results posted from the background thread are delivered. On timeout it
        // returns without failing and leaves the failure to the asserts that follow.
        for (int i = 0; i < 500 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View row(BaseAdapter adapter, ListView list, int position) {
        // Passing null as the convertView inflates a fresh row for that position, with its own
        // click listeners bound.
        return adapter.getView(position, null, list);
    }

    private static List<String> labels(List<ToolItem> items) {
        List<String> labels = new ArrayList<>();
        for (ToolItem item : items) {
            labels.add(item.label);
        }
        return labels;
    }

    private static int indexOf(List<ToolItem> items, String label) {
        // Returns -1 when no item has that label.
        return labels(items).indexOf(label);
    }

    @Test
    public void controlsScreenAddsUpToEightRemovesAndSavesWhatThePanelShows() throws Exception {
        for (String app : new String[]{"com.example.notes", "com.example.maps", "com.example.mail"}) {
            Phone.installApp(app);
        }
        Activity_Controls screen = Robolectric.buildActivity(Activity_Controls.class).setup().get();
        await(() -> screen.availableAdapter != null);
        // A new setup starts with these four controls selected, and the available list begins with
        // the built-in controls ahead of the installed apps.
        assertEquals(Arrays.asList("Flashlight", "ScreenShot", "Clock", "Camera"), labels(screen.selectedItems));
        assertEquals(Arrays.asList("Calculator", "Record Setup"), labels(screen.availableItems).subList(0, 2));

        // Four controls are already selected, so five more would make nine. The last add,
        // com.example.mail, is refused with the toast and stays in the available list.
        for (String add : new String[]{"com.example.notes", "Calculator", "Record Setup", "com.example.maps", "com.example.mail"}) {
            row(screen.availableAdapter, screen.availableListView, indexOf(screen.availableItems, add))
                    .findViewById(R.id.add_control).performClick();
        }
        assertEquals("Maximum number of Added Control should not be more than 8", ShadowToast.getTextOfLatestToast());
        assertEquals(8, screen.selectedItems.size());
        assertTrue(labels(screen.availableItems).contains("com.example.mail"));
        // The panel updates at once: maps, the eighth selected control, is shown in slot8.
        assertEquals("com.example.maps", SidebarService.sidebarPanel.slot8.getTag());

        // On a selected row the same button removes the control, and Flashlight goes back to the
        // top of the available list.
        row(screen.selectedAdapter, screen.selectedListView, 0).findViewById(R.id.add_control).performClick();
        assertEquals("Flashlight", screen.availableItems.get(0).label);
        // The saved array holds the seven remaining controls shifted up, with the fixed string
        // shown in the last place. slot8 is then hidden and slot1 shows ScreenShot.
        assertEquals(new Gson().toJson(Arrays.asList("ScreenShot", "Clock", "Camera", "com.example.notes", "Calculator",
                "Record Setup", "com.example.maps", ":rowan:")), screen.prefs.getString("ccenter_controlName", ""));
        assertEquals(View.GONE, SidebarService.sidebarPanel.slot8.getVisibility());
        assertEquals("ScreenShot", SidebarService.sidebarPanel.slot1.getTag());
    }

    @Test
    public void controlRemovedWhileTheAppsAreStillLoadingIsListedOnceTheyHave() {
        List<Runnable> loading = new ArrayList<>();
        // Background tasks are captured instead of run, so the removal below happens while the app
        // list is still loading.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        Activity_Controls screen = Robolectric.buildActivity(Activity_Controls.class).setup().get();
        row(screen.selectedAdapter, screen.selectedListView, 0).findViewById(R.id.add_control).performClick();
        // Running the captured load and then idling delivers its result. The removed Flashlight
        // must still be listed first, and the adapter must count every item.
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Flashlight", screen.availableItems.get(0).label);
        assertEquals(screen.availableItems.size(), screen.availableAdapter.getCount());
    }

    @Test
    public void chosenClockAppIsStoredThePanelOpensAgainAndTheSlotLaunchesIt() throws Exception {
        Phone.installApp("com.example.clock");
        // Selector 2 is the value for which the screen titles itself "Select Clock App". The other
        // extra marks that the request came from the service.
        Intent ask = new Intent(service, Activity_Selecting.class).putExtra("selector", 2).putExtra("from_service", true);
        Activity_Selecting screen = Robolectric.buildActivity(Activity_Selecting.class, ask).setup().get();
        await(() -> screen.adapter != null);
        assertEquals("Select Clock App", screen.getActionBar().getTitle());
        int position = indexOf(screen.apps, "com.example.clock");
        // Clicking with the row's view and position reproduces a user's tap on that app.
        screen.thisListView.performItemClick(row(screen.adapter, screen.thisListView, position), position, 0);
        // A second of looper time lets the delayed work after the pick run: the screen finishes,
        // the pref is saved and the panel is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertEquals("com.example.clock", service.prefs.getString("ctr_clock", ""));
        // Exactly one window, the panel, is shown afterwards.
        assertEquals(Collections.singletonList(SidebarService.sidebarPanel), Sidebar.windows(service));

        SidebarService.sidebarPanel.slot3.performClick();
        assertEquals("com.example.clock", shadowOf(service.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void positionScreenMovesTheTabToTheChosenEdge() {
        // The current tab is kept to prove that it gets replaced rather than moved.
        SidebarTabView leftTab = SidebarService.sidebarTab;
        Activity_position screen = Robolectric.buildActivity(Activity_position.class).setup().get();
        assertTrue(screen.leftRadio.isChecked());
        screen.rightRadio.performClick();
        // The right edge is stored as 2.
        assertEquals(2, screen.prefs.getInt("ccenter_appPosition", 1));
        Sidebar.idleWhileTheNewPanelIsHidden(1000);
        assertNotSame(leftTab, SidebarService.sidebarTab);
        // Only the new tab is shown, so the old one has been removed.
        assertEquals(Collections.singletonList(SidebarService.sidebarTab), Sidebar.windows(service));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) SidebarService.sidebarTab.getLayoutParams();
        // The tab's x is the screen width minus 3% of it, truncated: a 1080-pixel-wide screen
        // gives 1047.
        assertEquals((int) (service.screenSize.x - 0.03f * service.screenSize.x), params.x);
    }
}
