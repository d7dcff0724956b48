/*
 * Runs as a sticky foreground Android service that keeps a small tab overlay and a full control
 * panel overlay on screen and drives both from one shared-preferences file. onCreate builds both
 * views once, guarded by static fields, then startForegroundNotification applies the stored look,
 * posts the notification and fills the panel's shortcut slots, and collapseSidebar parks the tab.
 * Later preference edits arrive in onSharedPreferenceChanged, which restyles, resizes, repositions
 * or rebuilds the views. displayState records progress: 1 after creation, 2 when collapsed, 3 when
 * expanded. A collapse can also start a screen capture through projectionStarter.
 */
package com.pelrevo.controlcenter.sidebar;

import app.controlcenter.helpers.QuickToggleHelper;
import app.controlcenter.helpers.ScreenRecordConfig;
import app.controlcenter.helpers.SidebarListener;
import app.controlcenter.helpers.ToolItem;
import app.controlpanel.ControlPanelView;
import app.controlpanel.ScreenshotSaver;
import app.controlpanel.SidebarTabView;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RemoteViews;

import com.pelrevo.controlcenter.MainActivity;
import com.pelrevo.controlcenter.PowerBroadReceiver;
import com.pelrevo.controlcenter.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SidebarService extends Service implements OnSharedPreferenceChangeListener {

  /**
   * Static, so the views outlive a single service instance. onCreate builds new ones only when
   * both are null and initialized is false. onDestroy and the position rebuild reset them.
   */
  public static SidebarTabView sidebarTab;
  public static ControlPanelView sidebarPanel;
  /**
   * Cleared in onCreate and set again when the app toggle preference turns off. onDestroy tears
   * the overlays down only while it is true.
   */
  public static boolean appDisabled = true;
  public static boolean initialized;
  public WindowManager windowManager;
  /**
   * Placement mode read from "ccenter_appPosition" (default 1). The layout code handles the values
   * 0, 1 and 2; any other value leaves the gravity and offsets unchanged.
   */
  public int position = 0;
  public boolean pendingRefresh = false;
  public boolean restartPending = false;
  public boolean audioEnabled = false;
  public float lastTouchX;
  public float lastTouchY;
  public Point screenSize = new Point();
  public float lastScreenHeight = screenSize.y;
  public boolean busy = false;
  public int lastOrientation;
  public Context context;
  public float dragOffset;
  public float startTouchX;
  public float startTouchY;
  public float heightRatio;
  public float widthRatio;
  public int animDelay;
  /**
   * 1 right after onCreate builds the views, 2 after collapseSidebar, 3 after expandSidebar.
   * onConfigurationChanged branches on the last two.
   */
  public int displayState = 0;
  /**
   * One params object for both overlays. addViewToWindow replaces it on every call, and
   * updateLayoutPosition and the height handler mutate it and apply it to sidebarTab.
   */
  public WindowManager.LayoutParams layoutParams;
  public Handler handler;
  public SharedPreferences prefs;
  public Editor prefsEditor;

  public QuickToggleHelper shortcutLoader;
  public ArrayList<ToolItem> shortcuts;
  public ScreenRecordConfig gestureCallback;
  /**
   * Static so the projection grant survives until projectionStarter turns the result code and
   * intent into a MediaProjection.
   */
  public static Intent projectionIntent;
  public static int projectionResultCode;
  public SidebarListener listener = new SidebarServiceCallback(this);

  @Override
  public IBinder onBind(final Intent arg0) {
    // Started-only service; binding returns no interface.
    return null;
  }


  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // screenSize is filled once in onCreate, so the branches below swap its axes in landscape
    // instead of re-reading the display.
    final int orientation = getResources().getConfiguration().orientation;
    lastOrientation = getResources().getConfiguration().orientation;

    // Expanded: stretch the open panel over the whole screen from the origin. Collapsed: build a
    // fresh panel for the new configuration and refill its slots. State 1 triggers neither.
    if (displayState == 3) {
      layoutParams.x = 0;
      layoutParams.y = 0;
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        layoutParams.width = screenSize.x;
        layoutParams.height = screenSize.y;

      } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        layoutParams.width = screenSize.y;
        layoutParams.height = screenSize.x;
      }
      windowManager.updateViewLayout(sidebarPanel, layoutParams);
    } else if (displayState == 2) {
      sidebarPanel = new ControlPanelView(this);
      loadShortcuts();
    }

    Log.i("ccenter_tag", "config changed");
  }

  /**
   * Builds the shortcut list from the JSON array in "ccenter_controlName", or from a built-in
   * default list when that preference is empty. It converts each name to a ToolItem through
   * QuickToggleHelper, then shows one panel slot per tool, in order, for up to eight slots.
   * sidebarPanel must already exist, because its slots are written directly.
   */
  public void loadShortcuts() {
    final ArrayList<String> items = new ArrayList<>();

    final String controlName = this.prefs.getString("ccenter_controlName", "");
    // No saved selection: four defaults, with the screenshot tool only on API 21 and above and a
    // calculator in its place below that.
    if (controlName.equals("")) {
      items.add("Flashlight");
      if (Build.VERSION.SDK_INT >= 21) {
        items.add("ScreenShot");
      } else {
        items.add("Calculator");
      }

      items.add("Clock");

      items.add("Camera");
    } else {
      // The anonymous TypeToken subclass keeps the generic List<String> type for the JSON
      // decoder.
      final List<String> shortcuts = new Gson().fromJson(controlName, new TypeToken<List<String>>() {
      }.getType());

      for (int i = 0; i < shortcuts.size(); i++) {
        // Names equal to the marker string are skipped before building. A built tool whose label
        // matches either marker is also dropped, so those entries never reach a slot.
        if (!shortcuts.get(i).equals(":abid:")) {
          final ToolItem tool = new QuickToggleHelper().buildTool(this, shortcuts.get(i));
          if (!tool.label.equalsIgnoreCase(":abid:") && !tool.label.equalsIgnoreCase(":ayan:")) {
            items.add(shortcuts.get(i));
          }
        }
      }
    }

    // Each call replaces the list rather than appending, so reloading never duplicates tools.
    this.shortcuts = new ArrayList<>();

    // Every surviving name is built again into a ToolItem and filtered by the same two labels; the
    // default list goes through this filter too.
    for (int i = 0; i < items.size(); i++) {
      final ToolItem tool = new QuickToggleHelper().buildTool(this, items.get(i));

      if (!tool.label.equalsIgnoreCase(":ayan:") && !tool.label.equalsIgnoreCase(":abid:")) {
        this.shortcuts.add(tool);
      }
    }

    // Show one shortcut slot per loaded tool and hide the remaining slots.
    final ControlPanelView panel = sidebarPanel;
    // Assigning the list to the panel and testing its size happen in one step. Slots 1–4 sit in
    // the top row and 5–8 in the bottom row, each row made visible when its first slot fills. The
    // separator appears only in portrait.
    if ((panel.controlItems = this.shortcuts).size() > 0) {
      if (panel.sidebar.lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
        panel.separator.setVisibility(View.VISIBLE);
      }
      panel.controlsRowTop.setVisibility(View.VISIBLE);
      panel.slot1.setVisibility(View.VISIBLE);
      panel.sidebar.shortcutLoader.loadToolIcon(panel.slot1, panel.controlItems.get(0), panel.sidebar.context);
      // The package name stored as the view tag identifies which tool a slot holds.
      panel.slot1.setTag(panel.controlItems.get(0).packageName);
    }
    if (panel.controlItems.size() > 1) {
      panel.slot2.setVisibility(View.VISIBLE);
      panel.sidebar.shortcutLoader.loadToolIcon(panel.slot2, panel.controlItems.get(1), panel.sidebar.context);
      panel.slot2.setTag(panel.controlItems.get(1).packageName);
    }
    if (panel.controlItems.size() > 2) {
      panel.slot3.setVisibility(View.VISIBLE);
      panel.sidebar.shortcutLoader.loadToolIcon(panel.slot3, panel.controlItems.get(2), panel.sidebar.context);
      panel.slot3.setTag(panel.controlItems.get(2).packageName);
    }
    if (panel.controlItems.size() > 3) {
      panel.slot4.setVisibility(View.VISIBLE);
      panel.sidebar.shortcutLoader.loadToolIcon(panel.slot4, panel.controlItems.get(3), panel.sidebar.context);
      panel.slot4.setTag(panel.controlItems.get(3).packageName);
    }
    if (panel.controlItems.size() > 4) {
      if (panel.sidebar.lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
        panel.separator.setVisibility(View.VISIBLE);
      }
      panel.controlsRowBottom.setVisibility(View.VISIBLE);
      panel.slot5.setVisibility(View.VISIBLE);
      panel.sidebar.shortcutLoader.loadToolIcon(panel.slot5, panel.controlItems.get(4), panel.sidebar.context);
      panel.slot5.setTag(panel.controlItems.get(4).packageName);
    }
    if (panel.controlItems.size() > 5) {
      panel.slot6.setVisibility(View.VISIBLE);
      panel.sidebar.shortcutLoader.loadToolIcon(panel.slot6, panel.controlItems.get(5), panel.sidebar.context);
      panel.slot6.setTag(panel.controlItems.get(5).packageName);
    }
    if (panel.controlItems.size() > 6) {
      panel.slot7.setVisibility(View.VISIBLE);
      panel.sidebar.shortcutLoader.loadToolIcon(panel.slot7, panel.controlItems.get(6), panel.sidebar.context);
      panel.slot7.setTag(panel.controlItems.get(6).packageName);
    }
    if (panel.controlItems.size() > 7) {
      panel.slot8.setVisibility(View.VISIBLE);
      panel.sidebar.shortcutLoader.loadToolIcon(panel.slot8, panel.controlItems.get(7), panel.sidebar.context);
      panel.slot8.setTag(panel.controlItems.get(7).packageName);
    }
    // Hide the unused tail. With five tools, slots 1–5 and both rows are shown and slots 6–8 end
    // up GONE. Only the GONE call decides the final state, so empty slots take no layout space.
    if (panel.controlItems.size() < 8) {
      panel.slot8.setVisibility(View.INVISIBLE);
      panel.slot8.setVisibility(View.GONE);
    }
    if (panel.controlItems.size() < 7) {
      panel.slot7.setVisibility(View.INVISIBLE);
      panel.slot7.setVisibility(View.GONE);
    }
    if (panel.controlItems.size() < 6) {
      panel.slot6.setVisibility(View.INVISIBLE);
      panel.slot6.setVisibility(View.GONE);
    }
    if (panel.controlItems.size() < 5) {
      panel.slot5.setVisibility(View.INVISIBLE);
      panel.slot5.setVisibility(View.GONE);
    }
    if (panel.controlItems.size() < 4) {
      panel.slot4.setVisibility(View.INVISIBLE);
      panel.slot4.setVisibility(View.GONE);
    }
    if (panel.controlItems.size() < 3) {
      panel.slot3.setVisibility(View.INVISIBLE);
      panel.slot3.setVisibility(View.GONE);
    }
    if (panel.controlItems.size() < 2) {
      panel.slot2.setVisibility(View.INVISIBLE);
      panel.slot2.setVisibility(View.GONE);
    }
    if (panel.controlItems.size() < 1) {
      panel.slot1.setVisibility(View.INVISIBLE);
      panel.slot1.setVisibility(View.GONE);
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();

    // Read before unregistering, so the restart decision below uses the last stored toggle value.
    final boolean enableApp = this.prefs.getBoolean("ccenter_appToggle", true);
    this.prefs.unregisterOnSharedPreferenceChangeListener(this);

    // Only an explicit disable tears the overlays down. Resetting the statics lets the next
    // onCreate rebuild from scratch.
    if (appDisabled) {
      initialized = false;
      appDisabled = false;
      final ControlPanelView panel = sidebarPanel;
      // The panel's two receivers are unregistered through the panel's back-reference to this
      // service's context.
      panel.sidebar.context.unregisterReceiver(panel.musicReceiver);
      panel.sidebar.context.unregisterReceiver(panel.airplaneReceiver);

      final Handler handler = new Handler();
      // The views are removed after a 500 ms delay and the static references cleared inside the
      // runnable; removal errors are caught in removeViewFromWindow.
      final Runnable removeViews = new Runnable() {
        @Override
        public void run() {
          removeViewFromWindow(sidebarTab);
          removeViewFromWindow(sidebarPanel);
          sidebarTab = null;
          sidebarPanel = null;
        }
      };
      handler.postDelayed(removeViews, 500);

    }

    // While the toggle is still on, a destroyed service asks PowerBroadReceiver, through the
    // custom restart action, to bring it back.
    if (enableApp) {
      final Intent i = new Intent(this, PowerBroadReceiver.class);
      i.setAction("com.pelrevo.restart");
      this.sendBroadcast(i);
    }
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    // Each start re-posts the foreground notification, which also reapplies preferences and
    // reloads the shortcuts. START_STICKY asks the system to recreate the service after it is
    // killed.
    super.onStartCommand(intent, flags, startId);
    startForegroundNotification();
    return START_STICKY;
  }


  /**
   * Also called from onCreate and from the position rebuild. It requires sidebarTab and
   * sidebarPanel to exist, because it styles the tab and fills the panel before returning.
   */
  public void startForegroundNotification() {
    // Prefs are null only when onCreate skipped its setup branch because the static views already
    // existed. The listener is registered here in that case.
    if (this.prefs == null) {
      this.prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
      this.prefs.registerOnSharedPreferenceChangeListener(this);
      this.prefsEditor = this.prefs.edit();
    }

    // Defaults when unset: background theme 3, alpha 0.8, width ratio 0.3, height ratio 0.03. The
    // ratios are fractions of the screen size, applied to the tab's two dimensions by the boolean
    // flag.
    final int appTheme = this.prefs.getInt("ccenter_appBackground", 3);
    sidebarTab.setTabColor(appTheme);
    final float appAlpha = this.prefs.getFloat("ccenter_alpha", 0.8f);
    sidebarTab.setTabAlpha(appAlpha);
    this.animDelay = 500;

    this.audioEnabled = this.prefs.getBoolean("ccenter_audio", true);

    this.widthRatio = this.prefs.getFloat("ccenter_width", 0.3f);
    this.heightRatio = this.prefs.getFloat("ccenter_height", 0.03f);


    sidebarTab.resizeTab(this.widthRatio, this.screenSize, true);
    sidebarTab.resizeTab(this.heightRatio, this.screenSize, false);


    final RemoteViews smallNotif = new RemoteViews(getPackageName(), R.layout.notification_small);
    final RemoteViews largeNotif = new RemoteViews(getPackageName(), R.layout.notification_large);
    // Notification channels exist only from Android O. The channel is created with no sound and no
    // badge, and the builder below refers to it by the same "ControlCenter" id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      final String NOTIFICATION_CHANNEL_ID = "ControlCenter";
      final String channelName = "Control Center";
      final NotificationChannel chan = new
          NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
      chan.setSound(null, null);
      chan.setShowBadge(false);
      final NotificationManager manager = getSystemService(NotificationManager.class);
      manager.createNotificationChannel(chan);

    }
    final Intent mainIntent = new Intent(this, MainActivity.class);
    final PendingIntent startAppIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
    // Builder fields are assigned directly rather than through setters. The second setContentTitle
    // replaces the first title.
    final NotificationCompat.Builder positionNotification = new NotificationCompat.Builder(this, "ControlCenter");
    positionNotification.mNotification.icon = R.drawable.notif_icon;
    positionNotification.setContentTitle("Control Center");
    positionNotification.mNotification.tickerText = NotificationCompat.Builder.limitCharSequenceLength("Control Center");
    positionNotification.setContentTitle("Service is runing");
    final NotificationCompat.Style style = new NotificationCompat.BigTextStyle();
    // Links the big-text style to the builder, as setStyle would.
    if (positionNotification.mStyle != style) {
      positionNotification.mStyle = style;
      style.setBuilder(positionNotification);
    }
    positionNotification.mContentView = smallNotif;
    positionNotification.mBigContentView = largeNotif;
    positionNotification.mContentIntent = startAppIntent;
    // Notification id 1 keeps one persistent notification; repeated calls update it instead of
    // stacking new ones.
    startForeground(1, positionNotification.build());

    loadShortcuts();
  }

  public void removeViewFromWindow(final View view) {

    try {
      // WindowManager throws when the view is not attached, for example after an earlier removal,
      // so the error is only printed.
      this.windowManager.removeView(view);
    } catch (final Exception e) {
      e.printStackTrace();
    }

  }

  public void collapseSidebar() {
    final LayoutParams params = (LayoutParams) sidebarPanel.getLayoutParams();

    // Marks the collapsed state before the tab slides and the panel hides, so
    // onConfigurationChanged sees state 2 from here on.
    this.displayState = 2;
    sidebarTab.slideTab(true);

    sidebarPanel.setPanelVisible(false);

    // Repositioning errors are swallowed so the pending capture below still runs.
    try {
      updateLayoutPosition();
    } catch (final Exception e) {
    }
    // A capture requested while the panel was open starts 450 ms after collapsing, once the panel
    // is hidden. The flag is cleared so it fires once.
    if (restartPending) {
      new Handler().postDelayed(projectionStarter, 450L);
      restartPending = false;
    }
  }

  public void expandSidebar() {
    this.displayState = 3;
    sidebarTab.slideTab(false);

    sidebarPanel.setPanelVisible(true);

  }

  /**
   * Recomputes the tab's gravity and offsets from position and current orientation, then applies
   * layoutParams to sidebarTab. In landscape the code treats screenSize.y as the horizontal
   * extent.
   */
  public void updateLayoutPosition() {

    final int orientation = getResources().getConfiguration().orientation;
    if (position == 2 && orientation == Configuration.ORIENTATION_PORTRAIT) {
      layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      // Offset from the far edge by the height ratio. With width 1080 and ratio 0.03, x =
      // (int)(1080 − 32.4) = 1047.
      layoutParams.x = (int) (this.screenSize.x - this.heightRatio * this.screenSize.x);

    } else if (position == 1 && orientation == Configuration.ORIENTATION_PORTRAIT) {

      layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    } else if (position == 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
      layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      // With height 2160 and ratio 0.03, y = (int)(2160 − 64.8) = 2095.
      layoutParams.y = (int) (this.screenSize.y - this.heightRatio * this.screenSize.y);
      Log.i("bottom", layoutParams.y + " - " + this.screenSize.y);
    } else if (position == 2 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutParams.x = (int) (this.screenSize.y - this.heightRatio * this.screenSize.x);
      layoutParams.y = 0;
      Log.i("ccenter_tag", layoutParams.x + " " + layoutParams.y + " " + layoutParams.width + " " + layoutParams.height);

    } else if (position == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    } else if (position == 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      layoutParams.x = 0;
      layoutParams.y = (int) (this.screenSize.x - this.heightRatio * this.screenSize.y);
    }

    Log.i("ccenter_tag", layoutParams.x + " " + layoutParams.y + layoutParams.width + " " + layoutParams.height);
    this.windowManager.updateViewLayout(sidebarTab, layoutParams);
  }

  /**
   * Reads the platform's "navigation_bar_height" dimension by name; returns 0 when no such
   * resource exists.
   */
  public int getNavigationBarHeight() {
    final Resources resources = this.context.getResources();
    final int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return resources.getDimensionPixelSize(resourceId);
    }
    return 0;
  }

  /**
   * Creates fresh layout params for the tab or the panel, sets gravity and offsets the same way
   * updateLayoutPosition does, and adds the view as an application overlay.
   */
  public void addViewToWindow(final View view) {
    final int orientation = getResources().getConfiguration().orientation;
    this.lastOrientation = getResources().getConfiguration().orientation;
    final float screenWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        getResources().getConfiguration().screenWidthDp, this.context.getResources().getDisplayMetrics());
    final float screenHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        getResources().getConfiguration().screenHeightDp, this.context.getResources().getDisplayMetrics());
    // Positions 1 and 2 make a full-height window: the panel fills the width and the tab wraps its
    // content. The panel loses FLAG_NOT_FOCUSABLE so it can take the key events that keyListener
    // handles.
    if (position == 2 || position == 1) {
      layoutParams = new LayoutParams(view instanceof ControlPanelView ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
          LayoutParams.MATCH_PARENT, LayoutParams.TYPE_APPLICATION_OVERLAY,
          LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_LAYOUT_NO_LIMITS
              | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE,
          PixelFormat.TRANSLUCENT);
      if (view instanceof ControlPanelView) {
        layoutParams.flags &= ~LayoutParams.FLAG_NOT_FOCUSABLE;
      }
    } else if (position == 0) {
      layoutParams = new LayoutParams(
          LayoutParams.MATCH_PARENT, ((view instanceof ControlPanelView) ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT), LayoutParams.TYPE_APPLICATION_OVERLAY,
          LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS
              | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

      if (view instanceof ControlPanelView) {
        layoutParams.flags &= ~LayoutParams.FLAG_NOT_FOCUSABLE;
      }


      Log.i("implemented", "bottom");
    }

    Log.i("ccenter_tag", "add view called ");

    if (position == 2 && orientation == Configuration.ORIENTATION_PORTRAIT) {
      layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      layoutParams.x = (int) (this.screenSize.x - this.heightRatio * this.screenSize.x);
    } else if (position == 1 && orientation == Configuration.ORIENTATION_PORTRAIT) {

      layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    } else if (position == 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
      layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      layoutParams.y = (int) (this.screenSize.y - this.heightRatio * this.screenSize.y);
      Log.i("bottom", layoutParams.y + " - " + this.screenSize.y);
    } else if (position == 2 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      layoutParams.x = (int) (this.screenSize.y - this.heightRatio * this.screenSize.y);
      Log.i("ccenter_tag", layoutParams.x + " ");
    } else if (position == 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutParams.x = 0;
      layoutParams.y = (int) (this.screenSize.x - this.heightRatio * this.screenSize.y);
    }

    try {

      // The panel always starts at the origin and covers the screen. The navigation bar height is
      // added on the long axis so the overlay also spans the bar area.
      if (view instanceof ControlPanelView) {
        // FLAG_ALT_FOCUSABLE_IM changes how the window interacts with the input method while it is
        // focusable.
        layoutParams.flags = layoutParams.flags | LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        layoutParams.x = 0;
        layoutParams.y = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
          layoutParams.width = this.screenSize.x;
          layoutParams.height = this.screenSize.y + getNavigationBarHeight();

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          layoutParams.width = this.screenSize.y + getNavigationBarHeight();
          layoutParams.height = this.screenSize.x;

        }

        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(this.keyListener);
      }
      // The tab never keeps a key listener, and its width is resized from widthRatio before it is
      // added.
      if (view instanceof SidebarTabView) {
        sidebarTab.resizeTab(this.widthRatio, this.screenSize, true);
        view.setOnKeyListener(null);
      }
      this.windowManager.addView(view, layoutParams);
      Log.i("bottom", sidebarTab.getMeasuredWidth() + "- " + sidebarTab.getWidth() + " - " + this.screenSize.x);

    } catch (final Exception e) {
      // Add failures are logged and swallowed, so the service keeps running without the overlay.
      Log.i("bottom", e.getMessage());
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Cleared so a later onDestroy that is not an explicit disable keeps the overlays attached.
    appDisabled = false;
    this.shortcutLoader = new QuickToggleHelper();
    this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    // Screen size is sampled once here; all later layout math uses this snapshot.
    this.windowManager.getDefaultDisplay().getSize(this.screenSize);
    this.handler = new Handler();
    this.context = this;

    // Builds the views only on the first instance. If the static views survive from an earlier
    // instance, this block is skipped and startForegroundNotification opens the prefs later.
    if (!initialized && sidebarTab == null && sidebarPanel == null) {
      this.prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
      this.position = this.prefs.getInt("ccenter_appPosition", 1);
      this.lastOrientation = getResources().getConfiguration().orientation;

      sidebarTab = new SidebarTabView(this);
      sidebarPanel = new ControlPanelView(this);

      this.displayState = 1;

      // Registered before startForegroundNotification runs, so its lazy prefs branch is skipped on
      // this path.
      this.prefs.registerOnSharedPreferenceChangeListener(this);
      this.prefsEditor = this.prefs.edit();
      initialized = true;
      startForegroundNotification();
      // Ends in state 2 with the tab parked.
      collapseSidebar();


    }
  }

  @Override
  public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {

    if (key.equals("ccenter_appToggle")) {
      final boolean enableApp = prefs.getBoolean("ccenter_appToggle", true);
      // Turning the toggle off marks the service disabled before stopping it. On Android O and
      // above only the foreground state and notification are dropped; below O the service stops
      // itself.
      if (!enableApp) {
        appDisabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          stopForeground(true);
        } else {
          stopSelf();
        }
      }
    } else if (key.equals("ccenter_appStyle")) {
      // No action needed.
    } else if (key.equals("ccenter_appBackground")) {
      final int appTheme = prefs.getInt("ccenter_appBackground", 3);
      sidebarTab.setTabColor(appTheme);
    } else if (key.equals("ccenter_appPosition")) {
      // The new position is stored immediately. After 500 ms both views are removed and rebuilt,
      // then restyled, refilled and collapsed.
      this.position = prefs.getInt("ccenter_appPosition", 1);
      final Handler handler = new Handler();
      final Runnable rebuildViews = new Runnable() {

        @Override
        public void run() {
          removeViewFromWindow(sidebarTab);
          removeViewFromWindow(sidebarPanel);
          sidebarTab = null;
          sidebarPanel = null;
          sidebarTab = new SidebarTabView(SidebarService.this);

          sidebarPanel = new ControlPanelView(SidebarService.this);

          startForegroundNotification();
          collapseSidebar();
        }

      };
      handler.postDelayed(rebuildViews, 500);


    } else if (key.equals("ccenter_appOrientation")) {
      // No action needed.
    } else if (key.equals("ccenter_controlName")) {
      // Rebuilds the slot list from the new JSON.
      loadShortcuts();
      loadShortcuts();
    } else if (key.equals("ccenter_openwindow")) {
      // No action needed.
    } else if (key.equalsIgnoreCase("ccenter_Recording")) {
      // No action needed.
    } else if (key.equalsIgnoreCase("ccenter_timeout")) {
      // No action needed.
    } else if (key.equalsIgnoreCase("ccenter_alpha")) {
      final Float appAlpha = prefs.getFloat("ccenter_alpha", 0.8f);
      sidebarTab.setTabAlpha(appAlpha);
    } else if (key.equalsIgnoreCase("ccenter_show")) {

      // Acts as a one-shot command: the panel expands, then the flag is written back to false.
      // That write fires this callback again with false, which does nothing.
      final boolean showPanel = prefs.getBoolean("ccenter_show", false);
      if (showPanel) {
        expandSidebar();
        this.prefsEditor.putBoolean("ccenter_show", false);
        this.prefsEditor.commit();
      }
    } else if (key.equalsIgnoreCase("ccenter_audio")) {
      this.audioEnabled = prefs.getBoolean("ccenter_audio", true);
    } else if (key.equalsIgnoreCase("ccenter_width")) {
      this.widthRatio = this.prefs.getFloat("ccenter_width", 0.3f);
      // Skipped until onCreate has finished setting up the views.
      if (initialized) {
        sidebarTab.resizeTab(this.widthRatio, this.screenSize, true);
      }
    } else if (key.equalsIgnoreCase("ccenter_height")) {
      this.heightRatio = this.prefs.getFloat("ccenter_height", 0.03f);
      if (initialized) {
        // Moves the tab to match the new ratio for each position. Position 1 keeps the origin and
        // sets the tab window's width to ratio × screen width, e.g. 0.05 × 1080 = 54.
        if (this.position == 2) {
          final LayoutParams params = this.layoutParams;
          params.x = (int) (this.screenSize.x - this.heightRatio * this.screenSize.x);
          params.y = 0;
          this.windowManager.updateViewLayout(sidebarTab, params);
        } else if (this.position == 1) {

          final LayoutParams params = this.layoutParams;
          params.x = 0;
          params.y = 0;
          params.width = (int) (this.heightRatio * this.screenSize.x);
          this.windowManager.updateViewLayout(sidebarTab, params);


        } else if (this.position == 0) {
          final LayoutParams params = this.layoutParams;
          params.y = (int) (this.screenSize.y - this.heightRatio * this.screenSize.y);
          this.windowManager.updateViewLayout(sidebarTab, params);
        }
        sidebarTab.resizeTab(this.heightRatio, this.screenSize, false);

      }
    }
  }

  // Collapses the panel when a system navigation key is pressed.
  public View.OnKeyListener keyListener = new View.OnKeyListener() {

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME
          || event.getKeyCode() == KeyEvent.KEYCODE_APP_SWITCH || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

        collapseSidebar();

      }


      return false;
    }

  };

  /**
   * Posted by collapseSidebar. It turns the stored projection grant into a MediaProjection and
   * mirrors the screen into an ImageReader, which ScreenshotSaver handles on the same handler.
   */
  public Runnable projectionStarter = new Runnable() {
    @Override
    public void run() {

      try {

        final MediaProjectionManager mpManager = (MediaProjectionManager)

            getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        final MediaProjection mediaProjection = mpManager.getMediaProjection(

            SidebarService.projectionResultCode, SidebarService.projectionIntent);
        final WindowManager windowManager = (WindowManager) SidebarService.this.context.getSystemService(Context.WINDOW_SERVICE);

        final Display mdisplay = windowManager.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        mdisplay.getMetrics(metrics);
        final Point size = new Point();
        mdisplay.getRealSize(size);
        final int width = size.x;
        final int captureWidth;

        // Captures at 60% of the real display size: a 1080×2340 screen gives a 648×1404 buffer.
        captureWidth = (int) (width * 0.6);
        final int height = size.y;
        final int captureHeight = (int) (height * 0.6);
        final int density = metrics.densityDpi;
        final int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC
            | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY;

        // RGBA_8888 with at most two buffered images: one can be read while the next frame is
        // written.
        final ImageReader imageReader = ImageReader.newInstance(captureWidth, captureHeight, PixelFormat.RGBA_8888, 2);
        final Handler handler = new Handler();

        // The virtual display renders straight into the reader's surface; each new frame then
        // reaches the ScreenshotSaver listener.
        final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
            captureWidth, captureHeight, density, flags, imageReader.getSurface(), null,
            handler);
        imageReader.setOnImageAvailableListener(new ScreenshotSaver(SidebarService.this, handler, mediaProjection, metrics), handler);

      } catch (final Exception e) {

        // Any failure, such as a missing grant, is logged and the capture is dropped.
        Log.i("mediaexception", e.getMessage());

      }

    }
  };
}
