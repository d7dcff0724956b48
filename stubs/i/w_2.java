package i;

import android.app.ActionBar;

/**
 * Stand-in for AppCompat's action bar under its minified name; e is the platform action bar.
 */
public class w_2 {
    public final ActionBar e;

    public w_2(ActionBar actionBar) {
        this.e = actionBar;
    }
}
