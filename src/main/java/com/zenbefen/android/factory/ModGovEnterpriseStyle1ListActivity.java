/*
 * Loads an entry's detail by id and shows it either as a plain paged list or under a collapsing
 * header with a blurred cover, an optional column bar and a subscribe toggle. onCreate binds views
 * and animations, then getTitleData requests the detail; its reply goes to setTitileData, whose
 * css_id picks the layout, and then to setPage, which fills the chosen pager with fragments. As
 * the app bar scrolls, onOffsetChanged fades the header subscribe button, shows the title and a
 * compact subscribe menu once collapsed, and turns refresh on the current list fragment on or off.
 * Subscription state lives in hasSubed, and subscribing blocks overlapping subscribe requests.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModGovDetailBean;
import com.zenbefen.android.factory.bean.ModGovModuleBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModGovApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.GovDataConvertUtil;
import com.zenbefen.android.factory.util.ModGovJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NoScrollViewPager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModGovEnterpriseStyle1ListActivity extends BaseSimpleActivity implements AppBarLayout.OnOffsetChangedListener {
    private RelativeLayout column_container;
    private NoScrollViewPager viewpager;
    private CompColumnBarBase mCompColumnBarBase;
    /**
     * Column bar text height read from config (default 35); it is added to the bottom line height
     * to size column_container.
     */
    private int columnHeight;
    private int columnBottomLineHeight;

    private AppBarLayout appbarlayout;
    /**
     * Toolbar height in px, 45dp plus barHeight. onOffsetChanged also uses it as the threshold at
     * which the header counts as collapsed.
     */
    private int actionBarHeight;
    private ImageView icon, toggle_subscribe, subscribe;
    private RoundedImageView small_icon;
    private TextView toggle_title, toggle_brief;
    private List<BaseSimpleFragment> fragments = new ArrayList<>();

    private String id;

    private CollapsingToolbarLayout toolbarLayout;
    /**
     * hasSubed is the current subscription state and picks sub or unsub for the next request;
     * subscribing is true while a subscribe request is pending.
     */
    private boolean hasSubed, subscribing;

    private Animation inAnim, outAnim;
    private TranslateAnimation outTranslateAnim, inTranslateAnim;
    private ModGovDetailBean modGovDetailBean;
    private String name;
    /**
     * Whether the compact brief/subscribe menu is in its shown state, so setSubMenu animates only
     * when the state really changes.
     */
    private boolean showing;
    private ImageView brief;
    private final int MENU_BRIEF = 1001;//查看简介
    private final int MENU_SUB = 1002;//订阅
    private CoordinatorLayout coordinatorLayout;

    /**
     * True only when css_id is "2". Even then, setPage shows the column bar only if there is more
     * than one module.
     */
    private boolean showColumn;
    private List<TabData> tabData = new ArrayList<>();
    /**
     * Replaced by the modules from the detail reply. setPage puts in one empty bean when this is
     * null or empty, so the pager always gets at least one page.
     */
    private ArrayList<ModGovModuleBean> modules = new ArrayList<>();

    /**
     * Layout switch from the detail reply: "3" selects the plain pager, and any other value
     * (including null) selects the collapsing header.
     */
    private String css_id;

    /**
     * Empty override, so this base-class hook does nothing on this screen.
     */
    @Override
    protected void left2Right() {
    }

    @Override
    protected void right2Left() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; while registered,
        // onEventMainThread receives events.
        EventUtil.getInstance().register(mContext);
        setContentView(R.layout.gov_style1_list_activity, false);
        initBaseViews();

        // id must be set before getTitleData, because both the detail and subscribe URLs append
        // it.
        id = bundle.getString("id");

        // The order matters: setListener uses toggle_subscribe from initView and outAnim from
        // initAnim, and getTitleData must come last because its reply touches all of them.
        initView();
        initAnim();
        setListener();
        getTitleData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Transparent, so the bar shows no divider and no background.
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Acts only on a "hide_request_layout" event sent for this screen's sign, and hides the
        // request/loading layer.
        if (EventUtil.isEvent(eventBean, sign, "hide_request_layout")) {
            showContentView(false, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(mContext);
    }

    /**
     * Runs once per detail reply. A null bean (failed parse or invalid data on the first load)
     * shows the retry view instead of content.
     */
    private void setTitileData(ModGovDetailBean b) {
        if (b == null) {
            showEmpty();
            return;
        }
        css_id = b.getCss_id();
        if (TextUtils.equals("3", css_id)) {//不带图片 类似常见那
            // The plain layout uses a second pager. The field is overwritten so setPage attaches
            // its adapter there, while the column bar stays bound to the pager found in initView.
            viewpager = (NoScrollViewPager) findViewById(R.id.viewpager_common);
            Util.setVisibility(viewpager, View.VISIBLE);
            coordinatorLayout.setVisibility(View.GONE);
        } else {
            coordinatorLayout.setVisibility(View.VISIBLE);
            initTypeOneActionBar();
            name = b.getName();
            String indexpic = b.getIndexpic();
            // "2" adds the column bar above the pages; other non-"3" values show the header alone.
            showColumn = TextUtils.equals("2", css_id);
            Util.setText(toggle_title, name);
            // Only the string "1" marks the entry subscribed; any other value leaves hasSubed as
            // it was.
            if ("1".equals(b.getIs_subscribe())) {
                hasSubed = true;
                ThemeUtil.setImageResource(mContext, toggle_subscribe, R.drawable.gov_subscribed);
            }

            // The default image stays in place if loading fails, because onLoadFailed does
            // nothing.
            ThemeUtil.setImageResource(mContext, icon, R.drawable.gov_blur_default);
            ImageLoaderUtil.loadingImg(mContext, indexpic, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    // The listener assumes the loader delivers a Bitmap; the sharp copy goes to
                    // the small rounded icon right away.
                    final Bitmap bitmap = (Bitmap) resource;
                    small_icon.setImageBitmap(bitmap);
                    // Blurring runs on a new background thread, and only the finished image is
                    // posted back through runOnUiThread, because views may be changed only on the
                    // UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    icon.setImageBitmap(blurBitmap);
                                }
                            });
                        }
                    }).start();

                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
        // Called in both branches and after the pager choice, so the adapter is set on whichever
        // pager is visible.
        setPage();
    }

    private void getTitleData() {
        // Detail URL is the configured gov_detail endpoint with the entry id appended.
        String url = ConfigureUtils.getUrl(api_data, "gov_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // On invalid data the bean keeps its earlier value (null on first load), so
                // setTitileData then shows the retry view.
                if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                    modGovDetailBean = ModGovJsonUtil.getDetailData(json);
                    modules = modGovDetailBean.getModules();
                }
                setTitileData(modGovDetailBean);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showEmpty();
            }
        });
    }

    /**
     * Shows the failure container and wires its retry text to repeat the whole detail request.
     * Re-wiring on each failure only replaces the same click action.
     */
    private void showEmpty() {
        showLoadingFailureContainer(true, null);
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    getTitleData();
                }
            });
        }
    }

    private void setSubscribe() {
        String url = ConfigureUtils.getUrl(api_data, "gov_to_subscribe") + "&id=" + id;
        // The operation is the opposite of the current state: sub when not subscribed, unsub when
        // subscribed.
        if (!hasSubed) {
            url += "&operation=sub";
        } else {
            url += "&operation=unsub";
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An empty reply counts as failure; the flag is cleared after the if/else so
                // another tap can retry.
                if (Util.isEmpty(json)) {
                    showToast("操作失败");
                } else {
                    String errorText = "";
                    String errorCode = "";
                    // A reply counts as an error if its raw text contains either key anywhere. If
                    // parsing then fails, both strings stay empty and the generic failure text is
                    // shown.
                    if (json.contains("ErrorText") || json.contains("ErrorCode")) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(json);
                            errorText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                            errorCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An error reply leaves the state as it is and shows its text (or code).
                        showToast(!TextUtils.isEmpty(errorText) ? errorText : !TextUtils.isEmpty(errorCode) ? errorCode : "操作失败");
                        subscribing = false;
                        return;
                    }
                    // Success flips the local state without re-reading it from the server. It also
                    // hides the compact menu, which onOffsetChanged re-shows only while
                    // unsubscribed.
                    hasSubed = !hasSubed;
                    setSubMenu(false);
                    if (hasSubed) {
                        ThemeUtil.setImageResource(mContext, toggle_subscribe, R.drawable.gov_subscribed);
                    } else {
                        ThemeUtil.setImageResource(mContext, toggle_subscribe, R.drawable.gov_subscribe);
                    }
                    // Picks the confirmation text for the new state, for example the subscribed
                    // message after a successful sub.
                    if (TextUtils.isEmpty(errorText)) {
                        if (hasSubed) {
                            errorText = getResources().getString(R.string.gov_style1_subed);
                        } else {
                            errorText = getResources().getString(R.string.gov_style1_cancel_sub);
                        }
                    }
                    showToast(errorText);
                }
                subscribing = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Cleared first so the button works again even though nothing changed; the toast
                // tells a missing connection apart from a failed request.
                subscribing = false;
                if (!Util.isConnected()) {
                    showToast(Util.getString(mContext, R.string.no_connection));
                } else {
                    showToast(Util.getString(mContext, R.string.error_connection));
                }
            }
        });
    }

    private void setListener() {
        toggle_subscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                subAction();
            }
        });

        // outAnim does not hide the view itself, so subscribe is set GONE when it ends. The show
        // path sets VISIBLE directly in setSubMenu.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Util.setVisibility(subscribe, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initAnim() {
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.gov_anim_right_in);
        outAnim = AnimationUtils.loadAnimation(mContext, R.anim.gov_anim_right_out);
        // Slides a view from its place to one full width of itself to the right over 300 ms. The
        // in animation at 322 runs the same path backwards.
        outTranslateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        outTranslateAnim.setDuration(300);

        inTranslateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        inTranslateAnim.setDuration(300);
    }


    /**
     * Builds the two 45dp, 12dp-padded menu icons for the collapsed bar. Each is removed before it
     * is added, so a retry that runs setTitileData again does not add duplicates; subscribe starts
     * hidden.
     */
    private void initTypeOneActionBar() {
        actionBar.setTitleColor(Color.WHITE);
        brief = new ImageView(mContext);
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        brief.setLayoutParams(lp0);
        brief.setPadding(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, brief, R.drawable.gov_menu_brief);
        brief.setColorFilter(ModuleData.getButtonBgColor(module_data));
        actionBar.removeMenu(MENU_BRIEF);
        actionBar.addMenu(MENU_BRIEF, brief);

        subscribe = new ImageView(mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        subscribe.setLayoutParams(lp1);
        subscribe.setPadding(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, subscribe, R.drawable.gov_menu_sub2);
        actionBar.removeMenu(MENU_SUB);
        actionBar.addMenu(MENU_SUB, subscribe);
        Util.setVisibility(subscribe, View.GONE);
    }

    /**
     * Repeated scroll callbacks with the same target state return here, so the animations start
     * only on a real change, such as collapse then expand.
     */
    private void setSubMenu(boolean isShow) {
        if (showing == isShow) {
            return;
        }
        showing = isShow;
        // Showing slides both icons in and makes subscribe visible; hiding slides both out and
        // relies on outAnim's listener to make subscribe GONE.
        if (isShow) {
            subscribe.startAnimation(inAnim);
            brief.startAnimation(inTranslateAnim);
            Util.setVisibility(subscribe, View.VISIBLE);
        } else {
            brief.startAnimation(outTranslateAnim);
            subscribe.startAnimation(outAnim);

        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Brief opens the detail card screen with the full detail bean; sub shares the header
        // button's path; other ids fall through to the base activity.
        switch (menuId) {
            case MENU_BRIEF:
                Bundle bundle = new Bundle();
                bundle.putSerializable(ModGovApi.modGovDetailBean, modGovDetailBean);
                Go2Util.startDetailActivity(mContext, sign, "ModGovEnterpriseStyle1Card", null, bundle);
                break;
            case MENU_SUB:
                subAction();
                break;
            default:
                super.onMenuClick(menuId, view);
                break;
        }
    }

    private void subAction() {
        // Blocks a second request while one is in flight. Both response callbacks clear the flag,
        // and so does the login branch, so that the next tap can try again.
        if (subscribing) {
            return;
        }
        subscribing = true;
        if (toggle_subscribe != null) {
            // An empty user token means not logged in. The flag is cleared before the login screen
            // opens, so leaving it does not lock the button, and a successful login sets the flag
            // again and sends the request.
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                setSubscribe();
            } else {
                subscribing = false;
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        subscribing = true;
                        setSubscribe();
                    }
                });
            }
        }
    }

    private void initView() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbarLayout);
        column_container = (RelativeLayout) findViewById(R.id.column_container);

        toggle_subscribe = (ImageView) findViewById(R.id.toggle_subscribe);
        toggle_title = (TextView) findViewById(R.id.toggle_title);
        toggle_brief = (TextView) findViewById(R.id.toggle_brief);

        appbarlayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        icon = (ImageView) findViewById(R.id.icon);
        small_icon = (RoundedImageView) findViewById(R.id.small_icon);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);

        appbarlayout.addOnOffsetChangedListener(this);

        // The toolbar is sized to this height so the collapsed header ends exactly below it.
        actionBarHeight = Util.dip2px(45) + barHeight;
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = actionBarHeight;
        toolbar.setLayoutParams(params);

        mCompColumnBarBase = CompUtil.getColumnBar(mContext, module_data);
        // Without a configured column bar the method stops here, so no column bar or page-change
        // listener is attached.
        if (mCompColumnBarBase == null) {
            return;
        }

        // For example, with the defaults 35 and 0, column_container is given a height of 35 passed
        // through Util.toDip.
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);
        column_container.addView(mCompColumnBarBase);
        setColumnHeight(columnHeight + columnBottomLineHeight);
        mCompColumnBarBase.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        mCompColumnBarBase.setViewPager(viewpager);
        // Keeps the column indicator in step with swipes: move tracks the partial offset while
        // scrolling, and setCurrentIndex fixes it when a page is selected.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mCompColumnBarBase.move(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                mCompColumnBarBase.setCurrentIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Rebuilds every page from the current css_id and modules. Layout "3" gets one common fragment
     * and no column bar; otherwise there is one list fragment per module, and each gets the same
     * sign and full detail bean.
     */
    public void setPage() {
        fragments.clear();
        if (TextUtils.equals("3", css_id)) {//不带图片 类似常见那
            BaseSimpleFragment fragment = new ModGovEnterpriseStyle1ListCommonFragment();
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            bundle.putSerializable(ModGovApi.modGovDetailBean, modGovDetailBean);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            column_container.setVisibility(View.GONE);
        } else {
            if (modules == null || modules.size() == 0) {
                modules = new ArrayList<>();
                modules.add(new ModGovModuleBean());
            }
            // Tabs come from the modules only when the column bar is enabled and there are at
            // least two; a single module shows no bar.
            if (showColumn && modules != null && modules.size() > 1) {
                tabData.clear();
                tabData.addAll(GovDataConvertUtil.modGovData2Tab(modules));
                mCompColumnBarBase.setTagsList((ArrayList<TabData>) tabData).showColunmBar();
                column_container.setVisibility(View.VISIBLE);
            } else {
                column_container.setVisibility(View.GONE);
            }
            for (int i = 0; i < modules.size(); i++) {
                BaseSimpleFragment fragment = new ModGovEnterpriseStyle1ListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putSerializable(ModGovApi.modGovDetailBean, modGovDetailBean);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        // Pages come straight from the fragments list; the titles are empty because the column
        // bar, not the adapter, supplies tab labels.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
    }

    /**
     * The offset i is 0 when the header is fully open and grows more negative as it collapses,
     * down to actionBarHeight minus the app bar height.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The plain layout holds the common fragment, and the casts below apply only to the list
        // fragments built in the other branch.
        if (TextUtils.equals("3", css_id)) return;
        if (fragments.size() == 0) {
            return;
        }
        float toggle_subscribe_alpha = 1;
        // Refresh on the visible list is allowed only while the header is fully open, so a pull
        // does not fight the collapsing header.
        if (i == 0) {
            ((ModGovEnterpriseStyle1ListFragment) fragments.get(viewpager.getCurrentItem())).setRefresh(true);
        } else {
            ((ModGovEnterpriseStyle1ListFragment) fragments.get(viewpager.getCurrentItem())).setRefresh(false);
            // For example, with actionBarHeight 150 and app bar height 600: at i = -150 the alpha
            // is 1 - 300/600 = 0.5; at i = -450 it reaches 0; beyond that the first test gives 0.
            toggle_subscribe_alpha = actionBarHeight - i > appBarLayout.getHeight() ? 0 : (float) (1. - (actionBarHeight - i) * 1.f / appBarLayout.getHeight() * 1.f);
            // Collapsed once no more than the toolbar's height of the app bar is left on screen,
            // which is i <= -450 in the example above. The title and the compact subscribe menu
            // then appear, the menu only when not subscribed.
            if (appBarLayout.getHeight() + i <= actionBarHeight) {
                if (!hasSubed) {
                    setSubMenu(true);
                }
                actionBar.setTitle(name);
            } else {
                setSubMenu(false);
                actionBar.setTitle("");
            }
        }
        // Forces alpha 0 at the fully collapsed offset, where i equals actionBarHeight minus the
        // app bar height.
        float alpha = actionBarHeight - appBarLayout.getHeight() == i ? 0 : toggle_subscribe_alpha;
        toggle_subscribe.setAlpha(alpha);
    }

    /**
     * Sets column_container's height from a value passed through Util.toDip. If the container has
     * no layout params yet, it gets full-width LinearLayout params instead.
     */
    public void setColumnHeight(int tabHeight) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) column_container.getLayoutParams();
        if (param != null) { // 判断param是否为空
            param.height = Util.toDip(tabHeight);
            column_container.setLayoutParams(param); // 使设置好的布局参数应用到控件中
        } else {
            column_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.toDip(tabHeight)));
        }
    }

}
