package base;

import android.app.Activity;

/**
 * Stand-in for an outside activity base: the platform Activity.
 */
public class BaseActivity extends Activity {
}
