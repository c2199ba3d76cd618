/*
 * Each row is one TextView, reused when the list view offers a recycled one, and filled with the
 * item's address title.
 */
package com.telranex.iohawk.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bean.MapSearchResultItem;

import java.util.ArrayList;

/**
 * Destination search results: one row per place, showing its name. It shows the caller's list
 * itself, so changes to that list appear after notifyDataSetChanged.
 */
public class PosSearchedAdapter extends BaseAdapter {

    /**
     * The caller's list itself is held, not a copy; a null list makes getCount throw.
     */
    private final ArrayList<MapSearchResultItem> items;
    private final Context context;

    public PosSearchedAdapter(ArrayList<MapSearchResultItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_pos_searched must be a TextView, or this cast throws
        // ClassCastException.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_pos_searched, parent, false));
        textView.setText(items.get(position).getAddress_title());
        return textView;
    }
}
