package i;

import android.app.Activity;

/**
 * Stand-in for AppCompat's activity base under its minified name, handing on to the platform
 * Activity: x() gives the action bar, s.a() runs the default back behaviour.
 */
public class h_2 extends Activity {
    public final BackDispatcher s = new BackDispatcher();

    public w_2 x() {
        return new w_2(getActionBar());
    }

    public class BackDispatcher {
        public void a() {
            h_2.super.onBackPressed();
        }
    }
}
