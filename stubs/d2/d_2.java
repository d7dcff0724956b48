package d2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plain stand-in for a tap-target overlay (minified name): a dimmed layer over the activity with
 * one target. A tap on the target calls the listener's a, a tap beside it b; b(boolean) dismisses.
 */
public class d_2 extends FrameLayout {
    public final l_2 listener;

    public d_2(Activity activity, CharSequence title, l_2 listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(0xCC000000);
        TextView target = new TextView(activity);
        target.setText(title);
        target.setTextColor(Color.WHITE);
        target.setBackgroundColor(0xFF1565C0);
        target.setPadding(48, 48, 48, 48);
        target.setOnClickListener(v -> listener.a(this));
        setOnClickListener(v -> listener.b(this));
        addView(target, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void b(boolean tappedTarget) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public abstract static class l_2 {
        public void a(d_2 view) {
            view.b(true);
        }

        public void b(d_2 view) {
            view.b(false);
        }
    }
}
