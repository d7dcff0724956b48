package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for AppCompat's AlertController; b_2 holds the dialog parameters under their minified
 * names.
 */
public class AlertController {
    public static class b_2 {
        public int c;
        public CharSequence e;
        public CharSequence g;
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        public CharSequence j;
        public DialogInterface.OnClickListener k;
        public CharSequence[] r;
        public DialogInterface.OnClickListener t;
        public View u;
        public boolean v;
        public int w = -1;
    }
}
