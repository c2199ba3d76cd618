// Stand-in for the RangeSeekBar widget library (com.jaygoo.widget, not served by the registry):
// a single-thumb seek bar with an indicator text drawn above the thumb. The range is 0 to
// android:max from the layout (default 100). Dragging reports onRangeChanged with
// isFromUser=true; setProgress reports it with isFromUser=false.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final float max;
    private float progress;
    private String indicatorText = "";
    private OnRangeChangedListener listener;

    private final float density = getResources().getDisplayMetrics().density;
    private final float thumbRadius = 10 * density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range comes from android:max with a default of 100, whereas the library reads its
        // range from its own rsb_min and rsb_max attributes.
        max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(0xFF2196F3);
        progressPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        invalidate();
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private void setValue(float value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        invalidate();
        if (listener != null) {
            // The right value passed to the listener is always max, so only the left value carries
            // the progress.
            listener.onRangeChanged(this, progress, max, fromUser);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + textPaint.getTextSize() + 4 * density + 2 * thumbRadius + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float left = trackLeft();
        float x = left + (trackRight() - left) * (max > 0 ? progress / max : 0);
        canvas.drawLine(left, cy, trackRight(), cy, trackPaint);
        canvas.drawLine(left, cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, thumbRadius, progressPaint);
        canvas.drawText(indicatorText, x, cy - thumbRadius - 4 * density, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = trackRight() - trackLeft();
        float value = width > 0 ? (event.getX() - trackLeft()) / width * max : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                moveTo(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveTo(value);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    // A drag reports only when the value really changes.
    private void moveTo(float value) {
        if (Math.max(0, Math.min(max, value)) != progress) {
            setValue(value, true);
        }
    }
}
