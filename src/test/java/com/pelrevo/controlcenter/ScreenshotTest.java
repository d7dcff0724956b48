package com.pelrevo.controlcenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.pelrevo.controlcenter.sidebar.Sidebar;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ProjectionStandIn.Manager.class, ProjectionStandIn.Projection.class, ProjectionStandIn.Reader.class})
public class ScreenshotTest {
    @Test
    public void screenshotSlotAsksForCaptureThenSavesAndShowsOneFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.grantAll(true);
        ProjectionStandIn.Projection.stops = 0;
        SidebarService service = Sidebar.start();
        // Registering Media under the authority "media" routes MediaStore inserts to it, and this
        // also empties its static lists.
        Robolectric.setupContentProvider(ProjectionStandIn.Media.class, "media");
        service.expandSidebar();
        SidebarService.sidebarPanel.slot2.performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(Activitywithoutscreen.class.getName(), ask.getComponent().getClassName());
        // Building the activity sends its capture request, and the next started activity is that
        // request, which is answered with RESULT_OK and a token.
        Activity grant = Robolectric.buildActivity(Activitywithoutscreen.class, ask).setup().get();
        Intent capture = shadowOf(app).getNextStartedActivity();
        Intent token = new Intent("token");
        shadowOf(grant).receiveResult(capture, Activity.RESULT_OK, token);
        assertSame(token, SidebarService.projectionIntent);
        assertTrue(grant.isFinishing());

        service.expandSidebar();
        SidebarService.sidebarPanel.slot2.performClick();
        assertEquals(2, service.displayState);
        // One second of looper time lets the mirror's posted frame arrive, the projection stop and
        // the file be written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ProjectionStandIn.Projection.stops);
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenCapture.class.getName(), show.getComponent().getClassName());
        assertEquals("DCIM/Screenshots", ProjectionStandIn.Media.rows.get(0).getAsString("relative_path"));
        byte[] jpeg = ProjectionStandIn.Media.files.get(0).toByteArray();
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the saved bytes are a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        ScreenCapture screen = Robolectric.buildActivity(ScreenCapture.class, show).setup().get();
        Drawable shown = ((ImageView) screen.findViewById(R.id.image_shower)).getDrawable();
        DisplayMetrics screenSize = app.getResources().getDisplayMetrics();
        // The shown image is 60% of each screen dimension, truncated: a 1080-pixel-wide screen
        // gives 648.
        assertEquals((int) (0.6 * screenSize.widthPixels), shown.getIntrinsicWidth());
        assertEquals((int) (0.6 * screenSize.heightPixels), shown.getIntrinsicHeight());
    }
}
