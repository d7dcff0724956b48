package com.pelrevo.controlcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical slider: a box whose lower part is filled to the value's share of max. Dragging sets
 * the value from the touch height and reports it through the listener.
 */
public class BoxedVertical extends View {
    // The brightness bar never sets a max, so the default is its 0..255 range.
    public int max = 255;
    public int value;
    public OnValuesChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF box = new RectF();

    /**
     * onPointsChanged reports each new value; the other two mark the start and end of a touch.
     */
    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical view, int value);

        void onStartTrackingTouch(BoxedVertical view);

        void onStopTrackingTouch(BoxedVertical view);
    }

    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        setValue(value);
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the touch point sets the value too
            case MotionEvent.ACTION_MOVE:
                int newValue = Math.round(max * (getHeight() - event.getY()) / Math.max(1, getHeight()));
                newValue = Math.max(0, Math.min(max, newValue));
                if (newValue != value) {
                    setValue(newValue);
                    if (listener != null) {
                        listener.onPointsChanged(this, value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = getWidth() / 4f;
        box.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(box, radius, radius, paint);
        box.top = getHeight() - getHeight() * (max == 0 ? 0 : (float) value / max);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, radius, radius, paint);
    }
}
