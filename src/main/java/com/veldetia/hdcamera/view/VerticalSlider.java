/*
 * Draws a vertical track with a blue fill from the bottom up to a white thumb. It turns touch
 * positions into progress, 0 at the bottom and 1 at the top. Down and move events update the
 * progress and report it through onProgress; up and cancel report onFinish, the point at which a
 * caller applies the final value.
 */
package com.veldetia.hdcamera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A vertical slider, progress 0 at the bottom to 1 at the top, set by touching or dragging along it. */
public class VerticalSlider extends View {

    public interface OnProgressChangeListener {
        void onProgress(float progress);

        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setProgress does not clamp, so values outside 0..1 put the thumb outside the view; touches
     * are always clamped.
     */
    private float progress;
    private OnProgressChangeListener listener;

    public VerticalSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnSliderProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Progress is 1 minus y over the height: with a height of 400, y = 100 gives 0.75,
                // and y = -50 gives 1.125, clamped to 1.
                setProgress(Math.max(0f, Math.min(1f, 1f - event.getY() / getHeight())));
                if (listener != null) {
                    listener.onProgress(progress);
                }
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // onFinish carries no value; the listener reads getProgress for the final
                    // position.
                    listener.onFinish();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // Progress 0.8 puts the thumb 20% down from the top.
        float thumbY = getHeight() * (1f - progress);
        // The track is a sixth of the view's width thick, and the thumb's radius is a third of the
        // width.
        paint.setStrokeWidth(getWidth() / 6f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(x, 0, x, getHeight(), paint);
        paint.setColor(Color.parseColor("#00aeef"));
        // The blue segment is drawn over the grey track, from the thumb down to the bottom, and
        // the thumb is drawn last so it sits on top.
        canvas.drawLine(x, thumbY, x, getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, thumbY, getWidth() / 3f, paint);
    }
}
