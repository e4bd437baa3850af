package com.zenbefen.android.factory.interfaces;

/**
 * The list view that asks for data; it is handed back to DataLoadListener.onLoadMore.
 */
public interface DataListView {
}
