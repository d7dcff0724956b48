/*
 * Runs the app under Robolectric the way a phone would and records what it shows, as a tool rather
 * than a check. On each simulated second it builds every activity the app asked for, beginning
 * with the launcher intent, and starts each requested service. It saves a PNG of each activity's
 * decor view and of each overlay window not saved before, then advances the main looper one
 * second. The "grant" property chooses all or no grants, and "seconds" sets the run length, 20 by
 * default.
 */
package com.pelrevo.controlcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app as the phone would (not a test, asserts nothing): mvn -q test -Pstart
 * [-Dgrant=all]. It launches the manifest's launcher activity, lets time pass, starts the
 * activities and services the app asks for, and writes a PNG of each screen and window it shows
 * into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The path is relative to the working directory the run starts in.
     */
    final File screens = new File("target/screens");
    /**
     * Remembers the overlay windows already saved, so each window is written once even if it stays
     * shown for many seconds.
     */
    final Set<View> shownWindows = new HashSet<>();
    /**
     * A running count that numbers the PNGs in the order they were saved.
     */
    int count;

    @Test
    public void start() throws Exception {
        // Views draw and animate as on a phone: only while they are shown in a window.
        ShadowView.setUseRealDrawTraversals(true);
        Application app = RuntimeEnvironment.getApplication();
        // Only the value "all" grants everything; any other value, or none, denies every grant.
        Phone.grantAll("all".equals(System.getProperty("grant")));
        screens.mkdirs();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The bound is inclusive, so 20 gives 21 passes, each ending with one idle second: 21
        // seconds of simulated time.
        for (int second = 0; second <= Integer.getInteger("seconds", 20); second++) {
            // Drains the started activities: an activity started while another is being built is
            // picked up in the same pass.
            for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
                // An intent without a component, such as a request for a system screen, cannot be
                // built here. It is logged and skipped, and continue still fetches the next
                // intent.
                if (next.getComponent() == null) {
                    System.out.println("system screen asked for: " + next);
                    continue;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // Idling runs the work posted during setup so the screen is drawn in its settled
                // state.
                shadowOf(Looper.getMainLooper()).idle();
                save(activity.getWindow().getDecorView(), type.getSimpleName());
            }
            // Services are drained the same way, so a service started by another service's start
            // command is also built in this pass.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Flags 0 and start id 1 mirror the system's first start of a service.
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                System.out.println("service started: " + type.getSimpleName());
            }
            WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
            for (View view : windows.getViews()) {
                // Only overlay-type windows are saved, and because add returns false for views
                // already in the set, a window is not saved again.
                if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        && shownWindows.add(view)) {
                    save(view, "window-" + view.getClass().getSimpleName());
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Activities started during the idle second are built at the top of the next pass.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    void save(View view, String name) throws Exception {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // A view that was never laid out has zero size, so it is measured at most screen size and
        // laid out before drawing.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            // The size is at least 1x1 because Bitmap.createBitmap throws for a zero width or
            // height.
            view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The number is zero-padded to two digits, so the third save of MainActivity is written as
        // 03-MainActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
