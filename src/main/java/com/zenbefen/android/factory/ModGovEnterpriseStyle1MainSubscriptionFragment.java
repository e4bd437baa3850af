/*
 * Shows the signed-in user's subscribed content in a pull-to-refresh list below a header, or a
 * login prompt when no user token is set. onResume chooses between the two views and starts the
 * first load only when the list is still empty. The list widget then calls onLoadMore, which
 * requests subscribed content by offset and fills the adapter. Tapping the header opens the
 * "ModGovEnterpriseStyle1MyGov" detail screen, and the login button starts the login flow. Both
 * use this fragment's sign.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModGovSubContentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGovJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVDivider;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModGovEnterpriseStyle1MainSubscriptionFragment extends BaseSimpleFragment implements
        RecyclerDataLoadListener {
    private RecyclerViewLayout xRefreshRecycleView;
    private ModGovSubContentAdapter adapter;
    private View headerView;
    private String govModelName;
    private LinearLayout login_layout;
    private Button submit_login_btn;
    private View mContentView;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        getModuleData();
        // The action bar is hidden here, before the views are built, because the layout supplies
        // its own header.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initViews();
        // Listeners are attached after initViews, because they need headerView and
        // submit_login_btn, which that method creates.
        setListener();
        return mContentView;
    }

    private void setListener() {
        headerView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModGovEnterpriseStyle1MyGov", null,null);
            }
        });
        submit_login_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LoginUtil.getInstance(mContext).goLogin(sign, null);
            }
        });
    }

    private void initViews() {
        mContentView = mLayoutInflater.inflate(R.layout.gov_main_mysubed, null);
        xRefreshRecycleView = (RecyclerViewLayout) mContentView.findViewById(R.id.recyclerveiw);
        login_layout = (LinearLayout) mContentView.findViewById(R.id.login_layout);
        submit_login_btn = (Button) login_layout.findViewById(R.id.submit_login_btn);
        // The login button gets a generated shape background that uses a 4 dp value and the
        // module's configured button colour.
        submit_login_btn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(Util.toDip(4), ModuleData.getButtonBgColor(module_data), 0, 0));
        xRefreshRecycleView.setBackgroundColor(0xfff9f9f9);
        adapter = new ModGovSubContentAdapter(mContext, sign);
        // Seeding the adapter with an empty list gives an item count of 0, which is what onResume
        // checks before starting the first load.
        adapter.appendData(new ArrayList<ModGovDataBean>());

        headerView = mLayoutInflater.inflate(R.layout.gov_main_header, null);
        xRefreshRecycleView.setHeaderView(headerView);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Load-more starts off and is turned on only after a refresh returns a full page of 10
        // items.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setDivider(new RVDivider(mContext, RecyclerView.VERTICAL, Util.dip2px(7), Color
                .parseColor("#f9f9f9")));
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        TextView gov_text = (TextView) headerView.findViewById(R.id.gov_text);
        // The module name shown in the header comes from the module config attribute
        // attrs/govModelName, with a built-in default. It fills the placeholder in the header
        // string.
        govModelName = ConfigureUtils.getMultiValue(module_data, "attrs/govModelName", "政企号");
        gov_text.setText(getString(R.string.gov_style1_my_sub, govModelName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty global user token is treated as signed out, so the login prompt replaces the
        // list.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(xRefreshRecycleView, View.GONE);
        } else {
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(xRefreshRecycleView, View.VISIBLE);
            if (xRefreshRecycleView != null) {
                // The load runs only while the list is empty, so returning to the fragment keeps
                // the loaded items instead of reloading them. The first resume after signing in
                // triggers it.
                if (adapter != null && adapter.getAdapterItemCount() == 0) {
                    xRefreshRecycleView.showLoading();
                    xRefreshRecycleView.startRefresh();
                }
            }
        }

    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, final boolean isRefresh) {
        // With 15 items loaded, load-more asks for offset=15, and a refresh always asks for 0. The
        // request sets no page size.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "gov_content") + "&my_subscribe=1&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    // Invalid data shows the empty view and returns early, so showData is not
                    // called on this path.
                    xRefreshRecycleView.showEmpty();
                    xRefreshRecycleView.setPullLoadEnable(false);
                    return;
                }
                List<ModGovDataBean> the_datas = ModGovJsonUtil.getSubDataList(result);
                if (the_datas != null && the_datas.size() > 0) {
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    adapter.appendData((ArrayList<ModGovDataBean>) the_datas);
                    xRefreshRecycleView.setPullLoadEnable(the_datas.size() >= 10);
                } else {
                    // An empty refresh clears stale items and shows the empty view, while an empty
                    // load-more only shows a toast. Either way, load-more is disabled.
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
            public void errorResponse(String errorMsg) {
                // Any request error shows the empty view and leaves the adapter's items untouched.
                xRefreshRecycleView.showEmpty();
            }
        });
    }
}
