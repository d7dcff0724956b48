package com.getkeepsafe.taptargetview;

import android.view.View;

/**
 * Stand-in for TapTargetView's target: the view to point at and its title.
 */
public class TapTarget {
    public final View view;
    public final CharSequence title;

    public TapTarget(View view, CharSequence title) {
        this.view = view;
        this.title = title;
    }

    public static TapTarget forView(View view, CharSequence title) {
        return new TapTarget(view, title);
    }
}
