package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base adapter of ListViewLayout lists. The subclass keeps the rows: appendData adds a page and
 * clearData empties the list, each followed by notifyDataSetChanged.
 */
public abstract class DataListAdapter extends BaseAdapter {

    public DataListAdapter() {
    }

    public abstract void appendData(ArrayList list);

    public abstract void clearData();

    /**
     * The rows live in the subclass, which exposes no accessor, so no row object is known here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
