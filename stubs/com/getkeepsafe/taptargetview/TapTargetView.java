/*
 * Centers a text target on a dimmed layer, where the library circles the given view.
 */
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plain stand-in for TapTargetView: a dimmed layer over the activity with one target showing the
 * target's title. A tap on the target calls the listener's onTargetClick, a tap beside it
 * onTargetCancel; dismiss(boolean) removes the layer.
 */
public class TapTargetView extends FrameLayout {
    public final Listener listener;

    public TapTargetView(Activity activity, TapTarget tapTarget, Listener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(0xCC000000);
        TextView target = new TextView(activity);
        target.setText(tapTarget.title);
        target.setTextColor(Color.WHITE);
        target.setBackgroundColor(0xFF1565C0);
        target.setPadding(48, 48, 48, 48);
        target.setOnClickListener(v -> listener.onTargetClick(this));
        setOnClickListener(v -> listener.onTargetCancel(this));
        addView(target, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Ignores the flag and removes at once; the library first plays an exit animation.
     */
    public void dismiss(boolean tappedTarget) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }
    }
}
