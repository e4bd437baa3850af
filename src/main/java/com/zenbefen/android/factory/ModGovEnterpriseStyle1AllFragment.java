/*
 * Shows a white, full-screen, pull-to-refresh list of government subscription columns and fills it
 * page by page from the gov_subscribe API. getContentView builds the views, then replays the
 * current visibility hint so that a fragment already visible when created starts its first load.
 * Later visibility changes load again only while the adapter is empty. onLoadMore works out the
 * offset, requests a page, and then either replaces or extends the adapter's data while switching
 * load-more and the loading, empty and data states of the RecyclerViewLayout.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.ModGovAllSubscriptionAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModGovColumnsBean;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGovJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModGovEnterpriseStyle1AllFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    protected ViewGroup mContentView;
    private RecyclerViewLayout xRefreshRecycleView;
    private ModGovAllSubscriptionAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        getModuleData();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initViews();
        // Replays the hint now that xRefreshRecycleView and adapter exist; a hint delivered before
        // this point found them null and started no load.
        setUserVisibleHint(getUserVisibleHint());
        return mContentView;
    }

    private void initViews() {
        mContentView = new RelativeLayout(mContext);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(Color.WHITE);

        adapter = new ModGovAllSubscriptionAdapter(mContext, sign);
        adapter.appendData(new ArrayList<ModGovColumnsBean>());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Load-more stays off until a page arrives; onLoadMore turns it on only after a page of at
        // least five items.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment is visible and the list is still empty, so returning to a
        // filled tab does not fetch again.
        if (isVisibleToUser &&
                xRefreshRecycleView != null &&
                (adapter != null && adapter.getAdapterItemCount() == 0)) {
            xRefreshRecycleView.showLoading();
            onLoadMore(xRefreshRecycleView, true);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener baseListener, final boolean isRefresh) {
        // A refresh starts at offset 0; loading more uses the current item count, so with 12 items
        // shown the next request asks for offset=12.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "gov_subscribe") + "&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!ValidateHelper.isValidData(mActivity, jsonStr, false)) {
                    xRefreshRecycleView.showData(false);
                    xRefreshRecycleView.setPullLoadEnable(false);
                    return;
                }
                ArrayList<ModGovColumnsBean> mList = ModGovJsonUtil.getAllDataList(jsonStr);
                if (mList != null && mList.size() > 0) {
                    // Clearing inside the callback keeps the old items on screen until the new
                    // page has arrived.
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    adapter.appendData(mList);
                    // A page of 5 or more items suggests more may follow: 5 items turns load-more
                    // on, 4 turns it off.
                    xRefreshRecycleView.setPullLoadEnable(mList.size() >= 5);
                } else {
                    // An empty refresh shows the empty state, while an empty load-more only tells
                    // the user there is nothing more and keeps the current items.
                    if (isRefresh) {
                        adapter.clearData();
                        xRefreshRecycleView.showEmpty();
                    } else {
                        showToast(Util.getString(mContext, R.string.no_more_data));
                    }
                    xRefreshRecycleView.setPullLoadEnable(false);
                }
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
