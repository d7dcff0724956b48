/*
 * Image view whose measured height is one nineteenth of its measured width, giving a thin
 * separator that scales with it.
 */
package com.pelrevo.controlcenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Sep_FullWidth
        extends AppCompatImageView {

    public Sep_FullWidth(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        /* Use variable width for height dimension */
        int tempWidth = getMeasuredWidth();
        // Integer division truncates: 380 px wide gives 20, and any width under 19 gives 0.
        setMeasuredDimension(tempWidth, tempWidth / 19);
    }

}
