/*
 * Robolectric shadows and a content provider stand in for screen projection, image reading and
 * MediaStore's image table. Manager hands out a MediaProjection whatever the grant. Projection
 * builds virtual displays through DisplayManager and counts stop calls in a static counter that
 * tests reset themselves. Reader makes acquireLatestImage return the next image. Media keeps each
 * inserted row and the bytes written for it in two parallel static lists. Tests enable the shadows
 * through @Config and register Media with Robolectric.setupContentProvider.
 */
package com.pelrevo.controlcenter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The phone's parts Robolectric lacks: the screen projection and the media provider. */
public final class ProjectionStandIn {
    @Implements(MediaProjectionManager.class)
    public static class Manager {
        /**
         * The result code and intent are ignored, so any non-null projection grant a test stores
         * works.
         */
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            // newInstanceOf builds the object without running its constructor, and its calls then
            // go to the Projection shadow when that shadow is configured.
            return Shadow.newInstanceOf(MediaProjection.class);
        }
    }

    @Implements(MediaProjection.class)
    public static class Projection {
        /**
         * The counter is static, so it carries over between tests unless each test sets it back to
         * 0.
         */
        public static int stops;

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // Only the display named "screen-mirror" gets a frame, and it is posted to the
            // caller's handler, so the test must run that handler's looper before the image
            // exists.
            if (name.equals("screen-mirror")) {
                // The screenshot's mirror gets the screen's next frame a moment later.
                handler.post(() -> surface.unlockCanvasAndPost(surface.lockCanvas(null)));
            }
            // The flags, callback and handler are dropped, and the display is created with flags
            // 0.
            return RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                    .createVirtualDisplay(name, width, height, dpi, surface, 0);
        }

        @Implementation
        protected void stop() {
            // Stopping only counts the call, which lets tests assert how many times the projection
            // was stopped.
            stops++;
        }
    }

    /**
     * Robolectric's native reader hands out an image on every acquire (blank, whatever was drawn),
     * so acquireLatestImage never returns: here it returns the next one, as a phone does after one frame.
     */
    @Implements(value = ImageReader.class, callNativeMethodsByDefault = true)
    public static class Reader extends ShadowNativeImageReader {
        @Implementation
        protected Image acquireLatestImage() {
            // The shadow reads its own ImageReader from the private field and returns
            // acquireNextImage, so the caller gets an image as soon as one frame has been posted.
            return ((ImageReader) ReflectionHelpers.getField(this, "realImageReader")).acquireNextImage();
        }
    }

    /** MediaStore's images: each insert gets a row and a file. */
    public static class Media extends ContentProvider {
        /**
         * Both lists are indexed together: the row with id n sits at index n - 1 in each.
         */
        public static final List<ContentValues> rows = new ArrayList<>();
        public static final List<ByteArrayOutputStream> files = new ArrayList<>();

        /**
         * Clearing on create makes each setupContentProvider call start with empty lists.
         */
        @Override public boolean onCreate() { rows.clear(); files.clear(); return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            rows.add(values);
            files.add(file);
            // The id is the new list size, so the first insert gets id 1 appended to the table
            // uri, the second gets id 2, and so on.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Writes through this row's output stream land in the row's buffer. Each read opens a
            // new stream over the bytes written up to that moment.
            resolver.registerOutputStream(row, file);
            resolver.registerInputStreamSupplier(row, () -> new ByteArrayInputStream(file.toByteArray()));
            return row;
        }

        /**
         * Only a lookup by display name is answered: args[0] is taken as the name while uri, where
         * and order are ignored, and each matching row adds its 1-based id as "_id".
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int id = 1; id <= rows.size(); id++) {
                if (rows.get(id - 1).getAsString("_display_name").equals(args[0])) {
                    cursor.newRow().add("_id", id);
                }
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
