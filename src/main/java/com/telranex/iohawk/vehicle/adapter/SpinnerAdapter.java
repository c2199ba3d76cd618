/*
 * Feeds a fixed array of titles to a spinner, using the same single-TextView row for the selected
 * item and for the drop-down list.
 */
package com.telranex.iohawk.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telranex.iohawk.R;

/**
 * Adapter of the mode spinners: one text row per title, in the spinner and in its drop-down.
 */
public class SpinnerAdapter extends BaseAdapter {

    /**
     * The array is kept as passed, so changing one of its elements changes what later rows show.
     */
    private final String[] titles;
    private final Context context;

    public SpinnerAdapter(String[] titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Requires item_spinner's root to be a TextView; a recycled view is reused as it is, and
        // only its text is reset.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false));
        textView.setText(titles[position]);
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegating makes the drop-down rows use item_spinner too, so both lists look alike.
        return getView(position, convertView, parent);
    }
}
