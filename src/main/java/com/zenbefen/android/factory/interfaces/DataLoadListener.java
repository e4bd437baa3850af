package com.zenbefen.android.factory.interfaces;

/**
 * Load callback of ListViewLayout: needRefresh is true for a pull-to-refresh, false for the next
 * page.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean needRefresh);
}
