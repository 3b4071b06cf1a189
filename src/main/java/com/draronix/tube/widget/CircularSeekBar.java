/*
 * Custom view that draws a stroked ring with a progress arc and a short pointer arc, and maps
 * touches to a progress value from their angle around the centre. setProgress clamps every value
 * into 0..max, calls the listener and redraws. onDraw derives the sweep from progress and max, and
 * onTouchEvent derives progress from the touch angle, so the two mappings are inverse to each
 * other.
 */
package com.draronix.tube.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar: a ring whose arc from the top, clockwise, shows progress / max. Dragging around
 * the ring sets the progress.
 */
public class CircularSeekBar extends View {
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    /**
     * The paints are built during field initialisation, which runs after the View constructor, so
     * getResources is available for the 12 dp stroke width.
     */
    private final Paint circlePaint = paint(0xFF212121), progressPaint = paint(0xFFFF1744), pointerPaint = paint(0xFFDB002B);
    private final RectF oval = new RectF();
    private int max = 100, progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        super(context);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setColor(color);
        return p;
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Example: with max 100, a value of 130 becomes 100 and -5 becomes 0. The listener is
        // called even when the value did not change.
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the ring inside the view bounds, since the
        // stroke is centred on the oval.
        float inset = circlePaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Example: progress 25 of 100 gives a 90 degree sweep from the top (-90) to three o'clock.
        // A max of 0 draws no progress instead of dividing by zero.
        float sweep = max > 0 ? 360f * progress / max : 0;
        canvas.drawArc(oval, 0, 360, false, circlePaint);
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        // A one-degree arc with round caps shows as a dot at the end of the progress arc.
        canvas.drawArc(oval, -90 + sweep, 1, false, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // atan2 of (dx, -dy) measures the angle clockwise from twelve o'clock: a touch right of
        // centre gives 90, and one left of centre gives -90.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this);
        }
        // Negative angles are moved into 0..360, so the left-of-centre touch becomes 270, which
        // gives progress 75 with max 100. Every action, including move and cancel, updates
        // progress.
        setProgress((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * max), true);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        // Returning true claims the gesture, so move and up events keep arriving.
        return true;
    }
}
