package com.pelrevo.controlcenter.sidebar;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts SidebarService as the system does, fresh for each test, and reads back its windows.
 */
public final class Sidebar {
    public static SidebarService start() {
        SidebarService.initialized = false;
        SidebarService.sidebarTab = null;
        SidebarService.sidebarPanel = null;
        SidebarService.projectionIntent = null;
        ShadowView.setUseRealViewAnimations(true);
        SidebarService service = Robolectric.buildService(SidebarService.class).create().startCommand(0, 1).get();
        idleWhileTheNewPanelIsHidden(0);
        return service;
    }

    /**
     * Lets time pass while the service builds a new panel and hides it. On the phone a view
     * animates only while it is drawn in a window: a panel hidden before it was ever shown does
     * not play its closing animation (Robolectric's own animation runner would).
     */
    public static void idleWhileTheNewPanelIsHidden(int millis) {
        ShadowView.setUseRealViewAnimations(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowView.setUseRealViewAnimations(false);
    }

    /** The overlay windows the app shows now (the shadow lists a view again when it is re-added). */
    public static List<View> windows(SidebarService service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.windowManager);
        List<View> overlays = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    && !overlays.contains(view)) {
                overlays.add(view);
            }
        }
        return overlays;
    }
}
