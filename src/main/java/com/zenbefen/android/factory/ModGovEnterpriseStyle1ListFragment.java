/*
 * Shows a paged, pull-to-refresh list of entries for one subscription, built entirely in code as a
 * RelativeLayout holding a RecyclerViewLayout with an inflated header. The subscription comes from
 * the fragment arguments, either as a full detail bean or as a bare id, and its id is sent with
 * every page request. Each time the fragment becomes visible it starts a refresh. The list widget
 * then calls onLoadMore, which requests a page by offset and passes the reply to setData2View.
 * setData2View replaces or extends the adapter and decides whether further pages can be pulled.
 * initViews must run before any refresh, because the visibility and loading code works on the
 * views and adapter it creates.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModGovListAdapter;
import com.zenbefen.android.factory.adapter.ModGovModuleListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.bean.ModGovDetailBean;
import com.zenbefen.android.factory.bean.ModGovModuleBean;
import com.zenbefen.android.factory.constants.ModGovApi;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGovJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModGovEnterpriseStyle1ListFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private ModGovDetailBean modGovColumnBean;
    protected RecyclerViewLayout xRefreshRecycleView;
    private ModGovListAdapter adapter;
    private final int MENU_BRIEF = 1001;
    private final int MENU_SUB = 1002;
    private String id;
    private View head;

    private LinearLayout head_modules;
    private ModGovModuleListAdapter moduleAdapter;
    private RecyclerView modulesView;
    protected ViewGroup mContentView;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // Module data is fetched before the arguments are read, so the configuration it loads is
        // in place when initViews builds the adapter.
        getModuleData();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                modGovColumnBean = (ModGovDetailBean) bundle.getSerializable(ModGovApi.modGovDetailBean);
                if (modGovColumnBean != null) {
                    id = modGovColumnBean.getId();
                } else {
                    modGovColumnBean = new ModGovDetailBean();
                    id = bundle.getString("id");
                    modGovColumnBean.setId(id);
                }
            }
        }
        initViews();
        // A visibility hint delivered before the view existed was ignored because
        // xRefreshRecycleView was still null, so it is replayed here once the views exist.
        setUserVisibleHint(getUserVisibleHint());
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && xRefreshRecycleView != null) {
            // The loading placeholder is shown only while the list is empty; a list that already
            // holds items refreshes in place without it.
            if (adapter != null && adapter.getAdapterItemCount() == 0) {
                xRefreshRecycleView.showLoading();
            }
            xRefreshRecycleView.startRefresh();
        }
    }

    private void initViews() {
        mContentView = new RelativeLayout(mContext);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(0xfff9f9f9);
        adapter = new ModGovListAdapter(mContext, sign);
        // The adapter starts with an empty list, which makes its item count 0 until the first page
        // arrives.
        adapter.appendData(new ArrayList<ModGovDataBean>());
        head = mLayoutInflater.inflate(R.layout.gov_style1_list_head, null);
        xRefreshRecycleView.setHeaderView(head);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(true);
        xRefreshRecycleView.setPullRefreshEnable(true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setRefresh(boolean isShow) {
        xRefreshRecycleView.enableRefresh(isShow);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, final boolean isRefresh) {
        // The offset is 0 on refresh and otherwise the current item count, so with 20 items loaded
        // the next request asks for offset=20&count=10.
        String url = ConfigureUtils.getUrl(api_data, "gov_index") + "&offset=" + (isRefresh ? "0" : adapter
                .getAdapterItemCount() + "") + "&count=10&subscribe_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    // On invalid data, load-more is turned off and the empty string still goes
                    // through setData2View, so the spinner stops and the request layout is hidden.
                    xRefreshRecycleView.setPullLoadEnable(false);
                    setData2View(isRefresh, "");
                    return;
                } else {
                    setData2View(isRefresh, result);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // When offline, the current items are kept and a toast is shown, and the failure
                // view appears only if nothing was loaded yet. When online, the error is handled
                // like an empty reply.
                if (!Util.isConnected()) {
                    xRefreshRecycleView.showData(true);
                    CustomToast.showToast(mContext, Util.getString(R.string.error_connection), 100);
                    if (adapter.getAdapterItemCount() == 0) {
                        xRefreshRecycleView.showFailure();
                    }
                } else {
                    setData2View(isRefresh, "");
                }
            }
        });
    }

    private void setData2View(boolean isRefresh, String result) {
        // Parses the reply into items. A null or empty list counts as "no data", which covers the
        // empty-string calls made on failure.
        List<ModGovDataBean> datas = ModGovJsonUtil.getSubDataList(result);
        if (datas != null && datas.size() > 0) {
            if (isRefresh) {
                adapter.clearData();
            }
            // The subscription bean is attached to the first item of each received batch, so it
            // also lands on the first item of later pages.
            datas.get(0).setHead_data(modGovColumnBean);
            adapter.appendData((ArrayList<ModGovDataBean>) datas);
            // A full page of 10 leaves load-more enabled. A short page such as 7 items means the
            // end was reached, so it is disabled.
            xRefreshRecycleView.setPullLoadEnable(datas.size() >= 10);
        } else {
            if (!isRefresh) {
                // The "no more data" toast is shown only for load-more; an empty refresh just
                // leaves the existing rows.
                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
            }
            xRefreshRecycleView.setPullLoadEnable(false);
        }
        // Posts an event on this fragment's sign channel to hide the request layout, whatever the
        // outcome.
        EventUtil.getInstance().post(sign, "hide_request_layout", "");
        xRefreshRecycleView.showData(true);
    }

    private void addModules(ArrayList<ModGovModuleBean> modulesData) {
        // The horizontal module strip is built inside the header only once, and only when there is
        // module data. Later calls skip this and only swap the data.
        if (head_modules == null && modulesData != null && modulesData.size() > 0) {
            head_modules = (LinearLayout) head.findViewById(R.id.head_modules);
            head_modules.setPadding(0, 0, 0, Util.dip2px(8));
            modulesView = new RecyclerView(mContext);
            modulesView.setBackgroundColor(Color.WHITE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            modulesView.setLayoutManager(linearLayoutManager);
            moduleAdapter = new ModGovModuleListAdapter(mContext, sign);
            modulesView.setAdapter(moduleAdapter);
            head_modules.addView(modulesView);
            // A full-width view 1 pixel tall is appended below the strip.
            head_modules.addView(new View(mContext), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (modulesView != null && modulesData != null && modulesData.size() > 0) {
            Util.setVisibility(head_modules, View.VISIBLE);
            // Old modules are cleared before appending, so each call shows exactly the given list.
            moduleAdapter.clearData();
            moduleAdapter.appendData(modulesData);
        }
    }

}
