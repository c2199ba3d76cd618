/*
 * Draws a grey full ring and, over it, an arc from the top whose length is the progress given to
 * setProgress, clamped to 0..100, at 3.6 degrees per point.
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
 * Ring that fills clockwise from the top with a progress of 0 to 100.
 */
public class SelfCheckCircleView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public SelfCheckCircleView(Context context) {
        this(context, null);
    }

    public SelfCheckCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.main_style_color));
    }

    public void setProgress(int progress) {
        // Out-of-range values are pinned: -5 shows no arc, 150 a full ring.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        // The ring uses the largest square centred in the view, inset by half the stroke so the
        // stroke stays inside; in a 300 by 200 view it spans x 50..250 before the inset.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 is the top in canvas angles; a progress of 25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(oval, -90, progress * 3.6f, false, progressPaint);
    }
}
