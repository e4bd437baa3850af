/*
 * Shows the content list of one government column, whose details arrive as a serialized bean in
 * the fragment arguments. The list header holds a subscription card and an image slider, and the
 * action bar gets two buttons: one opens the column's brief page and one subscribes.
 * getContentView reads the bean, builds the views, animations, display flags and listeners, then
 * starts the first load when the fragment is visible. A refresh through onLoadMore rebuilds the
 * header from the bean and replaces the list, while later pages are appended by offset.
 * Subscribing goes through subAction, which guards with the subscribing flag and needs a login
 * token before setSubscribe sends the request and updates hasSubed, the bean's count and the
 * header.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModGovListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.bean.ModGovDetailBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.constants.ModGovApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGovJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeFlipper;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List loads arrive through onLoadMore, registered in initViews, whose isRefresh flag tells a
 * refresh from a request for the next page.
 */
public class ModGovEnterpriseStyle1ListCommonFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    protected ViewGroup mContentView;
    protected RecyclerViewLayout xRefreshRecycleView;
    private ModGovListAdapter adapter;
    private View head;
    /**
     * The two translate animations move the brief button, while the two resource animations in
     * outAnim and inAnim move the subscribe button.
     */
    private TranslateAnimation outTranslateAnim;
    private TranslateAnimation inTranslateAnim;
    private Animation outAnim;
    private Animation inAnim;
    protected int buttonColor, titleTextColor;
    private ImageView brief;
    private ImageView subscribe;
    private RoundedImageView header_sub_left_icon;
    private LinearLayout header_sub_center_ll;
    private TextView header_sub_title;
    private TextView header_sub_brief;
    private TextView header_sub_count;
    private LinearLayout header_sub_right_ll;
    private ImageView header_sub_iv;

    /**
     * These ids are used to register the action-bar buttons and to dispatch their clicks in
     * onMenuClick.
     */
    final private int MENU_BRIEF = 1001;
    final private int MENU_SUB = 1002;

    /**
     * This bean comes from the arguments. The refresh, header and subscription code read it
     * without a null check, so the fragment expects this argument to be present.
     */
    private ModGovDetailBean modGovColumnBean;
    /**
     * Records whether the subscribe button is currently shown in the action bar, so setSubMenu
     * only animates on a real change.
     */
    private boolean showing;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        getModuleData();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                modGovColumnBean = (ModGovDetailBean) bundle.getSerializable(ModGovApi.modGovDetailBean);
                if (modGovColumnBean != null) {
                    id = modGovColumnBean.getId();
                    name = modGovColumnBean.getName();
                    imgurl = modGovColumnBean.getIndexpic();
                    // Only the exact string "1" counts as subscribed. Null or any other value
                    // leaves hasSubed false.
                    if (TextUtils.equals(modGovColumnBean.getIs_subscribe(), "1")) {
                        hasSubed = true;
                    } else {
                        hasSubed = false;
                    }
                }
            }
        }
        // The order matters: setListener needs xRefreshRecycleView from initViews and outAnim from
        // initAnim, so both must run first.
        initViews();
        initAnim();
        initAttribute();
        setListener();
        // Reapplying the current hint now triggers the first load, because xRefreshRecycleView and
        // adapter exist at this point. A hint delivered earlier found them null and did nothing.
        setUserVisibleHint(getUserVisibleHint());
        return mContentView;
    }


    /**
     * Guards against a second subscription request while one is in flight. It is set in subAction
     * and cleared by the response listeners, or when a login is needed instead.
     */
    private boolean subscribing;

    /**
     * Builds the request from the gov_to_subscribe URL, the column id and an operation picked from
     * the current state. For example, with hasSubed false and id 7 it appends
     * "&id=7&operation=sub", and once subscribed it sends unsub.
     */
    private void setSubscribe() {
        String subscribe_url = ConfigureUtils.getUrl(api_data, "gov_to_subscribe");
        subscribe_url += "&id=" + id;
        if (!hasSubed) {
            subscribe_url += "&operation=sub";
        } else {
            subscribe_url += "&operation=unsub";
        }
        mDataRequestUtil.request(subscribe_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (Util.isEmpty(result)) {
                    showToast("操作失败");
                } else {
                    String message = "";
                    String errorCode = "";
                    // Only replies that mention ErrorText or ErrorCode are parsed. If the JSON
                    // parse fails, both strings stay empty, so the toast below falls back to the
                    // generic failure text and the method returns.
                    if (result.contains("ErrorText") || (result.contains("ErrorCode"))) {
                        try {
                            JSONObject json = new JSONObject(result);
                            message = JsonUtil.parseJsonBykey(json, "ErrorText");
                            errorCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any other error reply leaves the state as it is and shows its text (or code).
                        if (!message.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                            // The toast uses ErrorText if present, otherwise ErrorCode, otherwise
                            // the generic failure text.
                            showToast(!TextUtils.isEmpty(message) ? message : !TextUtils.isEmpty(errorCode) ? errorCode : "操作失败");
                            subscribing = false;
                            return;
                        }
                    }
                    // A token error leaves the subscription state untouched. Any other reply
                    // counts as success: the state flips.
                    if (message.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                        // The server's token message is replaced by the app's localized string
                        // before it is shown.
                        message = mContext.getString(R.string.no_access_token);
                        showToast(message);
                    } else {
                        // After the flip, the action-bar subscribe button is hidden. Once
                        // subscribed, the scroll listener stops bringing it back, because it only
                        // acts while hasSubed is false.
                        hasSubed = !hasSubed;
                        setSubMenu(false);
                        // The count falls back to 0 when it cannot be parsed. For example, "5"
                        // becomes "6" on subscribe and "4" on unsubscribe, while "0" stays "0" on
                        // unsubscribe because of the currentNum < 1 check.
                        int currentNum = ConvertUtils.toInt(modGovColumnBean.getCurrent_num(), 0);
                        if (hasSubed) {
                            modGovColumnBean.setCurrent_num("" + (currentNum + 1));
                            ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.gov_subscribed);
                        } else {
                            modGovColumnBean.setCurrent_num(currentNum < 1 ? "0" : "" + (currentNum - 1));
                            ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.gov_subscribe);
                        }
                        // The toast text follows the new state: the subscribed message or the
                        // cancelled message.
                        if (TextUtils.isEmpty(message)) {
                            if (hasSubed) {
                                message = getResources().getString(R.string.gov_style1_subed);
                            } else {
                                message = getResources().getString(R.string.gov_style1_cancel_sub);
                            }
                        }
                        // The label is formatted from the updated bean, so the header and the bean
                        // show the same count.
                        String currentNumStr = String.format(mContext.getString(R.string.gov_style1_sub_count), modGovColumnBean.getCurrent_num());
                        header_sub_count.setText(currentNumStr);

                        showToast(message);
                    }
                }
                // This clears the guard on every success path, including the token-error one.
                subscribing = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                // A failed request leaves hasSubed and the count unchanged. The toast tells having
                // no connection apart from other connection errors.
                subscribing = false;
                if (!Util.isConnected()) {
                    showToast(Util.getString(mContext, R.string.no_connection));
                } else {
                    showToast(Util.getString(mContext, R.string.error_connection));
                }
            }
        });
    }


    protected boolean showNotice;
    protected boolean showModules;
    protected boolean showHeadSub;
    protected boolean showSlider;

    /**
     * Protected, so a subclass can change which header parts appear. addSubView and addSlider read
     * showHeadSub and showSlider on every refresh.
     */
    protected void initAttribute() {
        showHeadSub = true;
        showSlider = true;
        showNotice = false;
        showModules = true;
    }

    private void initAnim() {
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.gov_anim_right_in);
        outAnim = AnimationUtils.loadAnimation(mContext, R.anim.gov_anim_right_out);

        // Slides the brief button right by its own full width over 300 ms, with no vertical
        // movement. inTranslateAnim below is the exact reverse.
        outTranslateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        outTranslateAnim.setDuration(300);

        inTranslateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inTranslateAnim.setDuration(300);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Both colours come from module_data, and buttonColor tints both action-bar icons.
        titleTextColor = ModuleData.getNavBarTitleColor(module_data);
        buttonColor = ModuleData.getButtonBgColor(module_data);

        brief = new ImageView(mContext);
        // A 45dp square with 12dp padding on each side leaves 21dp for the icon.
        LinearLayout.LayoutParams ly_param = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        brief.setLayoutParams(ly_param);
        brief.setPadding(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, brief, R.drawable.gov_menu_brief);
        brief.setColorFilter(buttonColor);
        actionBar.removeMenu(MENU_BRIEF);
        actionBar.addMenu(MENU_BRIEF, brief);

        subscribe = new ImageView(mContext);
        LinearLayout.LayoutParams ly_param2 = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        subscribe.setLayoutParams(ly_param2);
        subscribe.setPadding(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, subscribe, R.drawable.gov_menu_sub);
        subscribe.setColorFilter(buttonColor);
        actionBar.removeMenu(MENU_SUB);
        actionBar.addMenu(MENU_SUB, subscribe);
        // The subscribe button starts hidden. Only setSubMenu(true) makes it visible.
        Util.setVisibility(subscribe, View.GONE);
    }

    /**
     * 设置右上角的操作按钮
     */
    private void setSubMenu(boolean show) {
        // Returning on an unchanged state keeps repeated scroll events from restarting the
        // animations.
        if (showing == show) {
            return;
        }
        showing = show;
        // When showing, the subscribe button is made visible at once so its entry animation can be
        // seen. When hiding, it only goes GONE once outAnim ends, through the listener added in
        // setListener.
        if (show) {
            subscribe.startAnimation(inAnim);
            brief.startAnimation(inTranslateAnim);
            Util.setVisibility(subscribe, View.VISIBLE);
        } else {
            brief.startAnimation(outTranslateAnim);
            subscribe.startAnimation(outAnim);
        }
    }


    @Override
    public void onMenuClick(int menuId, View v) {
        switch (menuId) {
            case MENU_BRIEF:
                // The brief page receives the same column bean under the same key this fragment
                // reads from its arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable(ModGovApi.modGovDetailBean, modGovColumnBean);
                Go2Util.startDetailActivity(mContext, sign, "ModGovEnterpriseStyle1Card", null, bundle);
                break;
            case MENU_SUB:
                subAction();
                break;
            default:
                // Any other menu id is passed to the base class.
                super.onMenuClick(menuId, v);
                break;
        }
    }

    /**
     * Shared by the action-bar subscribe button and the header card's subscribe icon. A second tap
     * while subscribing is true is ignored.
     */
    private void subAction() {
        if (subscribing) {
            return;
        }
        subscribing = true;
        if (header_sub_iv != null) {
            // Without a user token, the login flow opens instead. After a successful login the
            // list is refreshed, but no subscription request is sent, so the user has to tap
            // again.
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                setSubscribe();
            } else {
                subscribing = false;
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        xRefreshRecycleView.startRefresh();
                    }
                });
            }
        }
    }

    private void setListener() {
        if (xRefreshRecycleView.getRecyclerview() != null) {
            xRefreshRecycleView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only reacts while the action bar is visible, the column is not subscribed
                    // and the subscription card has been bound.
                    if (actionBar.getVisibility() == View.VISIBLE && !hasSubed && head_sub != null) {
                        int top = xRefreshRecycleView.getRecyclerview().computeVerticalScrollOffset();
                        // The button appears once the scroll offset reaches the card height minus
                        // 6dp. For example, with a 300px card and dip2px(6) = 18, the threshold is
                        // 282: an offset of 281 hides the button and 282 shows it.
                        if ((head_sub.getHeight() - Util.dip2px(6)) > top) {
                            setSubMenu(false);
                        } else {
                            setSubMenu(true);
                        }
                    }
                }
            });
        }

        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding is deferred to the end of the exit animation, so the button visibly
                // slides out before it is removed from layout.
                Util.setVisibility(subscribe, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initViews() {
        // The root is a RelativeLayout with the refreshable list filling it. The header is
        // inflated without a parent, and its containers are looked up lazily by the add methods.
        mContentView = new RelativeLayout(mContext);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.addView(xRefreshRecycleView, param);
        mContentView.setBackgroundColor(0xFFF9F9F9);
        adapter = new ModGovListAdapter(mContext, sign);
        // The adapter starts with an empty list, so getAdapterItemCount returns 0 and
        // setUserVisibleHint triggers the first load.
        adapter.appendData(new ArrayList<ModGovDataBean>());
        head = mLayoutInflater.inflate(R.layout.gov_style1_list_head, null);

        xRefreshRecycleView.setHeaderView(head);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(true);
        xRefreshRecycleView.setPullRefreshEnable(true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading starts only when the fragment is visible and nothing has been loaded yet, so
        // switching back to a filled page does not reload it.
        if (isVisibleToUser && xRefreshRecycleView != null && adapter != null && adapter.getAdapterItemCount() == 0) {
            xRefreshRecycleView.showLoading();
            xRefreshRecycleView.startRefresh();
        }
        // The slider's scrolling is disabled while the fragment is hidden and enabled again when
        // it becomes visible.
        if (slideImageView != null) {
            if (isVisibleToUser) {
                slideImageView.setForbitScroll(false);
            } else {
                slideImageView.setForbitScroll(true);
            }
        }
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }

    @Override
    public void onLoadMore(RecyclerListener listener, boolean isRefresh) {
        String url = ConfigureUtils.getUrl(api_data, "gov_index");
        String offset;
        // A refresh asks from offset 0. A next page asks from the current item count, with a page
        // size of 10. For example, with 20 items loaded the URL gets "&offset=20&count=10".
        if (isRefresh) {
            offset = "0";
        } else {
            offset = adapter.getAdapterItemCount() + "";
        }
        url += "&offset=" + offset + "&count=" + 10 + "&subscribe_id=" + id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid data is treated as an empty page: load-more is turned off and the view
                // is updated with an empty result. On a refresh, the header is still rebuilt from
                // the bean.
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    xRefreshRecycleView.setPullLoadEnable(false);
                    setData2View(isRefresh, "");
                    return;
                }
                setData2View(isRefresh, result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // When offline, the list leaves its loading state and a toast is shown. The
                // failure view appears only if nothing has been loaded. Other errors are handled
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

    /**
     * The rows are parsed from the reply, but the slider entries come from the column bean. A
     * refresh therefore rebuilds the header even when the reply is empty.
     */
    private void setData2View(boolean isRefresh, String json) {
        List<ModGovDataBean> list = ModGovJsonUtil.getSubDataList(json);
        ArrayList<SliderDataBean> slider_list = modGovColumnBean.getSliders();
        if (isRefresh) {
            addSubView(showHeadSub);
            addSlider(slider_list);//如果有
            setListView(list, isRefresh);
        } else {
            setListView(list, isRefresh);
        }
    }

    public void setListView(List<ModGovDataBean> list, boolean isRefresh) {
        // Old rows are cleared only when a refresh brings new ones, so an empty refresh keeps what
        // is already shown. Load-more stays on only after a full page: 10 rows keeps it enabled, 7
        // rows disables it.
        if (list != null && list.size() > 0) {
            if (isRefresh) {
                adapter.clearData();
            }
            adapter.appendData((ArrayList) list);
            xRefreshRecycleView.setPullLoadEnable(list.size() >= 10 ? true : false);
        } else {
            if (!isRefresh) {
                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
            }
            xRefreshRecycleView.setPullLoadEnable(false);
        }
        // Posts the hide_request_layout event under this fragment's sign whether or not rows
        // arrived, then shows the list.
        EventUtil.getInstance().post(sign, "hide_request_layout", "");
        xRefreshRecycleView.showData(true);
    }

    private LinearLayout head_modules;

    /**
     * The modules container and view are created once. When modules are present, the list is
     * filled only from the initData callback, which first hides the container if the view reports
     * no module. In every branch the rows are applied as a refresh.
     */
    private void addModules(final List moduleList, final List<ModGovDataBean> list) {
        if (head_modules == null && showModules && moduleList != null && moduleList.size() > 0) {
            head_modules = (LinearLayout) head.findViewById(R.id.head_modules);
            modulesView = CompUtil.getCompModule(mContext, module_data);
            if (modulesView != null) {
                head_modules.addView(modulesView);
            }
        }
        if (showModules && moduleList != null && moduleList.size() > 0 && modulesView != null) {
            Util.setVisibility(head_modules, View.VISIBLE);
            modulesView.initData(moduleList, new CompModuleBase.INavigatorListener() {

                @Override
                public void handleCompModuleView(boolean isHasModule) {
                    if (!isHasModule) {
                        Util.setVisibility(head_modules, View.GONE);
                    }
                    setListView(list, true);
                }
            });
        } else {
            setListView(list, true);
        }
    }

    private LinearLayout head_marquee;
    private MarqueeFlipper flipper;

    private void addNotice(boolean showNotice) {
        // The flipper is created and added once, and later calls reuse it.
        if (head_marquee == null) {
            head_marquee = (LinearLayout) head.findViewById(R.id.head_marquee);
            flipper = new MarqueeFlipper(mContext);
            head_marquee.addView(flipper);
        }

        // When shown, the notice bar holds two fixed text entries and loops only when there is
        // more than one entry.
        if (showNotice) {
            Util.setVisibility(head_marquee, View.VISIBLE);
            List list = new ArrayList();
            list.add("郑州刚刚在激烈的竞争中脱颖而出，获批建设国家中心城市");
            list.add("全国人大代表、三全集团董事长陈泽民就提出建议，希望把郑州升格为副省级城市");
            addFilView(list);
            flipper.setLoop(list.size() > 1);
        } else {
            Util.setVisibility(head_marquee, View.GONE);
        }
    }

    private void addFilView(final List list) {
        // Clears the flipper and adds one view per entry, each tagged with its index. A click
        // checks that the tag is within the list bounds before showing the index in a toast.
        flipper.removeAllFlipperView();
        for (int i = 0; i < list.size(); i++) {
            View content = mLayoutInflater.inflate(R.layout.gov_style1_marqueeflipper_content, null);
            TextView noticeTv = (TextView) content.findViewById(R.id.notice_tv);
            noticeTv.setText(list.get(i).toString());
            content.setTag(i);//添加index
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int intTag = (Integer) v.getTag();
                    if (intTag >= 0 && intTag < list.size()) {
                        showToast("click_index : " + intTag);
                    }
                }
            });
            flipper.addFlipperView(content);
        }
    }


    private SliderImageViewBase slideImageView;//图片轮播

    private LinearLayout head_sub, head_slider;

    private CompModuleBase modulesView = null;

    private int slider_height, slider_width;

    private void addSlider(List<SliderDataBean> slider_list) {
        // The slider is set up once, at the full screen width and half that height. For example, a
        // width of 1080 gives a height of 540.
        if (head_slider == null) {
            head_slider = (LinearLayout) head.findViewById(R.id.head_slider);
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
            slider_width = Variable.WIDTH;
            slider_height = slider_width / 2;
            slideImageView.setAttr(mContext, module_data, slider_width, slider_height);
            slideImageView.setPageIndicator(0);
            head_slider.getLayoutParams().width = slider_width;
            head_slider.getLayoutParams().height = slider_height;
            if (slideImageView != null) {
                head_slider.addView(slideImageView);
            }
        }
        // The slider is shown only when it is enabled and the bean has entries. Every other case
        // falls through to hiding the container.
        if (showSlider && slider_list != null && slider_list.size() > 0) {
            if (slideImageView != null) {
                slideImageView.setSliderData(slider_list, null);
                // Images are bound lazily per index through the callback, which reads entries back
                // from the slider's own data.
                slideImageView.setImages(slider_list.size(), new LoadImageCallback() {
                    @Override
                    public void loadImage(int index, SliderImageViewItem itemView) {
                        initImageView(slideImageView.getSliderData(), index, itemView);
                    }
                });

                slideImageView.show(mContext);
                Util.setVisibility(head_slider, View.VISIBLE);
                return;
            }
        }
        Util.setVisibility(head_slider, View.GONE);
    }

    private void initImageView(List slider_list, int index, SliderImageViewItem itemView) {
        // An index past the end of the list, or a null list, leaves the item untouched.
        if (slider_list != null && index <= (slider_list.size() - 1)) {
            final SliderDataBean bean = (SliderDataBean) slider_list.get(index);
            if (itemView.getSlider_suspend_view() != null) {
                itemView.getSuspend_title().setText(bean.getTitle());
            }
            ImageView imageView = itemView.getImageView();
            // An entry without an image URL shows the loading placeholder resource instead.
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400, slider_width, slider_height);
            } else {
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the entry's target with its id and title. Ad entries send an ad
                    // statistics call, and all other entries are saved to the browse history.
                    Map<String, String> infoMap = new HashMap<>();
                    infoMap.put("id", bean.getId());
                    infoMap.put("title", bean.getTitle());
                    String params = Go2Util.join(bean.getModule_id(), "", infoMap);
                    Go2Util.goTo(mContext, params, bean.getOutlink(), "", null);
                    if (bean.isAd()) {
                        Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                    } else {
                        BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time());
                    }
                }
            });
        }
    }

    /**
     * These fields are filled from the bean in getContentView. id is used in both the list URL and
     * the subscription URL.
     */
    private String name, id, imgurl;
    private boolean hasSubed = false;

    private void addSubView(boolean show) {
        // The card's views are looked up and bound only on the first call, so the click listener
        // is attached once.
        if (head_sub == null) {
            head_sub = (LinearLayout) head.findViewById(R.id.head_sub);
            bindViews(head_sub);
        }
        if (show) {
            Util.setVisibility(head_sub, View.VISIBLE);
            // The icon, name, brief and count are refilled from the bean on every refresh, so the
            // card reflects changes setSubscribe made to current_num.
            if (hasSubed) {
                ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.gov_subscribed);
            } else {
                ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.gov_subscribe);
            }

            ImageLoaderUtil.loadingImg(mContext, imgurl, header_sub_left_icon, R.drawable.gov_sub_default_icon);
            Util.setText(header_sub_title, name);
            Util.setText(header_sub_brief, modGovColumnBean.getBrief());
            String currentNumStr = String.format(mContext.getString(R.string.gov_style1_sub_count), modGovColumnBean.getCurrent_num());
            header_sub_count.setText(currentNumStr);
        } else {
            Util.setVisibility(head_sub, View.GONE);
        }
    }

    /**
     * 绑定组件
     *
     * @param convertView
     */
    private void bindViews(View convertView) {
        header_sub_left_icon = (RoundedImageView) convertView.findViewById(R.id.header_sub_left_icon);
        header_sub_center_ll = (LinearLayout) convertView.findViewById(R.id.header_sub_center_ll);
        header_sub_title = (TextView) convertView.findViewById(R.id.header_sub_title);
        header_sub_brief = (TextView) convertView.findViewById(R.id.header_sub_brief);
        header_sub_right_ll = (LinearLayout) convertView.findViewById(R.id.header_sub_right_ll);
        header_sub_iv = (ImageView) convertView.findViewById(R.id.header_sub_iv);
        header_sub_count = (TextView) convertView.findViewById(R.id.header_sub_count);
        // Tapping the card's subscribe icon goes through the same guarded subAction as the
        // action-bar button.
        header_sub_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                subAction();
            }
        });
    }
}
