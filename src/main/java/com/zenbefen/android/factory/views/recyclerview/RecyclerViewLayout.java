package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A vertical RecyclerView with a header row, a load-more footer row and full-size loading, empty
 * and failure states.
 * <ul>
 * <li>Refresh: pulling down past 60dp while the list is at its top (or while a state view shows),
 * or startRefresh(), calls onLoadMore(this, true). Pulling needs setPullRefreshEnable (on by
 * default) and enableRefresh (on by default) both true.</li>
 * <li>Load-more: while setPullLoadEnable(true) and rows are listed, scrolling the footer into view
 * or tapping it calls onLoadMore(this, false), once until the next showData/showEmpty/showFailure.</li>
 * <li>showData(true) shows the list; showData(false) with no rows shows the failure state;
 * showData right after showEmpty keeps the empty state while no rows are listed. The failure view
 * retries with a refresh when tapped.</li>
 * </ul>
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private static final int STATE_DATA = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_FAILURE = 3;

    private RecyclerView recyclerView;
    private TextView refreshHint;
    private FrameLayout footerView;
    private TextView footerText;
    private View loadingView;
    private TextView emptyView;
    private TextView failureView;

    private BaseSimpleRecycleAdapter adapter;
    private View headerView;
    private RecyclerDataLoadListener loadListener;
    private int state = STATE_DATA;
    private boolean pullRefreshEnable = true;
    private boolean refreshEnabled = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float pullStartY = Float.NaN;
    private boolean pulling;

    public RecyclerViewLayout(Context context) {
        super(context);
        init(context);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView newText(Context context, int textRes) {
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(0xff888888);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private void init(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The footer is attached only while it is laid out, i.e. on screen.
                if (dy > 0 && footerView.getParent() != null) {
                    loadMore();
                }
            }
        });

        footerView = new FrameLayout(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerText = newText(context, R.string.lists_load_more);
        footerView.addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

        refreshHint = newText(context, R.string.lists_pull_refresh);
        refreshHint.setBackgroundColor(0xf0f2f2f2);
        addView(refreshHint, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(36), dp(36)));
        loading.addView(newText(context, R.string.lists_loading));
        loadingView = loading;
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = newText(context, R.string.lists_empty);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        failureView = newText(context, R.string.lists_failure);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                startRefresh();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setState(STATE_DATA);
    }

    private void setState(int newState) {
        state = newState;
        recyclerView.setVisibility(newState == STATE_DATA ? VISIBLE : INVISIBLE);
        loadingView.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(newState == STATE_EMPTY ? VISIBLE : GONE);
        failureView.setVisibility(newState == STATE_FAILURE ? VISIBLE : GONE);
        refreshHint.setVisibility(refreshing && newState == STATE_DATA ? VISIBLE : GONE);
        updateFooter();
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getAdapterItemCount();
    }

    private void updateFooter() {
        boolean show = pullLoadEnable && getItemCount() > 0;
        footerText.setVisibility(show ? VISIBLE : GONE);
        footerText.setText(loadingMore ? R.string.lists_loading_more : R.string.lists_load_more);
    }

    private void loadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || loadListener == null
                || state != STATE_DATA || getItemCount() == 0) {
            return;
        }
        loadingMore = true;
        updateFooter();
        loadListener.onLoadMore(this, false);
    }

    public void startRefresh() {
        if (loadListener == null) {
            return;
        }
        refreshing = true;
        loadingMore = false;
        refreshHint.setText(R.string.lists_refreshing);
        refreshHint.setVisibility(state == STATE_DATA ? VISIBLE : GONE);
        loadListener.onLoadMore(this, true);
    }

    private boolean atTop() {
        return state != STATE_DATA || !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean canPull = pullRefreshEnable && refreshEnabled && loadListener != null
                && !refreshing && state != STATE_LOADING;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                pullStartY = canPull && atTop() ? ev.getY() : Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canPull) {
                    break;
                }
                if (Float.isNaN(pullStartY) && atTop()) {
                    pullStartY = ev.getY();
                }
                float dy = Float.isNaN(pullStartY) ? 0 : ev.getY() - pullStartY;
                pulling = dy > 0 && atTop();
                if (pulling) {
                    refreshHint.setText(dy >= dp(60) ? R.string.lists_release_refresh : R.string.lists_pull_refresh);
                    refreshHint.setVisibility(VISIBLE);
                } else {
                    refreshHint.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = pulling && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getY() - pullStartY >= dp(60);
                pulling = false;
                pullStartY = Float.NaN;
                if (release && canPull) {
                    startRefresh();
                } else if (!refreshing) {
                    refreshHint.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void enableRefresh(boolean enable) {
        refreshEnabled = enable;
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setHeaderView(headerView);
            adapter.setFooterView(footerView);
        }
        recyclerView.setAdapter(adapter);
        updateFooter();
    }

    public void setDivider(RecyclerView.ItemDecoration divider) {
        recyclerView.addItemDecoration(divider);
    }

    public void setHeaderView(View header) {
        headerView = header;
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

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    private void stopLoading() {
        refreshing = false;
        loadingMore = false;
    }

    public void showData(boolean flag) {
        stopLoading();
        if (state == STATE_EMPTY && getItemCount() == 0) {
            setState(STATE_EMPTY);
        } else {
            setState(!flag && getItemCount() == 0 ? STATE_FAILURE : STATE_DATA);
        }
    }

    public void showEmpty() {
        stopLoading();
        setState(STATE_EMPTY);
    }

    public void showFailure() {
        stopLoading();
        setState(STATE_FAILURE);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }
}
