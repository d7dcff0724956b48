package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AppCompat's activity base, handing on to the platform Activity:
 * getSupportActionBar() wraps the platform action bar.
 */
public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
