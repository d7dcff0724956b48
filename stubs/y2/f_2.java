package y2;

import android.content.Context;

/**
 * Plain stand-in for the ads SDK's ad size (minified name); a() gives a banner as wide as asked.
 */
public class f_2 {
    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp, 50);
    }
}
