package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * The list that asks for data; it is handed back to RecyclerDataLoadListener.onLoadMore.
 */
public interface RecyclerListener {
}
