/*
 * Builds the floating control panel that SidebarService adds to its window: system toggles, volume
 * and brightness bars, eight shortcut slots, a music player row and a blurred wallpaper
 * background. The constructor runs initViews, which wires the views, reads system state, lists
 * music from MediaStore and binds MusicService if it is running, then registers a receiver for
 * player broadcasts. setPanelVisible(true) refreshes that state, slides the panel in and starts
 * hideRunnable, which collapses it after 4 seconds without interaction. onClick stamps
 * lastInteractionTime and either acts directly or passes a slot's ToolItem to handleControlTap,
 * which reads the sidebar's shared recording and projection state.
 */
package app.controlpanel;

import app.controlcenter.helpers.PanelTouchListener;
import app.controlcenter.helpers.RecursiveFileObserver;
import app.controlcenter.helpers.ScreenRecordConfig;
import app.controlcenter.helpers.ToolItem;
import music.MusicTrack;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevo.controlcenter.Activity_Controls;
import com.pelrevo.controlcenter.Activity_Selecting;
import com.pelrevo.controlcenter.Activitywithoutscreen;
import com.pelrevo.controlcenter.BoxedVertical;
import com.pelrevo.controlcenter.FL_Lollipop;
import com.pelrevo.controlcenter.FlashlightService;
import com.pelrevo.controlcenter.R;
import com.pelrevo.controlcenter.ScreenRecordService;
import com.pelrevo.controlcenter.musicpackage.MusicService;
import com.pelrevo.controlcenter.sidebar.SidebarService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * The only constructor takes the SidebarService, not the usual View constructors, so the lint
 * warning for views that layout inflation could not create is suppressed.
 */
@SuppressLint({"ViewConstructor"})
public class ControlPanelView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    // Root of the inflated overlay. setPanelVisible animates this layout rather than the whole
    // view, and BlurWallpaperTask sets its background when the blur finishes.
    public RelativeLayout backgroundLayout;
    // Holds the screen brightness level read by getScrenBrightnes; each drag writes the new level
    // straight back to the system settings.
    public BoxedVertical brightnessBar;
    public ImageView bluetoothButton;

    // Default of 10 lasts only until getVolume reads the music stream's real maximum, which
    // bindSystemState then uses as the volume bar's range.
    public int maxVolume = 10;
    // Replaced each time a music button has to start and bind the service, so the field holds only
    // the most recent connection.
    public ServiceConnection musicConnection;
    // Null until a ServiceConnection reports the binder and set back to null on disconnect;
    // onClick's music buttons test this to choose between calling the service and binding it
    // first.
    public MusicService musicService;
    public TextView musicNameText;
    public BroadcastReceiver musicReceiver;
    public ImageView nextButton;
    public ImageView playButton;
    public ImageView previousButton;
    public ImageView separator;
    // Rebuilt from MediaStore on every initViews call; currentSongIndex and the new-song broadcast
    // handler both index into this list.
    public ArrayList<MusicTrack> songs;
    // Current music stream level; 5 is the fallback getVolume uses when no AudioManager is
    // available.
    public int volume = 5;
    public BoxedVertical volumeBar;

    public final LayoutInflater inflater;
    public final SidebarService sidebar;
    // 53000 marks "no song selected"
    public int currentSongIndex = 53000;
    public RelativeLayout timeoutButton;
    public ImageView nightModeButton;
    public LinearLayout closeLayout;
    public ImageView airplaneButton;
    public ImageView syncButton;

    public ImageView wifiButton;
    public LinearLayout controlsRowTop;
    public LinearLayout controlsRowBottom;
    // onClick maps slot n to element n-1 of this list, so a slot whose position is past the list's
    // end does nothing when tapped.
    public ArrayList<ToolItem> controlItems;
    public ImageView slot1;
    public ImageView slot2;
    public ImageView slot3;
    public ImageView slot4;
    public ImageView slot5;
    public ImageView slot6;
    public ImageView slot7;
    public ImageView slot8;
    public View inflatedView;
    public TextView statusText;
    public ImageView lockIcon;
    public ImageView lockBackground;
    // Last brightness level read from or written to Settings.System.SCREEN_BRIGHTNESS.
    public int brightness;
    // Refreshed by setPanelVisible(true), by every onClick and by each bar change; hideRunnable
    // compares the current time against it to decide whether to collapse.
    public long lastInteractionTime;
    // Set by onClick to the slot view that was tapped when its item is the "Record Setup" tool, so
    // handleControlTap animates and swaps the icon on the slot the user touched.
    public ImageView recordIndicator;
    public ImageView musicIcon;
    // Loaded near the end of initViews and started on recordIndicator while a recording runs.
    public Animation recordAnimation;

    // Registered in initViews for the airplane-mode-changed broadcast; the "state" extra is true
    // when the mode was switched on, and the icon follows it, defaulting to off when the extra is
    // missing.
    public BroadcastReceiver airplaneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent broadcastIntent) {
            int iconRes;
            ImageView planeIcon;
            if (broadcastIntent.getBooleanExtra("state", false)) {
                iconRes = R.drawable.aa_aeroplane_on;
                planeIcon = ControlPanelView.this.airplaneButton;
            } else {
                iconRes = R.drawable.aa_aeroplane_off;
                planeIcon = ControlPanelView.this.airplaneButton;
            }
            planeIcon.setImageResource(iconRes);
        }
    };
    // Runs on the sidebar's handler. The first run comes 2000 ms after showing; if the last
    // interaction is more than 4000 ms old the panel collapses, otherwise the check is posted
    // again 4000 ms later. Example: shown at 0 and untouched, the run at 2000 sees 2000 and
    // re-posts, the run at 6000 sees 6000 and collapses. A touch at 5000 makes the 6000 run
    // re-post, and the 10000 run collapses. A NullPointerException ends the run without
    // re-posting.
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long currentTime = System.currentTimeMillis();
                ControlPanelView panelView = ControlPanelView.this;
                if (currentTime - panelView.lastInteractionTime > 4000L) {
                    panelView.sidebar.collapseSidebar();
                } else {
                    panelView.sidebar.handler.postDelayed(panelView.hideRunnable, 4000L);
                }
            } catch (NullPointerException ignored) {
            }
        }
    };
    // Back, Home, App Switch and Menu collapse the panel and are consumed. Other keys return false
    // and pass on. It is attached only while shown, and key events reach it only while the view
    // has focus, which setPanelVisible asks for.
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME || keyEvent.getKeyCode() == KeyEvent.KEYCODE_APP_SWITCH || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                sidebar.collapseSidebar();
                return true;
            }
            return false;
        }
    };

    // The service serves both as this view's Context and as the owner that adds, removes and
    // collapses the panel.
    public ControlPanelView(SidebarService sidebar) {
        super(sidebar);
        this.inflater = LayoutInflater.from(sidebar);
        this.sidebar = sidebar;

        // initViews has to come first: the receiver registered below reads songs, musicIcon and
        // musicNameText, which initViews creates.
        initViews();

        // Four player actions are listened for; the new-song and play-state actions update the
        // view, and the other two are received with no effect.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelrevo.controlcenter.newsong");
        filter.addAction("com.pelrevo.controlcenter.playpausechanged");
        filter.addAction("com.pelrevo.controlcenter.podcastdownloadcompleted");
        filter.addAction("com.pelrevo.controlcenter.quitactivity");

        musicReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Finds the broadcast's song_id in songs, ignoring case; an id not in the list
                // falls back to the first song via the 53000 marker. Example: ids "12" and "40"
                // with song_id "40" give position 1; song_id "99" gives -1, then 53000, then index
                // 0. With an empty list only the play button is refreshed.
                if (intent.getAction().equals("com.pelrevo.controlcenter.newsong")) {
                    String songId = intent.getStringExtra("song_id");
                    if (songs != null && songs.size() > 0) {
                        int i;
                        int position = -1;
                        for (i = 0; i < songs.size(); i++) {
                            if (songId.equalsIgnoreCase(songs.get(i).id)) {
                                position = i;
                                break;
                            }
                        }
                        if (position == -1) {
                            position = 53000;
                        }
                        if (position == 53000) {
                            musicIcon.setImageURI(songs.get(0).albumArt);
                            musicNameText.setText(songs.get(0).title);
                            currentSongIndex = 0;

                        } else {
                            currentSongIndex = position;

                            musicIcon.setImageURI(songs.get(position).albumArt);
                            musicNameText.setText(songs.get(position).title);

                        }

                    }
                    updatePlayButton();
                } else if (intent.getAction().equals("com.pelrevo.controlcenter.playpausechanged")) {
                    updatePlayButton();
                } else if (intent.getAction().equals("com.pelrevo.controlcenter.podcastdownloadcompleted")) {
                } else if (intent.getAction().equals("com.pelrevo.controlcenter.quitactivity")) {
                }

            }
        };
        // Registered on the sidebar's context, the same context returned by getContext.
        getContext().registerReceiver(musicReceiver, filter);
    }

    // Brings the wallpaper to the size from getActivitySize. Smaller in both directions is
    // stretched to exactly that size without keeping aspect ratio; too tall only is cropped to the
    // target height around its vertical centre; too wide only is cropped to the target width
    // around its horizontal centre; too large both ways is centre-cropped to the target. Example:
    // target 1080x2466 and a 2160x2466 bitmap take the third branch, offset (2160-1080)/2 = 540,
    // giving 1080x2466.
    public static Bitmap fitToScreen(ControlPanelView controlPanelView, Bitmap bitmap) {
        Bitmap fitted;
        int bitmap_width = bitmap.getWidth();
        int bitmap_height = bitmap.getHeight();
        int[] psize = controlPanelView.getActivitySize();
        Log.i("bitmap wid hei -", bitmap_width + " " + bitmap_height + " - " + psize[0] + " " + psize[1]);
        if (bitmap_width <= psize[0] && bitmap_height <= psize[1]) {
            fitted = Bitmap.createScaledBitmap(bitmap, psize[0], psize[1], true);
        } else if (bitmap_width <= psize[0] && bitmap_height > psize[1]) {
            fitted = Bitmap.createBitmap(bitmap, 0, (bitmap_height - psize[1]) / 2, bitmap_width, psize[1]);
        } else if (bitmap_height <= psize[1] && bitmap_width > psize[0]) {
            fitted = Bitmap.createBitmap(bitmap, (bitmap_width - psize[0]) / 2, 0, psize[0], bitmap_height);
        } else if (bitmap_width > psize[0] && bitmap_height > psize[1]) {
            fitted = Bitmap.createBitmap(bitmap, (bitmap_width - psize[0]) / 2, (bitmap_height - psize[1]) / 2, psize[0], psize[1]);
        } else {
            fitted = bitmap;
        }
        Log.i("bitmap after", fitted.getWidth() + " " + fitted.getHeight());
        return fitted;
    }

    // Width is the display's real size, which includes the system bars; height is the real height
    // plus the navigation_bar_height system dimension, or plus 0 if that resource is not found.
    // Example: real 1080x2340 with a 126-pixel bar gives {1080, 2466}.
    private int[] getActivitySize() {
        int statusBarHeight;
        Display display = sidebar.windowManager.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        Log.i("bitmap befor ", realSize.x + " - " + realSize.y);
        int [] psize = new int[2];
        psize[0] = realSize.x;
        int getNavigationBarResourceId = 0;
        statusBarHeight = (getNavigationBarResourceId = sidebar.context.getResources().getIdentifier("navigation_bar_height", "dimen", "android")) > 0 ? sidebar.context.getResources().getDimensionPixelSize(getNavigationBarResourceId) : 0;
        int i = realSize.y;
        psize[1] = i + statusBarHeight;
        return psize;
    }

    // Showing and hiding are asymmetric: showing adds the view before the slide-in, while hiding
    // starts the slide-out and removes the view only in the animation's end callback, so the exit
    // is visible before the window entry goes away.
    public void setPanelVisible(boolean show) {
        TranslateAnimation anim;
        if (show) {
            // System state is re-read on every show, since volume, brightness and radios may have
            // changed while the panel was hidden.
            bindSystemState();
            this.sidebar.addViewToWindow(this);
            if (this.sidebar.position == 2 || this.sidebar.position == 1) {
                // sidebar.position 2 slides in from the right edge (start x = one parent width)
                // and 1 from the left (minus one width); any other value takes the bottom branch
                // below.
                anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, this.sidebar.position == 2 ? 1.0f : -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                anim.setDuration(this.sidebar.animDelay);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                // Slides up from one parent height below its place to its final position.
                TranslateAnimation bottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                bottomAnim.setDuration(this.sidebar.animDelay);
                bottomAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                anim = bottomAnim;
            }
            this.backgroundLayout.startAnimation(anim);
            setFocusable(true);
            setOnKeyListener(keyListener);
            // In touch mode the phone gives a new window's root no focus, so the panel takes it.
            requestFocus();
            ControlPanelView.this.lastInteractionTime = System.currentTimeMillis();
            // Starts the auto-hide cycle described at hideRunnable; lastInteractionTime was
            // stamped just above so the first check finds 2000 ms and re-posts.
            this.sidebar.handler.postDelayed(this.hideRunnable, 2000L);
        } else {
            if (this.sidebar.position == 2 || this.sidebar.position == 1) {
                // Mirror of the show animation: from the resting place out to the same side the
                // panel came from.
                anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, this.sidebar.position == 2 ? 1.0f : -1.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                anim.setDuration(this.sidebar.animDelay);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Any failure of the layout update is ignored so that removeViewFromWindow
                        // below still runs and the panel does not stay on screen.
                        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
                        lp.flags = lp.flags & 8;
                        try {
                            sidebar.windowManager.updateViewLayout(ControlPanelView.this, lp);
                        } catch (Exception ignored) {
                        }
                        sidebar.removeViewFromWindow(ControlPanelView.this);

                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                Log.i("bottom", "bottom anim holder");
                // Slides down from the resting place to one parent height below.
                TranslateAnimation bottomAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
                bottomAnim.setDuration(this.sidebar.animDelay);
                bottomAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
                        lp.flags = lp.flags & 8;
                        try {
                            sidebar.windowManager.updateViewLayout(ControlPanelView.this, lp);
                        } catch (Exception ignored) {
                        }
                        sidebar.removeViewFromWindow(ControlPanelView.this);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                anim = bottomAnim;
            }

            // The key listener is dropped before the slide-out starts, so keys pressed during the
            // exit animation are no longer consumed by the panel.
            setOnKeyListener(null);
            this.backgroundLayout.startAnimation(anim);
        }
    }

    // Called from initViews and on every show. Each call replaces both bar listeners and refreshes
    // the rotation-lock, sync, wifi and bluetooth icons; the shortcutLoader calls here pass false
    // where onClick passes true for the same buttons.
    public void bindSystemState() {
        getVolume();
        // The bar's range follows the music stream's maximum read just above; on a device whose
        // stream maximum is 15 with volume 7, the bar runs 0 to 15 showing 7.
        this.volumeBar.setMax(this.maxVolume);
        this.volumeBar.setValue(this.volume);
        this.volumeBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical v, int newVolume) {
                ControlPanelView.this.volume = newVolume;
                ControlPanelView.this.lastInteractionTime = System.currentTimeMillis();
                Context context = ControlPanelView.this.sidebar.context;
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, ControlPanelView.this.volume, AudioManager.FLAG_PLAY_SOUND);

            }

            @Override
            public void onStartTrackingTouch(BoxedVertical v) {

            }

            @Override
            public void onStopTrackingTouch(BoxedVertical v) {

            }
        });
        getScrenBrightnes();
        this.brightnessBar.setValue(this.brightness);
        this.brightnessBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            // Brightness mode is set to manual on every change before the level is written, so the
            // dragged value is applied as a fixed level. Writing Settings.System needs the app to
            // hold the write-settings permission.
            public void onPointsChanged(BoxedVertical v, int level) {
                ControlPanelView.this.brightness = level;
                ControlPanelView.this.lastInteractionTime = System.currentTimeMillis();
                Context context = ControlPanelView.this.sidebar.context;
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ControlPanelView.this.brightness);

            }

            @Override
            public void onStartTrackingTouch(BoxedVertical v) {

            }

            @Override
            public void onStopTrackingTouch(BoxedVertical v) {

            }

        });
        // Rotation-lock artwork reflects the current auto-rotate setting: unlocked images when
        // auto-rotate is on, locked images when it is off.
        if (this.sidebar.shortcutLoader.isAutoRotateOn(this.sidebar.context)) {
            this.lockBackground.setImageResource(R.drawable.aa_orientationunlockbg);
            this.lockIcon.setImageResource(R.drawable.aa_orientationunlock);
        } else {
            this.lockBackground.setImageResource(R.drawable.aa_orientationlockbg);
            this.lockIcon.setImageResource(R.drawable.aa_orientationlock);
        }
        this.sidebar.shortcutLoader.toggleSync(this.syncButton, false);
        this.sidebar.shortcutLoader.toggleWifi(this.wifiButton, false, this.sidebar.context);

        this.sidebar.shortcutLoader.toggleBluetooth(this.bluetoothButton, false, this.sidebar.context);

    }

    public void setBarAlpha(float alpha) {
    }

    // The interaction time is stamped before any branch, including the slot branches that return
    // early on a short list.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        this.lastInteractionTime = System.currentTimeMillis();
        Log.i("ccpanel", "update time:" + id);
        String msg;
        // Each of the eight slots follows the same pattern: check that controlItems reaches the
        // slot's index, remember the view when the item is the recording tool, then hand the item
        // to handleControlTap. Example: with three items, slot 4 checks size 3 <= 3 and returns.
        if (id == R.id.im_control_1) {
            if (this.controlItems.size() <= 0) {
                return;
            }
            if (this.controlItems.get(0).isResource && this.controlItems.get(0).packageName.equalsIgnoreCase("Record Setup")) {
                this.recordIndicator = (ImageView) v;
            }
            handleControlTap(this.controlItems.get(0));
        } else if (id == R.id.im_control_2) {
            if (this.controlItems.size() <= 1) {
                return;
            }
            if (this.controlItems.get(1).isResource && this.controlItems.get(1).packageName.equalsIgnoreCase("Record Setup")) {
                this.recordIndicator = (ImageView) v;
            }
            handleControlTap(this.controlItems.get(1));
        } else if (id == R.id.im_control_3) {
            if (this.controlItems.size() <= 2) {
                return;
            }
            if (this.controlItems.get(2).isResource && this.controlItems.get(2).packageName.equalsIgnoreCase("Record Setup")) {
                this.recordIndicator = (ImageView) v;
            }
            handleControlTap(this.controlItems.get(2));
        } else if (id == R.id.im_control_4) {
            if (this.controlItems.size() <= 3) {
                return;
            }
            if (this.controlItems.get(3).isResource && this.controlItems.get(3).packageName.equalsIgnoreCase("Record Setup")) {
                this.recordIndicator = (ImageView) v;
            }
            handleControlTap(this.controlItems.get(3));
        } else if (id == R.id.im_control_5) {
            if (this.controlItems.size() <= 4) {
                return;
            }
            if (this.controlItems.get(4).isResource && this.controlItems.get(4).packageName.equalsIgnoreCase("Record Setup")) {
                this.recordIndicator = (ImageView) v;
            }
            handleControlTap(this.controlItems.get(4));
        } else if (id == R.id.im_control_6) {
            if (this.controlItems.size() <= 5) {
                return;
            }
            if (this.controlItems.get(5).isResource && this.controlItems.get(5).packageName.equalsIgnoreCase("Record Setup")) {
                this.recordIndicator = (ImageView) v;
            }
            handleControlTap(this.controlItems.get(5));
        } else if (id == R.id.im_control_7) {
            if (this.controlItems.size() <= 6) {
                return;
            }
            if (this.controlItems.get(6).isResource && this.controlItems.get(6).packageName.equalsIgnoreCase("Record Setup")) {
                this.recordIndicator = (ImageView) v;
            }
            handleControlTap(this.controlItems.get(6));
        } else if (id == R.id.im_control_8) {
            if (this.controlItems.size() <= 7) {
                return;
            }
            if (this.controlItems.get(7).isResource && this.controlItems.get(7).packageName.equalsIgnoreCase("Record Setup")) {
                this.recordIndicator = (ImageView) v;
            }
            handleControlTap(this.controlItems.get(7));
        } else if (id == R.id.im_bluetooth) {
            // toggleBluetooth's result selects the message: 0 disabled, 1 enabled, any other value
            // unsupported.
            int btState = this.sidebar.shortcutLoader.toggleBluetooth((ImageView) v, true, this.sidebar.context);
            if (btState == 0) {
                msg = "Bluetooth is disabled.";
            } else if (btState == 1) {
                msg = "Bluetooth is enabled.";
            } else {
                msg = "Bluetooth is not supported by your device.";
            }
            showStatus(msg);
        } else if (id == R.id.im_wifi) {
            int wifiState = this.sidebar.shortcutLoader.toggleWifi((ImageView) v, true, this.sidebar.context);
            // From API 29 the panel is collapsed after the wifi toggle; the status message is
            // still started afterwards.
            if (Build.VERSION.SDK_INT >= 29) {
                sidebar.collapseSidebar();
            }
            if (wifiState == 1) {
                msg = "Wifi is enabled.";
            } else {
                msg = "Wifi is disabled.";
            }
            showStatus(msg);
        } else if (id == R.id.im_synchronize) {
            if (this.sidebar.shortcutLoader.toggleSync((ImageView) v, true)) {
                msg = "Synchronization is enabled.";
            } else {
                msg = "Synchronization is disabled.";
            }
            showStatus(msg);
        } else if (id == R.id.im_aeroplane) {
            // The panel opens the system airplane-mode settings screen instead of switching the
            // mode itself. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
            // service context.
            try {
                this.sidebar.collapseSidebar();
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showStatus("Enable/disable Airplane Mode.");
                this.sidebar.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("exception", "" + e);
                showStatus("Unable to Enable/disable Airplane Mode.");
            }
        } else if (id == R.id.ly_lockorientation) {
            // Rotation lock flips the current auto-rotate setting and swaps both images to match
            // the new state; the message is shown before the change is made.
            if (this.sidebar.shortcutLoader.isAutoRotateOn(this.sidebar.context)) {
                showStatus("Screen Rotation is locked.");
                this.sidebar.shortcutLoader.setAutoRotate(false, this.sidebar.context);
                this.lockBackground.setImageResource(R.drawable.aa_orientationlockbg);
                this.lockIcon.setImageResource(R.drawable.aa_orientationlock);

            } else {
                showStatus("Screen Rotation is enabled.");
                this.sidebar.shortcutLoader.setAutoRotate(true, this.sidebar.context);
                this.lockBackground.setImageResource(R.drawable.aa_orientationunlockbg);
                this.lockIcon.setImageResource(R.drawable.aa_orientationunlock);
            }
        } else if (id == R.id.bt_nightmode) {
            // From API 23 changing the interruption filter requires notification policy access.
            // Without it the user is sent to the grant screen, picked by a manufacturer-name
            // substring check, and the panel collapses without changing anything.
            NotificationManager notificationManager = (NotificationManager) this.sidebar.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 23 && !notificationManager.isNotificationPolicyAccessGranted()) {
                Intent accessIntent;
                if (Build.MANUFACTURER.toLowerCase().contains("lg")) {
                    accessIntent = new Intent("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
                } else {
                    accessIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                }
                this.sidebar.context.startActivity(accessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                this.sidebar.collapseSidebar();
                return;
            }
            ImageView imageView = (ImageView) v;
            Context context = this.sidebar.context;
            NotificationManager policyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 23 && !policyManager.isNotificationPolicyAccessGranted()) {
                context.startActivity(Build.MANUFACTURER.toLowerCase().contains("lg")
                        ? new Intent("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
                        : new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // Do Not Disturb: toggle between "all" and "none"
                NotificationManager filterManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Any filter other than ALL (priority only, alarms only or none) counts as Do Not
                // Disturb being on, so it is switched to ALL with the off icon; otherwise the
                // filter becomes NONE and control falls through to set the on icon.
                if (filterManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
                    filterManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                    imageView.setImageResource(R.drawable.aa_nightmodeoff);
                    return;
                }
                filterManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
            } else {
                // Before API 23 there is no interruption filter, so the UiModeManager night mode
                // is flipped instead. Night mode on takes the path that turns it off.
                UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                    imageView.setImageResource(R.drawable.aa_nightmodeon);
                    // Car mode is enabled first because on these API levels the night-mode setting
                    // takes effect only while car or desk mode is active.
                    uiModeManager.enableCarMode(0);
                    uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
                    imageView.setImageResource(R.drawable.aa_nightmodeoff);
                    return;
                }
                imageView.setImageResource(R.drawable.aa_nightmodeoff);
                uiModeManager.enableCarMode(0);
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
            }
            imageView.setImageResource(R.drawable.aa_nightmodeon);
        } else if (id == R.id.bt_screntimeout) {
            // The panel collapses before the settings activity opens so it does not cover the new
            // screen.
            this.sidebar.collapseSidebar();
            this.sidebar.context.startActivity(new Intent(this.sidebar.context, Activity_Controls.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (id == R.id.mu_play) {
            // Three cases: a bound service that is playing is paused, a bound service that is not
            // playing is resumed, and with no bound service it is started and bound, then told to
            // play the current song. Each state change is broadcast, and that broadcast comes back
            // to musicReceiver, which redraws the play button.
            if (this.musicService != null) {
                if (this.musicService.isPlaying()) {
                    MusicService musicService = this.musicService;
                    // 55000 marks "no song loaded"
                    if (musicService.songPosition != 55000) {

                        if (musicService.player.isPlaying()) {
                            musicService.player.pause();
                        }
                        musicService.onPlayStateChanged();
                        musicService.sendBroadcast(new Intent("com.pelrevo.controlcenter.playpausechanged"));

                        return;
                    } else {
                        return;
                    }
                } else {
                    MusicService musicService = this.musicService;
                    if (musicService.songPosition == 55000) {
                        return;
                    }

                    if (!musicService.player.isPlaying()) {
                        musicService.player.start();
                    }
                    musicService.onPlayStateChanged();
                    musicService.sendBroadcast(new Intent("com.pelrevo.controlcenter.playpausechanged"));

                }
            } else {

                // The service is started before binding so it keeps running after this view
                // unbinds; binding alone would tie its life to the connection.
                Intent playIntent = new Intent(ControlPanelView.this.getContext(), MusicService.class);
                ControlPanelView.this.getContext().startService(playIntent);
                try {
                    ControlPanelView.this.musicConnection = new ServiceConnection() {
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            ControlPanelView.this.musicService = ((MusicService.MusicBinder) service).service;
                            Log.i("ccpanel", "service connected");
                            // currentSongIndex is an index into songs only once initViews or
                            // musicReceiver has picked a track; with no songs listed the service gets
                            // an empty id and plays its own first song, if it has any.
                            musicService.playSong(ControlPanelView.this.songs.isEmpty() ? "" : ControlPanelView.this.songs.get(ControlPanelView.this.currentSongIndex).id, true);

                        }

                        public void onServiceDisconnected(ComponentName name) {
                            ControlPanelView.this.musicService = null;

                        }
                    };
                    // onServiceConnected arrives later on the main thread, so a second tap before
                    // it does starts another bind with a new connection object.
                    ControlPanelView.this.getContext().bindService(playIntent, ControlPanelView.this.musicConnection, Context.BIND_AUTO_CREATE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (id == R.id.mu_next) {
            // With no bound service the connection first loads the current song, then skips
            // forward, so the track after the one shown is the one that plays.
            if (this.musicService != null) {
                musicService.playNext();
            } else {

                Intent playIntent = new Intent(ControlPanelView.this.getContext(), MusicService.class);
                ControlPanelView.this.getContext().startService(playIntent);
                try {
                    ControlPanelView.this.musicConnection = new ServiceConnection() {
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            ControlPanelView.this.musicService = ((MusicService.MusicBinder) service).service;
                            Log.i("ccpanel", "service connected");
                            musicService.playSong(ControlPanelView.this.songs.isEmpty() ? "" : ControlPanelView.this.songs.get(ControlPanelView.this.currentSongIndex).id, true);
                            musicService.playNext();

                        }

                        public void onServiceDisconnected(ComponentName name) {
                            ControlPanelView.this.musicService = null;

                        }
                    };
                    ControlPanelView.this.getContext().bindService(playIntent, ControlPanelView.this.musicConnection, Context.BIND_AUTO_CREATE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("Memory exceptions", "exceptions" + ex);

                }
            }
        } else if (id == R.id.mu_previous) {
            // Same start-bind-then-act sequence as the next button, ending with playPrevious after
            // the current song is loaded.
            if (this.musicService != null) {
                musicService.playPrevious();
            } else {
                Intent playIntent = new Intent(ControlPanelView.this.getContext(), MusicService.class);
                ControlPanelView.this.getContext().startService(playIntent);
                try {
                    ControlPanelView.this.musicConnection = new ServiceConnection() {
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            ControlPanelView.this.musicService = ((MusicService.MusicBinder) service).service;
                            Log.i("ccpanel", "service connected");
                            musicService.playSong(ControlPanelView.this.songs.isEmpty() ? "" : ControlPanelView.this.songs.get(ControlPanelView.this.currentSongIndex).id, true);
                            musicService.playPrevious();

                        }

                        public void onServiceDisconnected(ComponentName name) {
                            ControlPanelView.this.musicService = null;

                        }
                    };
                    ControlPanelView.this.getContext().bindService(playIntent, ControlPanelView.this.musicConnection, Context.BIND_AUTO_CREATE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("Memory exceptions", "exceptions" + ex);
                }

            }
        }
    }

    // Makes the status text visible and runs the entrance animation; its listener waits 5 s after
    // that animation ends and then starts the exit animation on the same text view.
    public void showStatus(String msg) {
        this.statusText.setVisibility(VISIBLE);
        this.statusText.setText(msg);

        Animation animInit = AnimationUtils.loadAnimation(this.sidebar.context, R.anim.text_inanim);
        final Animation animClose = AnimationUtils.loadAnimation(this.sidebar.context, R.anim.text_ouanim);
        animInit.setAnimationListener(new StatusAnimListener(this, animClose));

        this.statusText.startAnimation(animInit);
    }

    // Two kinds of item reach here. Resource items are built-in tools picked by their label:
    // Flashlight, Camera, Calculator, Clock, ScreenShot and Record Setup, with any other label
    // doing nothing. Other items name an app package, which is launched after the panel collapses.
    // Camera, Calculator and Clock fall through to that launch path using the package saved in
    // preferences.
    public void handleControlTap(ToolItem tool) {
        String msg;
        String selected;
        PackageManager pm;
        if (tool.isResource) {
            // Flashlight state is taken from whether the flashlight service is running: running
            // means it is stopped, otherwise it is started with the turn-on extra. From Lollipop
            // the FL_Lollipop service is used, before it FlashlightService.
            if (tool.packageName.equalsIgnoreCase("Flashlight")) {
                Intent i;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (this.sidebar.shortcutLoader.isServiceRunning(FL_Lollipop.class, this.sidebar.context)) {
                        Intent stopIntent = new Intent(this.sidebar.context, FL_Lollipop.class);
                        stopIntent.putExtra("checker", "com.pelrevo.controlceneter.TURN_OFF");
                        this.sidebar.context.stopService(stopIntent);
                        msg = "FlashLight is turned OFF";
                        showStatus(msg);

                        return;

                    }
                    msg = "FlashLight is turned ON";
                    showStatus(msg);

                    i = new Intent(this.sidebar.context, FL_Lollipop.class);
                    i.putExtra("checker", "com.pelrevo.controlceneter.TURN_ON");

                } else if (this.sidebar.shortcutLoader.isServiceRunning(FlashlightService.class, this.sidebar.context)) {
                    this.sidebar.context.stopService(new Intent(this.sidebar.context, FlashlightService.class));
                    showStatus("FlashLight is turned OFF");

                    return;
                } else {
                    i = new Intent(this.sidebar.context, FlashlightService.class);
                    i.putExtra("checker", "com.pelrevo.controlceneter.TURN_ON");
                    showStatus("FlashLight is turned ON");

                }
                this.sidebar.context.startService(i);
                return;

            } else if (tool.packageName.equalsIgnoreCase("Camera")) {
                // An empty saved package means no camera app has been picked yet, so the chooser
                // opens with selector 0; Calculator and Clock below use selectors 1 and 2,
                // matching onLongClick.
                selected = this.sidebar.prefs.getString("ctr_camera", "");
                if (selected.equals("")) {
                    this.sidebar.collapseSidebar();
                    Intent intent = new Intent(this.sidebar.context, Activity_Selecting.class);
                    intent.putExtra("selector", 0);
                    intent.putExtra("from_service", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.sidebar.context.startActivity(intent);
                    return;
                }

            } else if (tool.packageName.equalsIgnoreCase("Calculator")) {
                selected = this.sidebar.prefs.getString("ctr_calculator", "");
                if (selected.equals("")) {
                    this.sidebar.collapseSidebar();
                    Intent intent = new Intent(this.sidebar.context, Activity_Selecting.class);
                    intent.putExtra("selector", 1);
                    intent.putExtra("from_service", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.sidebar.context.startActivity(intent);
                    return;
                }

            } else if (tool.packageName.equalsIgnoreCase("Clock")) {
                selected = this.sidebar.prefs.getString("ctr_clock", "");
                if (selected.equals("")) {
                    this.sidebar.collapseSidebar();
                    Intent intent = new Intent(this.sidebar.context, Activity_Selecting.class);
                    intent.putExtra("selector", 2);
                    intent.putExtra("from_service", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.sidebar.context.startActivity(intent);
                    return;
                }

            } else if (tool.packageName.equalsIgnoreCase("ScreenShot")) {
                // Nothing happens below Lollipop. With a screen-capture result already held in
                // SidebarService.projectionIntent the sidebar's restartPending flag is set and the
                // panel collapses; without one Activitywithoutscreen is opened after collapsing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                if (SidebarService.projectionIntent != null) {
                    this.sidebar.restartPending = true;
                    this.sidebar.collapseSidebar();
                    return;
                }
                this.sidebar.collapseSidebar();
                this.sidebar.context.startActivity(new Intent(this.sidebar.context, Activitywithoutscreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;

            } else if (tool.packageName.equalsIgnoreCase("Record Setup")) {
                // Requires an API level above Lollipop. The sidebar's pendingRefresh flag is true
                // while a recording started here runs: it is set after starting the service and
                // cleared after stopping it, so each tap toggles recording. With no projection
                // result yet, Activitywithoutscreen is opened.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                if (this.sidebar.pendingRefresh) {
                    // Stopping uses the context kept in the ScreenRecordConfig created when
                    // recording started, and resets the icon the start branch animated.
                    this.recordIndicator.clearAnimation();
                    this.recordIndicator.setImageResource(R.drawable.aa_recordingoff);
                    ScreenRecordConfig recorder = this.sidebar.gestureCallback;
                    Intent stopIntent = new Intent(recorder.appContext, ScreenRecordService.class);
                    recorder.appContext.stopService(stopIntent);
                    Toast.makeText(this.sidebar.context,"Recording stoped",Toast.LENGTH_SHORT).show();
                    this.sidebar.pendingRefresh = false;
                    return;
                } else if (SidebarService.projectionIntent != null) {
                    // The folder is created up front; outputPath below names the same folder.
                    File dir = new File(Environment.getExternalStorageDirectory() + "/ControlCenter", "Recordings");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // A new ScreenRecordConfig is built for every recording and stored on the
                    // sidebar so the stop branch can reach its context later.
                    this.sidebar.gestureCallback = new ScreenRecordConfig(this.sidebar.context, this.sidebar.listener);
                    this.sidebar.gestureCallback.outputPath = Environment.getExternalStorageDirectory().getPath().toString() + "/ControlCenter/Recordings";
                    ScreenRecordConfig screenRecordConfig = this.sidebar.gestureCallback;
                    // 64000 * 2 = 128000 is passed as the audio bitrate, with a 44100 Hz sampling
                    // rate; whether audio is recorded at all follows the sidebar's audioEnabled
                    // flag.
                    screenRecordConfig.bitrate = 64000 * 2;
                    screenRecordConfig.enabled = this.sidebar.audioEnabled;
                    screenRecordConfig.audioSamplingRate = 44100;
                    // The paused field is what fills the shouldShowNotification extra below, so
                    // setting it true turns that option on.
                    screenRecordConfig.paused = true;
                    int resultCode = SidebarService.projectionResultCode;
                    Intent rankingData = SidebarService.projectionIntent;
                    Context context = this.sidebar.context;
                    screenRecordConfig.resultCode = resultCode;
                    screenRecordConfig.serviceContext = context;
                    screenRecordConfig.notificationTitle = "Stop Screen Recording...";
                    // The notification icon travels as PNG bytes because an Intent extra can carry
                    // a byte array; PNG is lossless, so the quality value 100 has no effect.
                    Bitmap icon = BitmapFactory.decodeResource(screenRecordConfig.appContext.getResources(), R.drawable.aa_recordingon);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    screenRecordConfig.buffer = stream.toByteArray();
                    screenRecordConfig.notificationDescription = "Click here to Stop Screen Recording...";
                    (screenRecordConfig.fileObserver = new RecursiveFileObserver(screenRecordConfig.outputPath,
                            screenRecordConfig.serviceContext, screenRecordConfig)).startWatching();
                    Intent recordIntent = new Intent(screenRecordConfig.appContext, ScreenRecordService.class);
                    // The service receives everything as extras: the projection result code and
                    // data, screen size and density from the config, the output folder, audio
                    // settings and notification text; file name and button text are passed as
                    // null.
                    recordIntent.putExtra("code", screenRecordConfig.resultCode);
                    recordIntent.putExtra("data", rankingData);
                    recordIntent.putExtra("audio", screenRecordConfig.enabled);
                    recordIntent.putExtra("width", screenRecordConfig.screenWidth);
                    recordIntent.putExtra("height", screenRecordConfig.screenHeight);
                    recordIntent.putExtra("density", screenRecordConfig.screenDensity);
                    recordIntent.putExtra("quality", true);
                    recordIntent.putExtra("path", screenRecordConfig.outputPath);
                    recordIntent.putExtra("fileName", (String) null);
                    recordIntent.putExtra("audioBitrate", screenRecordConfig.bitrate);
                    recordIntent.putExtra("audioSamplingRate", screenRecordConfig.audioSamplingRate);
                    recordIntent.putExtra("notificationSmallBitmap", screenRecordConfig.buffer);
                    recordIntent.putExtra("notificationTitle", screenRecordConfig.notificationTitle);
                    recordIntent.putExtra("notificationDescription", screenRecordConfig.notificationDescription);
                    recordIntent.putExtra("shouldShowNotification", screenRecordConfig.paused);
                    recordIntent.putExtra("notificationButtonText", (String) null);
                    screenRecordConfig.appContext.startService(recordIntent);
                    // recordIndicator is the slot view onClick saved for this tool; it blinks with
                    // the record animation and shows the recording icon.
                    this.recordIndicator.startAnimation(this.recordAnimation);
                    this.recordIndicator.setImageResource(R.drawable.aa_recordingon);
                    this.sidebar.pendingRefresh = true;
                    Toast.makeText(this.sidebar.context,"Recording started",Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    this.sidebar.collapseSidebar();
                    this.sidebar.context.startActivity(new Intent(this.sidebar.context, Activitywithoutscreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            } else {
                return;
            }
            // Reached only by Camera, Calculator and Clock with a saved package; that package
            // becomes the launch target below.
            this.sidebar.collapseSidebar();
            pm = this.sidebar.context.getPackageManager();
        } else {
            this.sidebar.collapseSidebar();
            pm = this.sidebar.context.getPackageManager();
            selected = tool.packageName;
        }
        // getLaunchIntentForPackage returns null for an app that was uninstalled or has no launcher
        // activity, and then nothing is started.
        Intent launch = pm.getLaunchIntentForPackage(selected);
        if (launch == null) {
            return;
        }
        this.sidebar.context.startActivity(launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    // Called by the constructor and again on every configuration change, so each step repeats: the
    // layout is inflated afresh, a new blur task runs, the airplane receiver is registered again
    // and MediaStore is queried again.
    public void initViews() {
        this.inflatedView = this.inflater.inflate(R.layout.activity_overlap, this);
        this.backgroundLayout = findViewById(R.id.overlay_rlayout);
        this.closeLayout = findViewById(R.id.lay_close);
        this.backgroundLayout.setClickable(false);
        // The blur runs off the main thread; the background appears only when onPostExecute sets
        // it, so the panel first shows without it.
        new BlurWallpaperTask().execute(new Void[0]);

        this.slot1 = findViewById(R.id.im_control_1);
        this.slot2 = findViewById(R.id.im_control_2);
        this.slot3 = findViewById(R.id.im_control_3);
        this.slot4 = findViewById(R.id.im_control_4);
        this.slot5 = findViewById(R.id.im_control_5);
        this.slot6 = findViewById(R.id.im_control_6);
        this.slot7 = findViewById(R.id.im_control_7);
        this.slot8 = findViewById(R.id.im_control_8);
        this.controlsRowTop = findViewById(R.id.lay_ctr1_4);
        this.controlsRowBottom = findViewById(R.id.lay_ctr4_8);
        this.separator = findViewById(R.id.sep_control);
        this.statusText = findViewById(R.id.status_updater);
        RelativeLayout lockLayout = findViewById(R.id.ly_lockorientation);
        this.lockBackground = findViewById(R.id.im_oretatlockbg);
        this.lockIcon = findViewById(R.id.im_oretatlockicon);
        this.musicNameText = findViewById(R.id.music_name);
        // Music views are tagged "Player"; onLongClick reads view tags and reacts only to Camera,
        // Calculator and Clock, so a long press on these views returns false.
        this.musicNameText.setTag("Player");
        lockLayout.setOnClickListener(this);
        this.nightModeButton = findViewById(R.id.bt_nightmode);
        this.timeoutButton = findViewById(R.id.bt_screntimeout);
        this.brightnessBar = findViewById(R.id.bt_screnbrightness);
        this.volumeBar = findViewById(R.id.bt_volume);
        this.airplaneButton = findViewById(R.id.im_aeroplane);
        this.syncButton = findViewById(R.id.im_synchronize);
        this.wifiButton = findViewById(R.id.im_wifi);
        this.bluetoothButton = findViewById(R.id.im_bluetooth);
        this.musicIcon = findViewById(R.id.music_icon);
        this.musicIcon.setTag("Player");
        this.playButton = findViewById(R.id.mu_play);
        this.playButton.setTag("Player");
        this.nextButton = findViewById(R.id.mu_next);
        this.nextButton.setTag("Player");
        this.previousButton = findViewById(R.id.mu_previous);
        this.previousButton.setTag("Player");
        findViewById(R.id.over_musicContainer).setTag("Player");
        this.playButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.nightModeButton.setOnClickListener(this);
        this.timeoutButton.setOnClickListener(this);
        this.wifiButton.setOnClickListener(this);
        this.syncButton.setOnClickListener(this);
        this.bluetoothButton.setOnClickListener(this);
        this.airplaneButton.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        this.slot1.setOnClickListener(this);
        this.slot2.setOnClickListener(this);
        this.slot3.setOnClickListener(this);
        this.slot4.setOnClickListener(this);
        this.slot5.setOnClickListener(this);
        this.slot6.setOnClickListener(this);
        this.slot7.setOnClickListener(this);
        this.slot8.setOnClickListener(this);
        this.slot1.setOnLongClickListener(this);
        this.slot2.setOnLongClickListener(this);
        this.slot3.setOnLongClickListener(this);
        this.slot4.setOnLongClickListener(this);
        this.slot5.setOnLongClickListener(this);
        this.slot6.setOnLongClickListener(this);
        this.slot7.setOnLongClickListener(this);
        this.slot8.setOnLongClickListener(this);
        // All eight slots and the top row start hidden. The bottom row is shown for any
        // orientation other than portrait, including an undefined one.
        this.slot1.setVisibility(GONE);
        this.slot2.setVisibility(GONE);
        this.slot3.setVisibility(GONE);
        this.slot4.setVisibility(GONE);
        this.slot5.setVisibility(GONE);
        this.slot6.setVisibility(GONE);
        this.slot7.setVisibility(GONE);
        this.slot8.setVisibility(GONE);
        this.controlsRowTop.setVisibility(GONE);
        if (this.sidebar.lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.controlsRowBottom.setVisibility(GONE);
        } else {
            this.controlsRowBottom.setVisibility(VISIBLE);
        }

        // One touch listener instance is shared by every button listed below.
        View.OnTouchListener touchListner = new PanelTouchListener(this.sidebar.context);
        this.timeoutButton.setOnTouchListener(touchListner);
        this.slot1.setOnTouchListener(touchListner);
        this.slot2.setOnTouchListener(touchListner);
        this.slot3.setOnTouchListener(touchListner);
        this.slot4.setOnTouchListener(touchListner);
        this.slot5.setOnTouchListener(touchListner);
        this.slot6.setOnTouchListener(touchListner);
        this.slot7.setOnTouchListener(touchListner);
        this.slot8.setOnTouchListener(touchListner);
        this.playButton.setOnTouchListener(touchListner);
        this.previousButton.setOnTouchListener(touchListner);
        this.nextButton.setOnTouchListener(touchListner);
        this.nightModeButton.setOnTouchListener(touchListner);
        this.airplaneButton.setOnTouchListener(touchListner);
        this.syncButton.setOnTouchListener(touchListner);
        this.wifiButton.setOnTouchListener(touchListner);
        this.bluetoothButton.setOnTouchListener(touchListner);
        this.sidebar.context.registerReceiver(this.airplaneReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Fills the bars and toggle icons before the panel is ever shown; setPanelVisible repeats
        // this on each show.
        bindSystemState();
        this.songs = new ArrayList<>();
        // Only rows with is_music set are read, which leaves out other audio such as ringtones and
        // notifications. A null cursor ends the loop at once and leaves songs empty.
        Cursor musicCursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "artist", "title", "_data", "_display_name", "album_id"}, "is_music != 0", null, null);
        while (musicCursor != null && musicCursor.moveToNext()) {
            MusicTrack song = new MusicTrack();
            song.id = musicCursor.getString(0);
            song.artist = musicCursor.getString(1);
            song.title = musicCursor.getString(2);
            song.path = musicCursor.getString(3);
            String uri = musicCursor.getString(4);
            String artId = musicCursor.getString(5);
            // Album art is the album id appended to the album-art content URI; album id 7 gives
            // that URI ending in /7.
            song.albumArt = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), musicCursor.getLong(5));
            this.songs.add(song);
        }
        if (musicCursor != null) {
            musicCursor.close();
        }
        Intent checkIntent = new Intent(ControlPanelView.this.getContext(), MusicService.class);
        boolean isRunning = false;
        // Since API 26 this call returns only the caller's own services, which is enough here
        // because MusicService belongs to the same app.
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) this.sidebar.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (MusicService.class.getName().equals(service.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        // The service is bound only if it is already running, so opening the panel never starts
        // playback on its own.
        if (isRunning) {
            this.musicConnection = new MusicServiceConnection(this);
            getContext().bindService(checkIntent, this.musicConnection, Context.BIND_AUTO_CREATE);
        }
        SharedPreferences sdp = getContext().getSharedPreferences("ccenter_playPref", Context.MODE_PRIVATE);
        // The saved id is looked up the same way the new-song broadcast does it: a match gives its
        // index, an unmatched id or no saved id ("53000") selects the first song. With no songs
        // neither branch runs and currentSongIndex keeps its value.
        String lastSongId = sdp.getString("ccenter_playLastsong", "53000");
        if (!lastSongId.equalsIgnoreCase("53000") && this.songs != null && this.songs.size() > 0) {
            int i = 0;
            int songIndex = -1;
            while (true) {
                if (i >= this.songs.size()) {
                    break;
                } else if (lastSongId.equalsIgnoreCase(this.songs.get(i).id)) {
                    songIndex = i;
                    break;
                } else {
                    i++;
                }
            }
            if (songIndex == -1) {
                songIndex = 53000;
            }

            if (songIndex == 53000) {
                this.musicIcon.setImageURI(this.songs.get(0).albumArt);
                this.musicNameText.setText(this.songs.get(0).title);
                this.currentSongIndex = 0;
            } else {
                this.currentSongIndex = songIndex;
                this.musicIcon.setImageURI(this.songs.get(songIndex).albumArt);
                this.musicNameText.setText(this.songs.get(songIndex).title);
            }

        } else if (lastSongId.equalsIgnoreCase("53000") && this.songs != null && this.songs.size() > 0) {
            this.musicIcon.setImageURI(this.songs.get(0).albumArt);
            this.musicNameText.setText(this.songs.get(0).title);
            this.currentSongIndex = 0;
        }
        // The bind above completes later, so on the first build the button shows play until a
        // play-state broadcast or a later call refreshes it.
        updatePlayButton();
        this.recordAnimation = AnimationUtils.loadAnimation(this.sidebar.context, R.anim.fade_record);

        this.closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending auto-hide check is removed before collapsing so it does not run
                // against a panel already closed.
                ControlPanelView.this.sidebar.handler.removeCallbacks(ControlPanelView.this.hideRunnable);
                ControlPanelView.this.sidebar.collapseSidebar();
            }
        });

    }

    public void setMarginFromTop(int topMargin) {
    }

    public void setTabSize(int size) {
    }

    public void getScrenBrightnes() {
        // If brightness is automatic, the mode is switched to manual and the stored level is read,
        // defaulting to 50. So just reading the level turns automatic brightness off.
        if (Settings.System.getInt(this.sidebar.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 19202) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            Settings.System.putInt(this.sidebar.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            this.brightness = Settings.System.getInt(this.sidebar.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 50);
            Settings.System.putInt(this.sidebar.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            return;
        }
        this.brightness = Settings.System.getInt(this.sidebar.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 50);

    }

    // Uses the music stream. If the manager is null, only volume is reset to 5 and maxVolume
    // keeps its previous value.
    public void getVolume() {
        AudioManager audioService = (AudioManager) this.sidebar.context.getSystemService(Context.AUDIO_SERVICE);
        if (audioService != null) {
            this.volume = audioService.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.maxVolume = audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            return;
        }
        this.volume = 5;
    }

    // Shows the pause icon only while a bound service reports playing; no service or a paused
    // service shows the play icon.
    public final void updatePlayButton() {
        MusicService service = this.musicService;
        if (service == null || !service.isPlaying()) {
            this.playButton.setImageResource(R.drawable.aa_play);
            return;
        }
        this.playButton.setImageResource(R.drawable.aa_pause);
    }

    // All child views are dropped and rebuilt so the layout for the new configuration is inflated,
    // then the sidebar reloads its shortcuts into the new slot views.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        removeAllViews();
        initViews();
        this.sidebar.loadShortcuts();
    }

    // Camera, Calculator and Clock tags collapse the panel and open the chooser with selectors 0,
    // 1 and 2, matching handleControlTap; returning true consumes the long press, and any other
    // tag returns false.
    @Override
    public boolean onLongClick(View v) {
        String tag = v.getTag().toString();
        Intent selectIntent;
        if (tag.equalsIgnoreCase("Camera")) {
            this.sidebar.collapseSidebar();
            selectIntent = new Intent(this.sidebar.context, Activity_Selecting.class);
            selectIntent.putExtra("selector", 0);
        } else if (tag.equalsIgnoreCase("Calculator")) {
            this.sidebar.collapseSidebar();
            selectIntent = new Intent(this.sidebar.context, Activity_Selecting.class);
            selectIntent.putExtra("selector", 1);
        } else if (!tag.equalsIgnoreCase("Clock")) {
            return false;
        } else {
            this.sidebar.collapseSidebar();
            selectIntent = new Intent(this.sidebar.context, Activity_Selecting.class);
            selectIntent.putExtra("selector", 2);
        }
        this.sidebar.context.startActivity(selectIntent.putExtra("from_service", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    // Takes the wallpaper, fits it to the screen, shrinks it twentyfold in each direction and
    // blurs the small copy, then installs it as the panel background on the main thread.
    public class BlurWallpaperTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = ((BitmapDrawable) WallpaperManager.getInstance(ControlPanelView.this.sidebar.context).getDrawable()).getBitmap();
            Bitmap afterResize = ControlPanelView.fitToScreen(ControlPanelView.this, bitmap);
            // Shrinking by 20 first makes the blur cheap and widens it: 1080x2466 becomes 54x123,
            // and an 8-pixel radius there spans about 160 screen pixels on each side.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(afterResize, afterResize.getWidth() / 20, afterResize.getHeight() / 20, false);

            // Stack blur with radius 8: 17 stack entries, weights summing to 81
            int w = scaledBitmap.getWidth();
            int h = scaledBitmap.getHeight();
            int wh = w * h;
            int[] pix = new int[wh];
            scaledBitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int[] redPix = new int[wh];
            int[] greenPix = new int[wh];
            int[] bluePix = new int[wh];
            int[] v = new int[Math.max(w, h)];
            // Lookup table for dividing a weighted sum by 81. The largest possible sum is 255 * 81
            // = 20655, so 20736 = 256 * 81 entries cover every sum.
            int[] divsum = new int[20736];
            for (int i = 0; i < 20736; i++) {
                divsum[i] = i / 81;
            }
            // Circular buffer of 17 RGB entries holding the current window; stackpointer marks the
            // centre entry.
            int[][] stack = (int[][]) Array.newInstance(int.class, 17, 3);

            // horizontal pass
            int yi = 0;
            int yw = 0;
            for (int y = 0; y < h; y++) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                // Fills the window for the row's first pixel. Positions left of column 0 repeat
                // column 0 through Math.max, weights are 9 - |i| (1 at the ends, 9 at the centre),
                // outsum collects the centre and left half and insum the right half.
                for (int i = -8; i <= 8; i++) {
                    int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                    int[] sir = stack[i + 8];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    int rbs = 9 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackpointer = 8;
                for (int x = 0; x < w; x++) {
                    // The current weighted sum divided by 81 is the blurred value. Moving one
                    // pixel right lowers every left-side weight by one (subtract outsum), drops
                    // the oldest entry, reads the pixel 9 columns ahead clamped to the last
                    // column, raises right-side weights (add insum) and moves the new centre from
                    // the in side to the out side.
                    redPix[yi] = divsum[rsum];
                    greenPix[yi] = divsum[gsum];
                    bluePix[yi] = divsum[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackpointer - 8 + 17) % 17];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (y == 0) {
                        // The clamped read-ahead column depends only on x, so it is computed on
                        // the first row and reused for every later row.
                        v[x] = Math.min(x + 8 + 1, wm);
                    }
                    int p = pix[yw + v[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % 17;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi++;
                }
                yw += w;
            }

            // vertical pass
            for (int x = 0; x < w; x++) {
                // Same window run down each column over the horizontal results; yp starts 8 rows
                // above the top and Math.max clamps those rows to row 0.
                int yp = -8 * w;
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                for (int i = -8; i <= 8; i++) {
                    int index = Math.max(0, yp) + x;
                    int[] sir = stack[i + 8];
                    sir[0] = redPix[index];
                    sir[1] = greenPix[index];
                    sir[2] = bluePix[index];
                    int rbs = 9 - Math.abs(i);
                    rsum += redPix[index] * rbs;
                    gsum += greenPix[index] * rbs;
                    bsum += bluePix[index] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    // Stops advancing once the last row is reached, so short images repeat their
                    // bottom row. Example: h = 5 stops at row 4 and fills the rest of the window
                    // with it.
                    if (i < hm) {
                        yp += w;
                    }
                }
                int index = x;
                int stackpointer = 8;
                for (int y = 0; y < h; y++) {
                    // Alpha bits of the original pixel are kept; only red, green and blue are
                    // replaced with the blurred values.
                    pix[index] = pix[index] & ~0xffffff | divsum[rsum] << 16 | divsum[gsum] << 8 | divsum[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackpointer - 8 + 17) % 17];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // Holds the row offset of the pixel 9 rows ahead, clamped to the last row;
                        // like the horizontal pass it is computed once, on the first column.
                        v[y] = Math.min(y + 9, hm) * w;
                    }
                    int p = v[y] + x;
                    sir[0] = redPix[p];
                    sir[1] = greenPix[p];
                    sir[2] = bluePix[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % 17;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    index += w;
                }
            }
            // The blurred pixels replace the small bitmap's contents, and that bitmap becomes the
            // task's result.
            scaledBitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return scaledBitmap;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.i("bitmap abc", result.getWidth() + " " + result.getHeight());
            // Runs on the main thread, so the background view can be changed here directly.
            Drawable d = new BitmapDrawable(ControlPanelView.this.getResources(), result);
            ControlPanelView.this.backgroundLayout.setBackground(d);
        }
    }
}
