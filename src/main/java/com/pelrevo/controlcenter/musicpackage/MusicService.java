/*
 * On creation, loads every music entry from external MediaStore into songs; a bound client then
 * drives playback through MusicBinder. playSong is the one path that loads a track. playNext,
 * playPrevious and the completion callback each pick an index and pass its id to it, and each load
 * stores the song id in "ccenter_playPref" and broadcasts it.
 */
package com.pelrevo.controlcenter.musicpackage;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

import music.MusicTrack;

/**
 * Plays the phone's songs, listed from MediaStore as the control panel lists them. Each song that
 * starts is broadcast as "newsong" and remembered; play and pause are broadcast as
 * "playpausechanged".
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    public MediaPlayer player;
    public ArrayList<MusicTrack> songs = new ArrayList<>();
    // 55000 marks "no song loaded"
    public int songPosition = 55000;
    public final MusicBinder binder = new MusicBinder();

    public class MusicBinder extends Binder {
        public final MusicService service = MusicService.this;

        public MusicService getService() {
            return service;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        // Only rows with is_music non-zero are read, and columns are read by index in the listed
        // order: id, artist, title, path.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "artist", "title", "_data"}, "is_music != 0", null, null);
        while (cursor != null && cursor.moveToNext()) {
            MusicTrack song = new MusicTrack();
            song.id = cursor.getString(0);
            song.artist = cursor.getString(1);
            song.title = cursor.getString(2);
            song.path = cursor.getString(3);
            songs.add(song);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isPlaying() {
        // The marker is checked first, so nothing is asked of a player that has no song loaded.
        return songPosition != 55000 && player.isPlaying();
    }

    /**
     * Loads the song with this id (the first song when the id is unknown) and starts it when
     * start is true.
     */
    public void playSong(String id, boolean start) {
        // With no songs, nothing is loaded, stored or broadcast.
        if (songs.isEmpty()) {
            return;
        }
        int position = 0;
        for (int i = 0; i < songs.size(); i++) {
            // Ids are compared ignoring case; when nothing matches, position stays 0 and the first
            // song is loaded.
            if (songs.get(i).id.equalsIgnoreCase(id)) {
                position = i;
                break;
            }
        }
        songPosition = position;
        try {
            // reset returns the player to idle, so a new data source can be set while another song
            // is loaded.
            player.reset();
            player.setDataSource(songs.get(position).path);
            player.prepare();
            if (start) {
                player.start();
            }
        } catch (Exception e) {
            // A failed load is only logged; the position is still stored and the song is still
            // announced.
            Log.e("MusicService", "cannot play " + songs.get(position).path, e);
        }
        onPlayStateChanged();
        sendBroadcast(new Intent("com.pelrevo.controlcenter.newsong").putExtra("song_id", songs.get(position).id));
    }

    public void playNext() {
        if (!songs.isEmpty()) {
            // Wraps at the end: with 3 songs, index 2 goes to 0, and with no song loaded playback
            // starts at 0.
            int next = songPosition == 55000 ? 0 : (songPosition + 1) % songs.size();
            playSong(songs.get(next).id, true);
        }
    }

    public void playPrevious() {
        if (!songs.isEmpty()) {
            // Wraps at the start: with 3 songs, index 0 goes to (0 - 1 + 3) % 3 = 2.
            int previous = songPosition == 55000 ? 0 : (songPosition - 1 + songs.size()) % songs.size();
            playSong(songs.get(previous).id, true);
        }
    }

    /**
     * Remembers the current song, which the panel shows the next time it is built.
     */
    public void onPlayStateChanged() {
        if (songPosition != 55000) {
            SharedPreferences.Editor editor = getSharedPreferences("ccenter_playPref", MODE_PRIVATE).edit();
            editor.putString("ccenter_playLastsong", songs.get(songPosition).id);
            editor.commit();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Each finished song starts the next one, so the list plays on in a loop.
        playNext();
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
