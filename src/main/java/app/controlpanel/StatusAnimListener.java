package app.controlpanel;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Chains the status text's entrance and exit animations. Each showStatus call creates one, holding
 * the panel and the exit animation to play.
 */
public class StatusAnimListener implements Animation.AnimationListener {

    public final ControlPanelView panel;
    public final Animation exitAnimation;

    public StatusAnimListener(ControlPanelView panel, Animation exitAnimation) {
        this.panel = panel;
        this.exitAnimation = exitAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing when animation starts
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After entrance animation ends, wait 5 seconds before starting exit animation
        new Handler().postDelayed(new StatusRepeatRunnable(this), 5000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not used
    }
}
