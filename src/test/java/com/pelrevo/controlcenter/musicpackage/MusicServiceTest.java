/*
 * Drives the sidebar's music controls end to end under Robolectric. A fake media provider
 * registered under the "media" authority supplies numbered songs, and ShadowMediaPlayer is given a
 * length for each song's file. panel() then restarts the sidebar so its new panel reads them.
 * service() creates the MusicService and hands its binder to the shadow app, and tap() clicks a
 * button, drains the main looper and returns the title shown. Media.count and Media.art are
 * static, so each panel(n) call overwrites them and the values carry across calls within a test.
 */
package com.pelrevo.controlcenter.musicpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;

import app.controlpanel.ControlPanelView;

import com.pelrevo.controlcenter.Phone;
import com.pelrevo.controlcenter.R;
import com.pelrevo.controlcenter.sidebar.Sidebar;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's media provider: songs 1..count, titled "Song n", album n; records the album art asked for. */
    public static class Media extends ContentProvider {
        /**
         * Fixed order in which every fake row is built; query maps each requested projection
         * column to its index here, so the provider can only answer these six column names.
         */
        static final List<String> COLUMNS = Arrays.asList("_id", "artist", "title", "_data", "_display_name", "album_id");
        static int count;
        static Uri art;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int n = 1; n <= count; n++) {
                // Song n has id n, path /music/n.mp3 and album n; for n = 2 the album_id is 2,
                // which is why the art URI checked later ends in /2.
                Object[] song = {n, "Artist", "Song " + n, "/music/" + n + ".mp3", n + ".mp3", n};
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Picks the requested columns in the caller's order: a projection of {"title",
                    // "_id"} for n = 3 gives the row {"Song 3", 3}.
                    row[i] = song[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Records the last URI asked for and then fails, so the code under test never gets an
            // art stream; tests read art to see which album was asked for.
            art = uri;
            throw new FileNotFoundException();
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The panel of a freshly started sidebar, on a phone holding this many songs. */
    private ControlPanelView panel(int songs) {
        Media.count = songs;
        Robolectric.setupContentProvider(Media.class, "media");
        for (int n = 1; n <= songs; n++) {
            // Each song gets a 200000 ms duration and no preparation delay, so the shadow player
            // accepts exactly the paths the provider hands out.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + n + ".mp3"), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        Phone.grantAll(true);
        // Sidebar.start clears SidebarService's static panel first, so the value returned below is
        // the panel of this start.
        Sidebar.start();
        return SidebarService.sidebarPanel;
    }

    /** The service the system creates when the panel starts it, bound to whoever binds. */
    private MusicService service() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Registers this instance's binder, so a later bindService for MusicService in this app
        // reaches it instead of a fresh service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }

    private String tap(View button) {
        button.performClick();
        // Runs the work the click posted, so the title read next reflects the click.
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(SidebarService.sidebarPanel.musicNameText.getText());
    }

    private int icon(ControlPanelView panel) {
        // Reads which drawable resource the play button's icon came from, for comparison with
        // aa_play and aa_pause.
        return shadowOf(panel.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void panelPlaysStepsAndWrapsThroughThePhonesSongs() {
        ControlPanelView panel = panel(3);
        assertEquals("Song 1", panel.musicNameText.getText().toString());
        assertEquals(R.drawable.aa_play, icon(panel));
        MusicService service = service();

        assertEquals("Song 1", tap(panel.playButton));
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(service.isPlaying());
        assertEquals(DataSource.toDataSource("/music/1.mp3"), shadowOf(service.player).getDataSource());
        assertEquals(R.drawable.aa_pause, icon(panel));

        assertEquals("Song 2", tap(panel.nextButton));
        // Stepping to song 2 asked the provider for album 2's art under the external albumart
        // path.
        assertEquals(Uri.parse("content://media/external/audio/albumart/2"), Media.art);
        assertEquals("Song 3", tap(panel.nextButton));
        // Next from the last of three songs wraps to the first, and previous from the first wraps
        // back to the third.
        assertEquals("Song 1", tap(panel.nextButton));
        assertEquals("Song 3", tap(panel.previousButton));
        assertEquals(DataSource.toDataSource("/music/3.mp3"), shadowOf(service.player).getDataSource());

        tap(panel.playButton);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.aa_play, icon(panel));
        // A rebuilt panel still shows Song 3, so the last song chosen outlives the panel.
        assertEquals("Song 3", panel(3).musicNameText.getText().toString());
    }

    @Test
    public void aPanelBuiltWhileMusicPlaysShowsPauseAndPauses() {
        panel(2);
        MusicService service = service();
        tap(SidebarService.sidebarPanel.playButton);
        // Makes ActivityManager report MusicService as running, so the rebuilt panel sees playing
        // music.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MusicService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

        ControlPanelView rebuilt = panel(2);
        // Drains work the rebuilt panel posted before its icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.aa_pause, icon(rebuilt));
        tap(rebuilt.playButton);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.aa_play, icon(rebuilt));
    }

    @Test
    public void unknownSavedSongShowsTheFirstAndNoSongsPlayNothing() {
        // A saved song id of 99 matches none of the two songs, so the panel falls back to Song 1.
        app.getSharedPreferences("ccenter_playPref", 0).edit().putString("ccenter_playLastsong", "99").commit();
        assertEquals("Song 1", panel(2).musicNameText.getText().toString());

        ControlPanelView panel = panel(0);
        MusicService service = service();
        tap(panel.playButton);
        tap(panel.nextButton);
        tap(panel.previousButton);
        assertEquals(55000, service.songPosition);
        // With zero songs none of the three taps loads anything, so nothing plays and the icon
        // stays on play.
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.aa_play, icon(panel));
    }
}
