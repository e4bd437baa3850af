/*
 * Shows the comment list for one content item and refreshes it from offset 0 each time the screen
 * resumes, including its first showing. The content id comes from the launch bundle, and each page
 * request sends it with the count of comments already in the adapter as the offset.
 * Pull-to-refresh and load-more from the list both go through onLoadMore(DataListView, boolean),
 * which calls loadCommentList. A header view holds a second list with its own adapter, and tapping
 * the bottom bar opens the comment-writing screen. The screen registers with LoginUtil in onCreate
 * and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.GovCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.SimpleActionBar;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGovUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModGovEnterpriseStyle1CommentListActivity extends BaseSimpleActivity implements DataLoadListener {
    private GovCommentListAdapter commentAdapter;
    private ListViewLayout commentListView;
    private LinearLayout comment_create_layout;
    private String contentid;
    private GovCommentListAdapter hotCommentAdapter;
    private View headView;
    private View hotView;
    private View newView;
    private NoScrollListview hotlist;
    private ImageView comment_bottom_left_iv;
    private RelativeLayout comment_new_hot_view_layout;
    private TextView comment_new_hot_title;
    private TextView  comment_new_title;
    private RelativeLayout comment_new_view_layout;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.gov_comment_list_layout);
        actionBar.setTitle(getString(R.string.comment_));
        // Registered here and unregistered in onDestroy, so the LoginUtil registration lasts
        // exactly as long as the activity.
        LoginUtil.getInstance(mContext).register(this);
        // This order matters. initData sets contentid before the adapters receive it.
        // initMainLayout finds commentListView and the bottom icon before initHeaderView attaches
        // the header and may restyle that icon. setListener needs comment_create_layout to be
        // found already.
        initData();
        initMainLayout();
        initHeaderView();
        setListener();
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Only the back button is handled, and it closes the screen. Other ids do nothing.
        if (menuId == SimpleActionBar.MENU_BACK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up a comment just posted from the create screen
        // when the user returns.
        onRefresh();
    }

    private void initMainLayout() {
        comment_bottom_left_iv = (ImageView) findViewById(R.id.comment_bottom_left_iv);

        comment_create_layout = (LinearLayout) findViewById(R.id.comment_create_layout);
        comment_create_layout.setBackgroundResource(R.drawable.comment_round_detail_bottom_background);

        commentListView = (ListViewLayout) findViewById(R.id.comment_list);
        // The list reports pull and load-more events back to this activity through
        // DataLoadListener.
        commentListView.setListLoadCall(this);
        commentListView.setEmptyImage(R.drawable.comment_no_comment);
        commentListView.setEmptyText("");
        commentListView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        commentListView.setBackgroundColor(0xFFF9F9F9);

        commentAdapter = new GovCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        commentAdapter.setIsNight(false);
        // The main adapter gets the same sign and contentid as the hot-list adapter, so both show
        // comments of the same item.
        commentAdapter.setBundleData(sign, "", contentid, "", "", "", "", "");
        commentListView.setAdapter(commentAdapter);
        // Load-more stays off until a page of at least 5 comments arrives.
        commentListView.setPullLoadEnable(false);
    }

    @SuppressLint("NewApi")
    private void initHeaderView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.gov_comment_list_head, null);
        hotlist = (NoScrollListview) headView.findViewById(R.id.list_hot);
        comment_new_hot_view_layout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);
        hotView = headView.findViewById(R.id.comment_new_hot_view);
        hotView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6.0F),ModuleData.getMainColor(),0,0));
        newView = headView.findViewById(R.id.comment_new_view);
        comment_new_view_layout = (RelativeLayout) headView.findViewById(R.id.comment_new_view_layout);

        comment_new_hot_title = (TextView) headView.findViewById(R.id.comment_new_hot_title);
        comment_new_title = (TextView) headView.findViewById(R.id.comment_new_title);
        newView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6.0F),ModuleData.getMainColor(),0,0));

        hotCommentAdapter = new GovCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        hotCommentAdapter.setIsNight(false);
        hotCommentAdapter.setBundleData(sign, "", contentid, "", "", "", "", "");
        hotlist.setAdapter(hotCommentAdapter);
        // The style key is read from the global config and falls back to "default". Only the exact
        // value "CompCommentStyle2" switches to black titles, transparent section bars and the
        // style-2 edit icon.
        if (TextUtils.equals("CompCommentStyle2",ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/commentStyle","default"))){

            comment_new_title.setTextColor(Color.BLACK);
            comment_new_hot_title.setTextColor(Color.BLACK);
            comment_new_view_layout.setBackgroundColor(Color.TRANSPARENT);
            comment_new_hot_view_layout.setBackgroundColor(Color.TRANSPARENT);

            ThemeUtil.setImageResource(comment_bottom_left_iv, R.drawable.edit_tab_style2);

        }

        // The header is added to commentListView, so it scrolls above the main comments.
        commentListView.setHeaderView(headView);
    }

    public void setListener() {
        comment_create_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The current bundle is passed on, so the create screen receives the same sign and
                // content data.
                ModGovUtil.goToComment(mContext, sign, true, bundle);
            }
        });
    }

    private void initData() {
        // With no bundle, contentid stays null and later requests send a null id.
        if (bundle == null) {
            return;
        }
        contentid = bundle.getString("content_id");
    }

    /**
     * offset is how many comments are already shown. isLoadMore is false for a refresh and true for
     * load-more, and it decides whether old data is cleared.
     */
    private void loadCommentList(int offset, final boolean isLoadMore) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("id", contentid);
        // The query parameters go into the "gov_commentlist" URL built from this module's
        // api_data.
        String url = ConfigureUtils.getUrl(api_data, "gov_commentlist", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    String validData = ValidateHelper.getHogeValidData(mActivity, json);
                    // Only a validation result of exactly "success" is parsed. Any other non-empty
                    // result is shown as a toast below.
                    if (TextUtils.equals("success", validData)) {
                        ArrayList<CommentBean> beans = JsonUtil.getCommentBeanList(json);
                        if (!TextUtils.isEmpty(json) && beans.size() > 0) {
                            // A refresh replaces the list and scrolls to the top, while load-more
                            // only appends.
                            if (!isLoadMore) {
                                commentAdapter.clearData();
                                commentListView.setSelection(0);
                                commentListView.setRefreshTime("" + System.currentTimeMillis());
                            }
                            commentAdapter.appendData(beans);
                            // A full page suggests more may follow. For example, 5 or more
                            // comments keep load-more on, while 3 turn it off.
                            commentListView.setPullLoadEnable(beans.size() >= 5 ? true : false);
                        } else {
                            // An empty refresh clears the old comments, so the empty row shows.
                            if (!isLoadMore) {
                                commentAdapter.clearData();
                            }
                            // The "no more" toast appears only for a later page with an empty or
                            // "[]" body, never for the first page at offset 0.
                            if ((TextUtils.isEmpty(json) || TextUtils.equals("[]", json)) && offset != 0) {
                                showToast(getString(R.string.comment_list_no_more), 0);
                            }
                            if (isLoadMore) {
                                commentListView.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(validData)) {
                            showToast(validData, 102);
                        }
                        if (isLoadMore) {
                            commentListView.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // The list is shown whatever the outcome, even after a parse exception.
                    commentListView.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                // On a network error the refresh spinner is stopped first. The failure view
                // replaces the list only when the device is offline.
                commentListView.stopListRefresh(true);
                ValidateHelper.showFailureError(mActivity, exception);
                if (!Util.isConnected()) {
                    commentListView.showFailure();
                }
            }
        });
    }

    public void onRefresh() {
        loadCommentList(0, false);
    }

    public void onLoadMore() {
        // The adapter count is the next offset. For example, after two pages of 5 the request asks
        // from offset 10.
        loadCommentList(commentAdapter.getCount(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onLoadMore(DataListView listView, boolean need_refresh) {
        // need_refresh true reloads from the start, and false fetches the next page.
        if (need_refresh) {
            onRefresh();
        }else {
            onLoadMore();
        }
    }
}
