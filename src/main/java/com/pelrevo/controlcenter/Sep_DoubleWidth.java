/*
 * Image view that keeps the width it is given and sets its height to one ninth of it, giving the
 * separator a fixed aspect ratio.
 */
package com.pelrevo.controlcenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Sep_DoubleWidth
        extends AppCompatImageView {

        public Sep_DoubleWidth(Context context, AttributeSet atts) {
            super(context, atts);
        }

        @Override
        public void onMeasure(int width, int height) {
            super.onMeasure(width, height);
            /* Use variable width for height dimension */
            int tempWidth = getMeasuredWidth();
            // This is integer division, so a view 900 px wide becomes 100 px tall.
            setMeasuredDimension(tempWidth, tempWidth / 9);
        }

}
