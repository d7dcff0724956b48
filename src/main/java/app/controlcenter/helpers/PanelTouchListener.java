/*
 * Gives a touched view a press effect. It plays click_anim when a finger goes down and
 * click_anim_out when it lifts, and it never consumes the touch.
 */
package app.controlcenter.helpers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.pelrevo.controlcenter.R;

public class PanelTouchListener implements View.OnTouchListener {

    public Context Context;

    public PanelTouchListener(Context Context) {
        this.Context = Context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                v.startAnimation(AnimationUtils.loadAnimation(Context, R.anim.click_anim));
                break;
            // Other actions, including ACTION_MOVE and ACTION_CANCEL, start no animation.
            case MotionEvent.ACTION_UP:
                v.startAnimation(AnimationUtils.loadAnimation(Context, R.anim.click_anim_out));
                return false;
        }
        // Returning false for every action leaves the event to the view's own click and long-click
        // handling.
        return false;
    }
}
