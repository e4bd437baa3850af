package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

/**
 * What ListViewLayout and RecyclerViewLayout share: a scrolling list (given by the subclass with
 * addList), a refresh hint over its top, a load-more footer row (footerView, placed in the list by
 * the subclass) and a failure state.
 * <ul>
 * <li>Refresh: pulling down past 60dp while the list is at its top (or while a state view shows)
 * calls the load callback with refresh true. The failure view refreshes when tapped (retry).</li>
 * <li>Load-more: while setPullLoadEnable(true) and rows are listed, loadMore (the subclass calls it
 * when the footer comes into view) or tapping the footer calls it with refresh false, once until
 * the refresh/load-more indicators stop.</li>
 * <li>showData(true) shows the list; showData(false) with no rows shows the failure state;
 * showData right after an empty state keeps it while no rows are listed.</li>
 * </ul>
 */
public abstract class PullListLayout extends FrameLayout {
    protected static final int STATE_DATA = 0;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_EMPTY = 2;
    protected static final int STATE_FAILURE = 3;

    protected final FrameLayout footerView;
    private final TextView footerText;
    private final TextView refreshHint;
    private final TextView failureView;
    private View list;

    protected int state = STATE_DATA;
    protected boolean refreshEnabled = true;
    protected String refreshTime;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float pullStartY = Float.NaN;
    private boolean pulling;

    protected PullListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerText = newText(context, R.string.lists_load_more);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        footerView = new FrameLayout(context);
        footerView.addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        refreshHint = newText(context, R.string.lists_pull_refresh);
        refreshHint.setBackgroundColor(0xf0f2f2f2);
        refreshHint.setVisibility(GONE);
        addView(refreshHint, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        failureView = newText(context, R.string.lists_failure);
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Number of data rows (headers and footers not counted). */
    protected abstract int getItemCount();

    protected abstract boolean hasLoadCall();

    /** Hands the request to the load callback: refresh true for a refresh, false for the next page. */
    protected abstract void load(boolean refresh);

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected TextView newText(Context context, int textRes) {
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(0xff888888);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /** Puts the list under the hint and state views, filling the layout. */
    protected void addList(View list) {
        this.list = list;
        addView(list, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void setState(int newState) {
        state = newState;
        list.setVisibility(newState == STATE_DATA ? VISIBLE : INVISIBLE);
        failureView.setVisibility(newState == STATE_FAILURE ? VISIBLE : GONE);
        refreshHint.setVisibility(refreshing && newState == STATE_DATA ? VISIBLE : GONE);
        updateFooter();
    }

    protected void updateFooter() {
        footerText.setVisibility(pullLoadEnable && getItemCount() > 0 ? VISIBLE : GONE);
        footerText.setText(loadingMore ? R.string.lists_loading_more : R.string.lists_load_more);
    }

    protected void loadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || !hasLoadCall()
                || state != STATE_DATA || getItemCount() == 0) {
            return;
        }
        loadingMore = true;
        updateFooter();
        load(false);
    }

    protected void refresh() {
        if (!hasLoadCall()) {
            return;
        }
        refreshing = true;
        loadingMore = false;
        refreshHint.setText(R.string.lists_refreshing);
        refreshHint.setVisibility(state == STATE_DATA ? VISIBLE : GONE);
        load(true);
    }

    /** The failure view was tapped: show the list again and refresh. */
    protected void retry() {
        setState(STATE_DATA);
        refresh();
    }

    /** Ends the refresh and load-more indicators; the list and its rows stay as they are. */
    protected void stopLoading() {
        refreshing = false;
        loadingMore = false;
        refreshHint.setVisibility(GONE);
        updateFooter();
    }

    private boolean atTop() {
        return state != STATE_DATA || !list.canScrollVertically(-1);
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
        boolean canPull = refreshEnabled && hasLoadCall() && !refreshing && state != STATE_LOADING;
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
                    refresh();
                } else if (!refreshing) {
                    refreshHint.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    public void showData(boolean flag) {
        boolean empty = getItemCount() == 0;
        stopLoading();
        setState(state == STATE_EMPTY && empty ? STATE_EMPTY : !flag && empty ? STATE_FAILURE : STATE_DATA);
    }

    public void showFailure() {
        stopLoading();
        setState(STATE_FAILURE);
    }
}
