/*
 * Draws a faint full track and, over it, a coloured arc whose length follows the value given to
 * setCurrent; setCurrent stores the value and asks for a redraw, and onDraw turns it into degrees.
 */
package com.telranex.iohawk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telranex.iohawk.R;

/**
 * Speed arc behind the dial. It follows the needle: 3 degrees per unit, starting 120 degrees left
 * of the top, over a 240 degree track.
 */
public class CircleProgressView extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so 150 is 120 degrees anticlockwise of the
     * top, and a 240 degree sweep ends at 30, symmetric about the top.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_MAX = 240f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float current;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.dial_blue));
    }

    /**
     * Sets the speed shown by the arc and redraws.
     */
    public void setCurrent(float current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = arcPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the whole stroke inside the view; the oval fills the
        // view, so it is a circle only in a square view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_MAX, false, trackPaint);
        // Three degrees per unit, clamped to 0..240: 40 reaches the top (120 degrees), 80 or more
        // fills the track, and negative values draw no arc.
        float sweep = Math.max(0, Math.min(SWEEP_MAX, current * 3));
        if (sweep > 0) {
            canvas.drawArc(oval, START_ANGLE, sweep, false, arcPaint);
        }
    }
}
