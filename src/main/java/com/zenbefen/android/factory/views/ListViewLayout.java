package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with header views, an empty row, a load-more row and a failure state.
 * <ul>
 * <li>Refresh: pulling down past 60dp while the list is at its top calls onLoadMore(this, true).</li>
 * <li>Load-more: while setPullLoadEnable(true) and rows are listed, tapping the last row or
 * stopping a scroll with it in view calls onLoadMore(this, false), once until the next
 * showData/showFailure/stopListRefresh.</li>
 * <li>showData shows the list, with the empty row (setEmptyImage/setEmptyText) under the headers
 * while the adapter has no rows; showData(false) with no rows shows the failure state, which
 * refreshes when tapped.</li>
 * </ul>
 */
public class ListViewLayout extends FrameLayout implements DataListView {
    private ListView listView;
    private TextView refreshHint;
    private LinearLayout emptyRow;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView footerText;
    private TextView failureView;

    private BaseAdapter adapter;
    private DataLoadListener loadListener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private String refreshTime;
    private float pullStartY = Float.NaN;
    private boolean pulling;

    public ListViewLayout(Context context) {
        super(context);
        init(context);
    }

    public ListViewLayout(Context context, AttributeSet attrs) {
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
        listView = new ListView(context);
        listView.setDividerHeight(0);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        emptyRow = new LinearLayout(context);
        emptyRow.setOrientation(LinearLayout.VERTICAL);
        emptyRow.setGravity(Gravity.CENTER);
        emptyRow.setPadding(0, dp(40), 0, dp(40));
        emptyImage = new ImageView(context);
        emptyRow.addView(emptyImage);
        emptyText = newText(context, R.string.lists_empty);
        emptyRow.addView(emptyText);
        emptyRow.setVisibility(GONE);
        FrameLayout emptyBox = new FrameLayout(context);
        emptyBox.addView(emptyRow);
        listView.addFooterView(emptyBox, null, false);

        footerText = newText(context, R.string.lists_load_more);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        FrameLayout footerBox = new FrameLayout(context);
        footerBox.addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        listView.addFooterView(footerBox, null, false);

        refreshHint = newText(context, R.string.lists_pull_refresh);
        refreshHint.setBackgroundColor(0xf0f2f2f2);
        refreshHint.setVisibility(GONE);
        addView(refreshHint, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        failureView = newText(context, R.string.lists_failure);
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                failureView.setVisibility(GONE);
                listView.setVisibility(VISIBLE);
                startRefresh();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void updateFooter() {
        footerText.setVisibility(pullLoadEnable && getItemCount() > 0 ? VISIBLE : GONE);
        footerText.setText(loadingMore ? R.string.lists_loading_more : R.string.lists_load_more);
    }

    private void loadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || loadListener == null || getItemCount() == 0
                || failureView.getVisibility() == VISIBLE) {
            return;
        }
        loadingMore = true;
        updateFooter();
        loadListener.onLoadMore(this, false);
    }

    private void startRefresh() {
        if (loadListener == null) {
            return;
        }
        refreshing = true;
        loadingMore = false;
        refreshHint.setText(R.string.lists_refreshing);
        refreshHint.setVisibility(VISIBLE);
        loadListener.onLoadMore(this, true);
    }

    private boolean atTop() {
        return listView.getVisibility() != VISIBLE || !listView.canScrollVertically(-1);
    }

    private void showPullHint(boolean release) {
        String text = getResources().getString(release ? R.string.lists_release_refresh : R.string.lists_pull_refresh);
        if (!TextUtils.isEmpty(refreshTime)) {
            text += "  " + getResources().getString(R.string.lists_refresh_time, refreshTime);
        }
        refreshHint.setText(text);
        refreshHint.setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean canPull = loadListener != null && !refreshing;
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
                    showPullHint(dy >= dp(60));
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

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        updateFooter();
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
        emptyText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void setListLoadCall(DataLoadListener listener) {
        loadListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    /**
     * time: milliseconds as a string; shown as "MM-dd HH:mm" in the pull hint. Other text is shown
     * as given.
     */
    public void setRefreshTime(String time) {
        try {
            refreshTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            refreshTime = time;
        }
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void showData(boolean flag) {
        stopListRefresh(flag);
        boolean empty = getItemCount() == 0;
        if (!flag && empty) {
            showFailure();
            return;
        }
        failureView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        emptyRow.setVisibility(empty ? VISIBLE : GONE);
    }

    public void showFailure() {
        stopListRefresh(false);
        listView.setVisibility(INVISIBLE);
        failureView.setVisibility(VISIBLE);
    }

    /**
     * Ends the refresh and load-more indicators; the list and its rows stay as they are. The flag
     * (whether the request finished) does not change this.
     */
    public void stopListRefresh(boolean flag) {
        refreshing = false;
        loadingMore = false;
        refreshHint.setVisibility(GONE);
        updateFooter();
    }
}
