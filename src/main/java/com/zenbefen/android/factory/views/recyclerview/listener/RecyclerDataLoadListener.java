package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Data callback of RecyclerViewLayout: isRefresh is true for a pull-to-refresh or startRefresh,
 * false for the next page.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener listener, boolean isRefresh);
}
