// Stand-in for com.innovattic.rangeseekbar.RangeSeekBar (Innovattic range-seek-bar), which no
// registry reached here serves. A horizontal bar with two thumbs over 0..100 that the user drags;
// it draws the bar and reports drags to its SeekBarChangeListener. Only the members the app calls.
package com.innovattic.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface SeekBarChangeListener {
        void onStartedSeeking();

        void onValueChanged(int minThumbValue, int maxThumbValue);

        void onStoppedSeeking();
    }

    private static final int MAX = 100;

    private int minThumbValue = 0;
    private int maxThumbValue = MAX;
    private boolean draggingMin;
    private SeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // The attributes reach View only; the library view reads its own styled attributes from
        // them.
        super(context, attrs);
    }

    public int getMinThumbValue() {
        return minThumbValue;
    }

    public int getMaxThumbValue() {
        return maxThumbValue;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        float r = thumbRadius();
        return r + (getWidth() - 2 * r) * value / MAX;
    }

    private int valueAt(float x) {
        float r = thumbRadius();
        float usable = getWidth() - 2 * r;
        if (usable <= 0) return 0;
        int value = Math.round((x - r) * MAX / usable);
        return Math.max(0, Math.min(MAX, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius() / 2);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(xOf(0), y, xOf(MAX), y, paint);
        paint.setColor(0xFF1976D2);
        canvas.drawLine(xOf(minThumbValue), y, xOf(maxThumbValue), y, paint);
        canvas.drawCircle(xOf(minThumbValue), y, thumbRadius(), paint);
        canvas.drawCircle(xOf(maxThumbValue), y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is dragged; on a tie the side of the touch decides.
                draggingMin = Math.abs(value - minThumbValue) < Math.abs(value - maxThumbValue)
                        || (minThumbValue == maxThumbValue && value < minThumbValue);
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartedSeeking();
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(value);
                if (listener != null) listener.onStoppedSeeking();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStoppedSeeking();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(int value) {
        int oldMin = minThumbValue, oldMax = maxThumbValue;
        if (draggingMin) minThumbValue = Math.min(value, maxThumbValue);
        else maxThumbValue = Math.max(value, minThumbValue);
        if (oldMin != minThumbValue || oldMax != maxThumbValue) {
            invalidate();
            if (listener != null) listener.onValueChanged(minThumbValue, maxThumbValue);
        }
    }
}
