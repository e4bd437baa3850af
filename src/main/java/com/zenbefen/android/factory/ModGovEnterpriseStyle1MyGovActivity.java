/*
 * Shows a pull-to-refresh list of the user's subscribed accounts, paged by offset.
 * RecyclerViewLayout calls onLoadMore for both refresh and paging. Each call requests
 * gov_subscribe with my_subscribe=1 and the current offset. It then replaces or extends the
 * adapter data and decides whether paging stays on.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModGovMyGovListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGovJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVDivider;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the user follows, each with its newest content. Tapping one opens its account page.
 */
public class ModGovEnterpriseStyle1MyGovActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout xRefreshRecycleView;
    private ModGovMyGovListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        xRefreshRecycleView.setBackgroundColor(0xfff9f9f9);
        setContentView(xRefreshRecycleView);
        // Falls back to 政企号 when the module sets no govModelName; the name is inserted into the
        // gov_style1_my_sub title.
        String govModelName = ConfigureUtils.getMultiValue(module_data, "attrs/govModelName", "政企号");
        actionBar.setTitle(getString(R.string.gov_style1_my_sub, govModelName));

        adapter = new ModGovMyGovListAdapter(mContext, sign);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Paging stays off until a page of at least 10 items has arrived.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setDivider(new RVDivider(mContext, RecyclerView.VERTICAL, 1, 0xffeeeeee));
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        xRefreshRecycleView.showLoading();
        xRefreshRecycleView.startRefresh();
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {
        // A refresh starts at offset 0; paging continues after the items already shown, so 10
        // items shown gives offset=10.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "gov_subscribe") + "&my_subscribe=1&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An invalid response counts as an empty page, so it takes the empty branch below
                // rather than the error listener.
                List<ModGovDataBean> list = ValidateHelper.isValidData(mActivity, json, false)
                        ? ModGovJsonUtil.getMyGovData(json) : new ArrayList<ModGovDataBean>();
                if (list.size() > 0) {
                    if (isRefresh) {
                        // The old list is cleared only after the new page has arrived, so it does
                        // not go blank while the request runs.
                        adapter.clearData();
                    }
                    adapter.appendData((ArrayList<ModGovDataBean>) list);
                    // At least 10 items keep paging on; fewer, for example 7, are treated as the
                    // last page.
                    xRefreshRecycleView.setPullLoadEnable(list.size() >= 10);
                } else {
                    // An empty refresh empties the list and shows the empty state; an empty later
                    // page only tells the user there is no more.
                    if (isRefresh) {
                        adapter.clearData();
                        xRefreshRecycleView.showEmpty();
                    } else {
                        showToast(Util.getString(mContext, R.string.no_more_data));
                    }
                    xRefreshRecycleView.setPullLoadEnable(false);
                }
                // Both success branches end the loading state with true; the error listener ends
                // it with false.
                xRefreshRecycleView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                xRefreshRecycleView.showData(false);
            }
        });
    }
}
