package com.telranex.iohawk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Spinner that can change its selection without reporting it. Spinner reports a selection only
 * when it differs from the last one it reported, and it reports programmatic changes later, from a
 * posted callback. So the position set by the code is remembered, and a report of the remembered
 * position is the echo of a change made by the code: it is dropped. A user's pick differs from the
 * current selection and is passed on.
 */
public class JumpDefSpinner extends Spinner {

    private OnItemSelectedListener listener;
    // The selection the listener already knows about, or set without linkage. No initialiser:
    // Spinner's constructor may already call setAdapter.
    private int knownPosition;

    private final OnItemSelectedListener filter = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == knownPosition) {
                return;
            }
            knownPosition = position;
            if (listener != null) {
                listener.onItemSelected(parent, view, position, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            knownPosition = AdapterView.INVALID_POSITION;
            if (listener != null) {
                listener.onNothingSelected(parent);
            }
        }
    };

    public JumpDefSpinner(Context context) {
        super(context);
    }

    public JumpDefSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // The default selection a new adapter gets is not reported either.
        knownPosition = getSelectedItemPosition();
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        super.setOnItemSelectedListener(listener == null ? null : filter);
    }

    /**
     * Selects {@code position} without calling onItemSelected.
     */
    public void setSelectedWithOutLinkage(int position) {
        knownPosition = position;
        setSelection(position, false);
    }
}
