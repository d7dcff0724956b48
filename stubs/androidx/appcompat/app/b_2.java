package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for AppCompat's AlertDialog under its minified name, built as a platform AlertDialog.
 * a_2 is its builder: field a holds the parameters, a() creates and b() shows.
 */
public class b_2 {
    public final AlertDialog dialog;

    public b_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        public final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public b_2 a() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(a.e)
                    .setMessage(a.g)
                    .setIcon(a.c)
                    .setPositiveButton(a.h, a.i)
                    .setNegativeButton(a.j, a.k)
                    .setView(a.u);
            if (a.r != null && a.v) {
                builder.setSingleChoiceItems(a.r, a.w, a.t);
            } else if (a.r != null) {
                builder.setItems(a.r, a.t);
            }
            return new b_2(builder.create());
        }

        public b_2 b() {
            b_2 alert = a();
            alert.show();
            return alert;
        }
    }
}
