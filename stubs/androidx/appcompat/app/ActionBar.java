package androidx.appcompat.app;

/**
 * Stand-in for AppCompat's action bar: hands the title on to the platform action bar.
 */
public class ActionBar {
    public final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }
}
