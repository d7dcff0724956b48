/*
 * Draws the edge tab the sidebar is pulled out from and moves its overlay window. The
 * SidebarService's position picks the layout and drawable: 2 uses the right-hand tab, 1 the
 * left-hand tab and 0 the bottom tab, and most methods branch on that same value. slideTab adds
 * the view to the window and slides it in, or slides it out and then removes it; resizeTab,
 * setTabAlpha and setTabColor restyle the tab image. Touches drag the window by editing the
 * service's shared layout params, and a drag past 25 pixels stretches the window to full screen
 * and expands the sidebar. Orientation changes recompute those params' gravity and offsets.
 */
package app.controlpanel;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrevo.controlcenter.R;
import com.pelrevo.controlcenter.sidebar.SidebarService;

@SuppressLint("ViewConstructor")
public class SidebarTabView extends LinearLayout {

  /**
   * Owner of the state this view reads and writes: position, animDelay, the touch fields,
   * layoutParams and windowManager.
   */
  public final SidebarService sidebar;
  /**
   * Stays null for any position other than 0, 1 or 2, so the methods that use it expect one of
   * those three values.
   */
  public ImageView tabImage;

  public SidebarTabView(SidebarService mainServiceReference) {
    super(mainServiceReference);
    sidebar = mainServiceReference;
    if (sidebar.position == 2) {
      inflate(sidebar, R.layout.sidebar_hiddencordinator, this);
      tabImage = findViewById(R.id.button1);
      tabImage.setImageResource(R.drawable.tab_right_hidden);
    } else if (sidebar.position == 1) {
      inflate(sidebar, R.layout.sidebar_hiddencordinator, this);
      tabImage = findViewById(R.id.button1);
      tabImage.setImageResource(R.drawable.tab_left_hidden);
    } else if (sidebar.position == 0) {
      inflate(sidebar, R.layout.sidebar_hiddencordinatorbottom, this);
      tabImage = findViewById(R.id.button1);
      tabImage.setImageResource(R.drawable.tab_bottom_hidden);
    }
  }

  /**
   * Shows or hides the tab. Showing adds the view to the window first. In portrait it then slides
   * tabImage in from fully past its edge: RELATIVE_TO_PARENT 1.0 is one parent width to the right,
   * -1.0 one to the left, and for the bottom tab one parent height down. In landscape the view is
   * added with no animation.
   */
  public void slideTab(boolean visible) {
    int orientation = getResources().getConfiguration().orientation;
    Animation anim;
    if (visible) {
      if (((sidebar.position == 2) || (sidebar.position == 1))
          && (orientation == Configuration.ORIENTATION_PORTRAIT)) {
        sidebar.addViewToWindow(this);
        anim = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, sidebar.position == 2 ? 1.0f : -1.0f,
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.ABSOLUTE, 0,
            Animation.ABSOLUTE, 0);
        anim.setDuration(sidebar.animDelay);
        tabImage.startAnimation(anim);
      } else if (sidebar.position == 0
          && (orientation == Configuration.ORIENTATION_PORTRAIT)) {
        sidebar.addViewToWindow(this);
        anim = new TranslateAnimation(
            Animation.ABSOLUTE, 0,
            Animation.ABSOLUTE, 0,
            Animation.RELATIVE_TO_PARENT, 1.0f,
            Animation.RELATIVE_TO_PARENT, 0);
        anim.setDuration(sidebar.animDelay);
        tabImage.startAnimation(anim);
      } else if (((sidebar.position == 2) || (sidebar.position == 1))
          && orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sidebar.addViewToWindow(this);
      } else if (sidebar.position == 0
          && orientation == Configuration.ORIENTATION_LANDSCAPE) {
        sidebar.addViewToWindow(this);
      }
      setOnKeyListener(null);
    } else {
      // Hiding ignores orientation and plays the reverse slide. The view is removed from the
      // window only in onAnimationEnd, because removing it earlier would cut the animation off.
      if ((sidebar.position == 2) || (sidebar.position == 1)) {
        anim = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, sidebar.position == 2 ? 1.0f : -1.0f,
            Animation.ABSOLUTE, 0,
            Animation.ABSOLUTE, 0);
        anim.setDuration(sidebar.animDelay);
        anim.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            sidebar.removeViewFromWindow(SidebarTabView.this);
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
        tabImage.startAnimation(anim);
      } else if (sidebar.position == 0) {
        anim = new TranslateAnimation(
            Animation.ABSOLUTE, 0,
            Animation.ABSOLUTE, 0,
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 1.0f);
        anim.setDuration(sidebar.animDelay);
        anim.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            sidebar.removeViewFromWindow(SidebarTabView.this);
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
        tabImage.startAnimation(anim);
      }
    }
  }

  /**
   * Sets one dimension of the tab image to a fraction of the screen, chosen by position and
   * orientation. For example, a side tab in portrait with size.y 2000 and heightRatio 0.25 gets
   * height 500. The new size takes effect through the requestLayout call.
   */
  public void resizeTab(float heightRatio, Point size, boolean isPoritrait) {
    if ((sidebar.position == 2) || (sidebar.position == 1)) {
      if (!isPoritrait) {
        tabImage.getLayoutParams().width = (int) (size.x * heightRatio);
      } else {
        tabImage.getLayoutParams().height = (int) (size.y * heightRatio);
      }
    } else if (sidebar.position == 0) {
      if (isPoritrait) {
        tabImage.getLayoutParams().width = (int) (size.x * heightRatio);
      } else {
        tabImage.getLayoutParams().height = (int) (size.y * heightRatio);
      }
    }
    tabImage.requestLayout();
  }

  public void setMarginFromTop(int marginDp) {
    WindowManager.LayoutParams lp =
        (WindowManager.LayoutParams) getLayoutParams();
  }

  /**
   * Only the side tabs take the alpha; the bottom tab keeps its current alpha.
   */
  public void setTabAlpha(float alpha) {
    if ((sidebar.position == 2) || (sidebar.position == 1)) {
      tabImage.setAlpha(alpha);
    }
  }

  /**
   * Indices 1 to 8 tint the tab drawable with a fixed colour, and SRC_IN keeps the drawable's
   * shape while replacing its colours. Any other index leaves the current filter as it is.
   */
  public void setTabColor(int index) {
    if (index == 1) {
      tabImage.getDrawable().setColorFilter(Color.parseColor("#1abc9c"),
          PorterDuff.Mode.SRC_IN);
    } else if (index == 2) {
      tabImage.getDrawable().setColorFilter(Color.parseColor("#2ecc71"),
          PorterDuff.Mode.SRC_IN);
    } else if (index == 3) {
      tabImage.getDrawable().setColorFilter(Color.parseColor("#3498db"),
          PorterDuff.Mode.SRC_IN);
    } else if (index == 4) {
      tabImage.getDrawable().setColorFilter(Color.parseColor("#9b59b6"),
          PorterDuff.Mode.SRC_IN);
    } else if (index == 5) {
      tabImage.getDrawable().setColorFilter(Color.parseColor("#34495e"),
          PorterDuff.Mode.SRC_IN);
    } else if (index == 6) {
      tabImage.getDrawable().setColorFilter(Color.parseColor("#f39c12"),
          PorterDuff.Mode.SRC_IN);
    } else if (index == 7) {
      tabImage.getDrawable().setColorFilter(Color.parseColor("#e74c3c"),
          PorterDuff.Mode.SRC_IN);
    } else if (index == 8) {
      tabImage.getDrawable().setColorFilter(Color.parseColor("#bdc3c7"),
          PorterDuff.Mode.SRC_IN);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    //noinspection ResourceType
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        tabImage.setImageState(new int[]{android.R.attr.state_pressed}, false);
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        tabImage.setImageState(new int[]{android.R.attr.state_empty}, false);
    }
    // A down clears busy and records the start point; lastTouch starts equal to it, so the
    // distance test begins at zero.
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      sidebar.busy = false;
      sidebar.startTouchY = ev.getRawY();
      sidebar.startTouchX = ev.getRawX();
      sidebar.lastTouchY = sidebar.startTouchY;
      sidebar.lastTouchX = sidebar.startTouchX;
    } else if (action == MotionEvent.ACTION_MOVE && !sidebar.busy) {
      try {
        Log.i("values ", ev.getRawX() + " " + ev.getRawY());
        // Side tabs follow the finger's raw x with y pinned to 0, until busy is set.
        if ((sidebar.position == 2) || (sidebar.position == 1)) {
          sidebar.lastTouchX = sidebar.layoutParams.x;
          sidebar.layoutParams.x = (int) ev.getRawX();
          sidebar.layoutParams.y = 0;
          sidebar.lastTouchX = ev.getRawX();
        } else if (sidebar.position == 0) {
          float rawY = ev.getRawY();
          float tabY = sidebar.layoutParams.y;
          // the bottom tab only follows the finger upwards
          if (rawY < tabY) {
            sidebar.lastTouchY = tabY;
            // For example, a tab at y 1800 and a finger at 1790 give deltaY 10, so the window
            // moves to 1790; a finger below the tab leaves the window where it is.
            int deltaY = (int) (tabY - ev.getRawY());
            sidebar.layoutParams.y -= deltaY;
            sidebar.lastTouchY = ev.getRawY();
          }
        }
        // Exceptions from the move are swallowed, and the distance check below still runs.
        sidebar.windowManager.updateViewLayout(SidebarService.sidebarTab, sidebar.layoutParams);
      } catch (Exception ignored) {
      }
      // once moved far enough, stretch the window over the whole screen and open the sidebar
      if (Math.abs(sidebar.lastTouchY - sidebar.startTouchY) > 25.0f
          || Math.abs(sidebar.lastTouchX - sidebar.startTouchX) > 25.0f) {
        // Setting busy stops further moves and any second expand until the next down. For example,
        // a start x of 500 and a finger at 530 give 30 > 25.
        sidebar.busy = true;
        // params is the service's layoutParams object itself, so these full-screen values stay in
        // the shared params. x is reset only for side tabs, so the bottom tab keeps its x.
        WindowManager.LayoutParams params = sidebar.layoutParams;
        params.y = 0;
        params.height = sidebar.screenSize.y;
        params.width = sidebar.screenSize.x;
        if ((sidebar.position == 2) || (sidebar.position == 1)) {
          params.x = 0;
        }
        sidebar.windowManager.updateViewLayout(SidebarService.sidebarTab, params);
        sidebar.expandSidebar();
      }
    }
    // Returning true claims every event, the down included, so the rest of the gesture keeps
    // coming to this view.
    return true;
  }

  /**
   * Re-anchors the window for the new orientation from the service's screenSize and heightRatio,
   * then applies the params. For example, a position 2 tab in portrait with screenSize.x 1080 and
   * heightRatio 0.1 gets x = 1080 - 108 = 972. For position 1 only the gravity changes.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    //noinspection ResourceType
    super.onConfigurationChanged(newConfig);
    Configuration config = sidebar.getResources().getConfiguration();
    int orientation = config.orientation;

    String TAG;
    if ((sidebar.position == 2) && (orientation == Configuration.ORIENTATION_PORTRAIT)) {
      sidebar.layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
      sidebar.layoutParams.x = (int) (sidebar.screenSize.x - (sidebar.screenSize.x * sidebar.heightRatio));

    } else if ((sidebar.position == 1) && (orientation == Configuration.ORIENTATION_PORTRAIT)) {
      sidebar.layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
    } else if ((sidebar.position == 0) && (orientation == Configuration.ORIENTATION_PORTRAIT)) {
      sidebar.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      // Measured from the top-left, y puts the bottom tab heightRatio of the screen height above
      // the bottom edge, for example 2000 - 200 = 1800.
      sidebar.layoutParams.y = (int) (sidebar.screenSize.y - (sidebar.screenSize.y * sidebar.heightRatio));
      TAG = "bottom";
      Log.i(TAG, sidebar.layoutParams.y + " - " + sidebar.screenSize.y);
    } else if ((sidebar.position == 2) && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
      sidebar.layoutParams.x = (int) (sidebar.screenSize.y - (sidebar.screenSize.x * sidebar.heightRatio));
      sidebar.layoutParams.y = 0;

      TAG = "ccenter_tag";
      Log.i(TAG, sidebar.layoutParams.x + " " + sidebar.layoutParams.y + " " + sidebar.layoutParams.width + " " + sidebar.layoutParams.height);

    } else if ((sidebar.position == 1) && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
      sidebar.layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
    } else if ((sidebar.position == 0) && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
      sidebar.layoutParams.x = 0;
      sidebar.layoutParams.y = (int) (sidebar.screenSize.x - (sidebar.screenSize.y * sidebar.heightRatio));
    }
    // Applied for every orientation, even when no branch above matched.
    sidebar.windowManager.updateViewLayout(this, sidebar.layoutParams);
  }

}
