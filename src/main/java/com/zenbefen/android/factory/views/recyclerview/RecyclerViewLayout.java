/*
 * Puts a RecyclerView with a vertical LinearLayoutManager into the PullListLayout container and
 * stacks a loading view and an empty-text view over it, which setState shows or hides. The
 * overrides hasLoadCall, load, getItemCount and retry answer from the listener and the adapter
 * held here. load passes the refresh flag on to the RecyclerDataLoadListener given by
 * setListLoadCall. setAdapter hands both the stored header and the footer view to the adapter, so
 * a header set before it is kept.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.PullListLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A vertical RecyclerView with a header row, a load-more footer row and full-size loading, empty
 * and failure states; refresh, load-more and the states work as PullListLayout describes.
 * startRefresh() refreshes too; pulling needs setPullRefreshEnable/enableRefresh (on by default).
 * Load-more starts when the footer scrolls into view. The failure view shows the loading state
 * while it retries.
 */
public class RecyclerViewLayout extends PullListLayout implements RecyclerListener {
    private RecyclerView recyclerView;
    private View loadingView;
    private TextView emptyView;

    private BaseSimpleRecycleAdapter adapter;
    private View headerView;
    /**
     * Receives every load call; while it is null, hasLoadCall reports false.
     */
    private RecyclerDataLoadListener loadListener;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addList(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The footer is attached only while it is laid out, i.e. on screen.
                if (dy > 0 && footerView.getParent() != null) {
                    // Only downward scrolls (dy > 0) trigger it; upward scrolls and the zero-delta
                    // calls that follow a layout do not.
                    loadMore();
                }
            }
        });

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        // A 36 dp spinner above the loading text.
        loading.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(36), dp(36)));
        loading.addView(newText(context, R.string.lists_loading));
        loadingView = loading;
        // Added after the list with full-size params, so when visible it is drawn over the list.
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = newText(context, R.string.lists_empty);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Both overlays start hidden.
        setState(STATE_DATA);
    }

    @Override
    protected void setState(int newState) {
        // The base state is set first; only STATE_LOADING shows the spinner view and only
        // STATE_EMPTY shows the empty text, so any other state hides both.
        super.setState(newState);
        loadingView.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(newState == STATE_EMPTY ? VISIBLE : GONE);
    }

    @Override
    protected int getItemCount() {
        // Counts data rows only, without header and footer, and is 0 before setAdapter.
        return adapter == null ? 0 : adapter.getAdapterItemCount();
    }

    @Override
    protected boolean hasLoadCall() {
        return loadListener != null;
    }

    @Override
    protected void load(boolean refresh) {
        // The listener receives this layout and whether the load is a refresh.
        loadListener.onLoadMore(this, refresh);
    }

    @Override
    protected void retry() {
        // The loading state is set first, so the spinner shows while the refresh runs.
        showLoading();
        refresh();
    }

    public void startRefresh() {
        refresh();
    }

    public void enableRefresh(boolean enable) {
        // Shares its field with setPullRefreshEnable.
        refreshEnabled = enable;
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        // The header stored by setHeaderView goes over here, and a null header means no header
        // row.
        adapter.setHeaderView(headerView);
        adapter.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        updateFooter();
    }

    public void setDivider(RecyclerView.ItemDecoration divider) {
        // Adds rather than replaces, so two calls stack two decorations.
        recyclerView.addItemDecoration(divider);
    }

    public void setHeaderView(View header) {
        headerView = header;
        // Before setAdapter the header is only stored, and setAdapter applies it.
        if (adapter != null) {
            adapter.setHeaderView(header);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    /** The same switch as enableRefresh (the callers only ever turn it on). */
    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public void showEmpty() {
        // Loading is stopped, and then the empty text shows while the spinner is hidden.
        stopLoading();
        setState(STATE_EMPTY);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }
}
