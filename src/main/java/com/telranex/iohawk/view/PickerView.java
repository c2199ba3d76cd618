/*
 * Shows a list of strings as rows a fifth of the view's height tall, centred on the selected
 * entry. Touch drags build up an offset; each half row dragged past changes the selection and
 * takes a row off the offset. onDraw places every entry from the selection and the offset, and
 * lifting the finger drops the offset so the selection snaps to the middle.
 */
package com.telranex.iohawk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telranex.iohawk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: dragging up or down moves through the entries; the selected one is drawn large
 * in the middle, its neighbours smaller and fainter above and below.
 */
public class PickerView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private List<String> data = new ArrayList<>();
    private int currentSelected;
    // Drag distance not yet turned into a change of selection.
    private float offset;
    private float lastY;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = 24 * getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.main_style_color));
    }

    public void setData(List<String> data) {
        this.data = data;
        // A new list always starts at its first entry, with no drag left over.
        currentSelected = 0;
        offset = 0;
        invalidate();
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - currentSelected) * rowHeight + offset;
            // Distance from the middle in rows; entries more than 2.5 rows away are skipped.
            float distance = Math.abs(y - centerY) / rowHeight;
            if (distance > VISIBLE_ROWS / 2f) {
                continue;
            }
            // Size shrinks by a quarter per row: 1 in the middle, 0.75 one row off, 0.5 two rows
            // off.
            float scale = 1 - distance * 0.25f;
            textPaint.setTextSize(maxTextSize * scale);
            textPaint.setAlpha((int) (255 * Math.max(0.2f, scale)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // drawText takes a baseline, so subtracting the midpoint of ascent and descent centres
            // the glyphs on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings earlier entries to the middle, dragging up later ones.
                while (offset > rowHeight / 2 && currentSelected > 0) {
                    currentSelected--;
                    offset -= rowHeight;
                }
                while (offset < -rowHeight / 2 && currentSelected < data.size() - 1) {
                    currentSelected++;
                    offset += rowHeight;
                }
                // At either end the remainder is clamped to half a row, so the list moves at most
                // that far past its end.
                offset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the move and up events coming to this
        // view.
        return true;
    }
}
