/*
 * Image view that makes itself square by reusing its measured width as its height, and records
 * that width in side.
 */
package com.pelrevo.controlcenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Square_Image
        extends AppCompatImageView {
    public int side;

    public Square_Image(Context contxt, AttributeSet atrs) {
        super(contxt, atrs);
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        side = getMeasuredWidth();
        height = getMeasuredHeight();
        // For example, a 120 by 80 measurement becomes 120 by 120.
        setMeasuredDimension(side, side);
    }
}
