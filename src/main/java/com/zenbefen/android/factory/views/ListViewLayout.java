package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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
 * A ListView with header views, an empty row, a load-more row and a failure state; refresh,
 * load-more and the failure state work as PullListLayout describes. Load-more also starts when a
 * scroll stops with the last row in view. While the adapter has no rows, showData shows the empty
 * row (setEmptyImage/setEmptyText) under the headers.
 */
public class ListViewLayout extends PullListLayout implements DataListView {
    private ListView listView;
    private LinearLayout emptyRow;
    private ImageView emptyImage;
    private TextView emptyText;

    private BaseAdapter adapter;
    private DataLoadListener loadListener;

    public ListViewLayout(Context context) {
        this(context, null);
    }

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDividerHeight(0);
        addList(listView);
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
        listView.addFooterView(footerView, null, false);
    }

    @Override
    protected int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected boolean hasLoadCall() {
        return loadListener != null;
    }

    @Override
    protected void load(boolean refresh) {
        loadListener.onLoadMore(this, refresh);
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

    @Override
    public void showData(boolean flag) {
        super.showData(flag);
        if (state == STATE_DATA) {
            emptyRow.setVisibility(getItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    /** The flag (whether the request finished) does not change this. */
    public void stopListRefresh(boolean flag) {
        stopLoading();
    }
}
