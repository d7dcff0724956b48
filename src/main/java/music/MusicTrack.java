package music;

import android.net.Uri;

/**
 * One song from the phone's media store, as the control panel lists it.
 */
public class MusicTrack {
    public String id;
    public String artist;
    public String title;
    public String path;
    public Uri albumArt;
}
