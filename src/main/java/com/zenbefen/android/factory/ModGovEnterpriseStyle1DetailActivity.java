/*
 * Shows one government-enterprise news article: it reads the article id, loads the article JSON
 * from a local database cache or the network, and turns it into HTML in a WebView. The template
 * `newspage.html` is read from assets once at startup. `showDataToView` parses the JSON into
 * `bean` and `obj`, then `inflateData` fills the template's `{##...##}` placeholders and loads the
 * page. Once the page finishes, `ModGovNewsDetailUtil` applies night mode, text size and image
 * loading. Page scripts call back through `MyJavaScriptInterface` for links, shares, votes and
 * images. The bottom bar, action-bar menu and bus events handle favourites, font size, night mode
 * and comments, and all of them share `isFavor`, `fontSize` and `isNight`.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.SimpleActionBar;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.simpleutil.NewsDetailJSCallback;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FontPopWindow;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.ModGovNewsDetailUtil;
import com.zenbefen.android.factory.util.NewDetailsPreference;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ModGovDetailBottomStyle1;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint warnings are suppressed because JavaScript is enabled on the WebView and the anonymous
 * Handler and runnables belong to the activity.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled", "InflateParams", "HandlerLeak"})
public class ModGovEnterpriseStyle1DetailActivity extends BaseSimpleActivity {

    // Menu id for the "more" icon that `setFooterLayout` adds to the action bar; `onMenuClick`
    // opens sharing for it.
    private final int MENU_6 = 6;

    // Base URL for `loadDataWithBaseURL`, so relative paths in the template resolve against the
    // app's assets folder.
    private String LOCAL_PATH = "file:///android_asset/";

    private ObservableWebView mWebView;

    // Parsed article, set by `showDataToView`; stays null until data arrives, and favourites,
    // sharing and comments bail out or pass null until then.
    private NewsDetailBean bean;
    private String id;
    private String isCloudCollection;//是否开启云收藏，0是关闭，1是开启 

    // Whether the article is in favourites; set by the favourite callbacks, by `onResume` and by
    // `listener.setFavor`, and passed to the share screen.
    private boolean isFavor = false;
    private ModGovDetailBottomStyle1 detailBottomLayout6;

    // Current text size level 0 to 3, with 1 as medium; page scripts read it through
    // `getTextSize`.
    private int fontSize = 1;
    private boolean isNight;
    // Raw article object used to resolve template placeholders; for an array response it is the
    // first element.
    private JSONObject obj;

    private FontPopWindow fontPop;
    private Handler handler = new Handler();
    // Set when the page opens a related link, so `onResume` reapplies the stored style after the
    // user comes back.
    private boolean isGoAboutNews;

    private IShare iShare = null;
    private ModGovNewsDetailUtil mNewsDetailUtil;
    private View mEmptySpace;//底部栏占位

    // Cache lifetime in seconds from configuration; 0 turns the database cache off.
    private int textDetailsDatabaseCacheTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initView` must run before `getHtmlUrl` and `setFooterLayout`, because both use
        // `mNewsDetailUtil` or `detailBottomLayout6`, which it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gov_detail_layout_style1, true);

        findViewById(R.id.main).setBackgroundColor(ModuleData.getListBgColor(module_data));
        // "1" selects server-side favourites in `faver` and `onResume`; any other value uses the
        // local database.
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        getBundleData();
        initModuleData();
        initView();
        getHtmlUrl();
        setFooterLayout();
        setHeaderLayout();

        // The first load is posted 200 ms later, after layout and WebView setup have returned;
        // `onDestroy` drops it if the activity closes first.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadData(id);
            }
        }, 200);

        // Registers for bus events handled in `onEventMainThread`; `onDestroy` unregisters.
        EventUtil.getInstance().register(this);

    }

    private void initModuleData() {
        // Missing key gives 0, which in `loadData` means every open goes to the network.
        textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "textDetailsDatabaseCacheTime", 0);
    }

    private void getBundleData() {
        // A restored or passed-in bundle takes precedence over the launching intent's extra.
        if (bundle != null) {
            id = bundle.getString("id");
        } else {
            id = getIntent().getStringExtra("id");
        }
    }


    private void setHeaderLayout() {
    }

    // Starts the comment count at "0" until `getGovCommentCount` replies, and adds the "more" icon
    // as menu `MENU_6`.
    private void setFooterLayout() {
        TextView tvNum = (TextView) detailBottomLayout6.findViewById(R.id.comment_num);
        tvNum.setText("0");
        setVisibility(tvNum, View.VISIBLE);
        ImageView iv_more = new ImageView(mContext);
        iv_more.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, iv_more, R.drawable.content_6_more_2x);
        iv_more.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25)));
        actionBar.addMenu(MENU_6, iv_more, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is detached from its parent and stripped of JavaScript, history and children
        // before `destroy`; any error from `destroy` is ignored so the rest of teardown still
        // runs.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.getSettings().setSavePassword(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
            mWebView = null;
        }
        // Runs after the WebView is released, so the helper also drops its own state.
        mNewsDetailUtil.clearVariable();

        EventUtil.getInstance().unregister(this);
        // Clears pending runnables such as the delayed first load and the delayed hiding of the
        // loading cover, so none of them touch views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        System.gc();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only events carrying this screen's `sign` are handled, so other open detail screens
        // ignore them.
        if (EventUtil.isEvent(eventBean, sign, "share_action_collect")) {
            faver();
        } else if (EventUtil.isEvent(eventBean, sign, "share_action_change_font")) {
            // A new font popup is built on each request and opens at the current level.
            fontPop = new FontPopWindow(mContext, fdb, listener);
            fontPop.show(fontSize);
        } else if (EventUtil.isEvent(eventBean, sign, "news_font_size")) {
            // The event object must be an Integer level, and for night mode a Boolean; any other
            // type throws a ClassCastException here.
            setAdjustFontSize((Integer) eventBean.object);
        } else if (EventUtil.isEvent(eventBean, sign, "news_change_nightmode")) {
            setChangeNightMode((Boolean) eventBean.object, true);
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case SimpleActionBar.MENU_BACK:
                finish();
                break;
            // Same share call as the bottom bar's share button, including the current favourite
            // state.
            case MENU_6:
                mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
                break;
            default:
                break;
        }
    }


    // Maps a level to a page script function. Levels 0, 2 and 3 keep their value; any other value,
    // such as 1 or 7, falls to the default, which stores 1 and calls `showMidSize()`.
    private void setAdjustFontSize(int level) {
        switch (level) {
            case 0:
                fontSize = 0;
                mWebView.loadUrl("javascript:showSmallSize()");
                break;
            case 2:
                fontSize = 2;
                mWebView.loadUrl("javascript:showBigSize()");
                break;
            case 3:
                fontSize = 3;
                mWebView.loadUrl("javascript:showSuperBigSize()");
                break;
            default:
                fontSize = 1;
                mWebView.loadUrl("javascript:showMidSize()");
                break;
        }
    }

    private void setChangeNightMode(boolean night, boolean loadData) {
        // No change means no work, so repeated callbacks with the same mode don't restyle the page
        // again.
        if (night == isNight)
            return;

        isNight = night;

        // `loadData` false updates only native colours; true also restyles the page through the
        // helper.
        if (loadData) {
            if (isNight) {
                mNewsDetailUtil.changeNight();
            } else {
                mNewsDetailUtil.changeDay();
            }
        }

        mNewsDetailUtil.setNightMode(isNight);
        detailBottomLayout6.changeStyle(isNight);
        initActionBarColor();

        // Night uses the night colour resource for the loading and failure covers; day uses a
        // fixed light grey.
        if (isNight) {
            mRequestLayout.setBackgroundResource(R.color.night_bg_color);
            mLoadingFailureLayout.setBackgroundResource(R.color.night_bg_color);
        } else {
            mRequestLayout.setBackgroundColor(0xFFF9F9F9);
            mLoadingFailureLayout.setBackgroundColor(0xFFF9F9F9);
        }
    }

    @Override
    protected void initActionBarColor() {
        // Night mode overrides the base bar colour with the helper's night colour and uses the
        // night back icon.
        if (isNight) {
            actionBar.setBackgroundColor(mNewsDetailUtil.night_bg_color);
            actionBar.setBackView(R.drawable.nav_back_selector_night);
        } else {
            super.initActionBarColor();
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
    }

    //收藏
    private void faver() {
        // Nothing to save until the article has loaded.
        if (bean == null) {
            return;
        }
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid("news");
            favorBean.setMod_uniqueid("news");
            favorBean.setContent_id(id);
            favorBean.setTitle(bean.getTitle());
            favorBean.setIndexpic(bean.getIndexpicBean());
            favorBean.setModule_id(bean.getModule_id());
            // Server favourites: the current `isFavor` goes along, and the first listener handles
            // an add result and the second a remove result, each setting the flag and showing a
            // toast.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String id) {
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                }
            }, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String id) {
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            map.put("module_id", "news");
            // Local favourites need a title; without one the add fails with a toast. A blank
            // comment count is stored as "0".
            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                map.put("title", bean.getTitle());
                map.put("pic1", bean.getIndexpic());
                map.put("comment_count", TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
            } else {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                return;
            }
            // The local helper toggles on `isFavor` and reports back which action it took.
            FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

                @Override
                public void removeFavorite() {
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void addFavorite() {
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }
            });
        }
    }

    // Outlink path passed to every share call, so shares from the menu, the bottom bar and the
    // page carry the same link.
    private String hgOutlink = "news/NewsDetail";
    // Bottom bar callbacks. Download and danmu do nothing here; the comment button opens the
    // comment screen with `true` and the count opens it with `false`.
    MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {

        @Override
        public void onShareAction() {
            mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
        }

        @Override
        public void onDownloadPicAction() {

        }

        @Override
        public void onDanmuAction(boolean isOpenDanmu) {

        }

        @Override
        public void onFaverAction() {
            faver();
        }

        @Override
        public void onCommentAction() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id, true);
        }

        @Override
        public void goCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id, false);
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initView() {

        initBaseViews();
        mEmptySpace = findViewById(R.id.empty_space);
        mWebView = (ObservableWebView) findViewById(R.id.webView);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setSavePassword(false);
        // File URLs may not read other files or other origins, which limits what asset-loaded
        // pages can reach.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Page scripts reach `MyJavaScriptInterface` under the name `news`.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "news");

        detailBottomLayout6 = (ModGovDetailBottomStyle1) findViewById(R.id.detail_bottom_layout6);
        detailBottomLayout6.setCallBackListener(footerListener);

        // The helper shares this WebView and handler, so its page scripts and delayed tasks run on
        // the same view and thread.
        mNewsDetailUtil = new ModGovNewsDetailUtil(mContext, mWebView, handler, false);
        // Reads the stored day/night style, and through `listener` may also apply font size and
        // favour state, before any data loads.
        isNight = mNewsDetailUtil.getStyle(fdb, false, listener);
        setListeners();
    }

    // Bridge through which the helper pushes stored font size, favourite state and day/night style
    // into this activity.
    NewsDetailUtil.INewsDetailCallBack listener = new NewsDetailUtil.INewsDetailCallBack() {
        @Override
        public void setFontSize(int fontSize) {
            setAdjustFontSize(fontSize);
        }

        @Override
        public void setFavor(boolean isFavor) {
            ModGovEnterpriseStyle1DetailActivity.this.isFavor = isFavor;
        }

        @Override
        public void changeStyle(boolean isNight, boolean isLoadContent) {
            setChangeNightMode(isNight, isLoadContent);
        }
    };

    private void setListeners() {
        // Tapping the failure layout retries the same id and shows the progress cover over the
        // WebView.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(id);
                showProgressView(true, mWebView);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // A link in the content opens outside this page, which keeps the bridge to the page itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Go2Util.goTo(mContext, "", url, "", null);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // In night mode the loading cover stays up for 300 ms after the night style is
                // applied; in day mode it is hidden at once.
                if (isNight) {
                    mNewsDetailUtil.changeNight();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.setVisibility(mRequestLayout, View.GONE);
                        }
                    }, 300);
                } else {
                    Util.setVisibility(mRequestLayout, View.GONE);
                }
                // Text size and image loading start only after the page has finished, when its
                // script functions exist.
                mNewsDetailUtil.getTextSize(fdb, listener);
                mNewsDetailUtil.startLoadImage();
            }
        });
    }

    private void loadData(final String id) {
        // Cache key and request URL are the same string, so each article id has its own database
        // row.
        final String url = ConfigureUtils.getUrl(api_data, "gov_content_detail") + "&id=" + id;
        long lastUpdateTime = NewDetailsPreference.getUpdateTime(id);
        final DBDetailBean dbBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        // Cache is used only when a row exists, the lifetime is non-zero and the last fetch is
        // recent enough. With 60 seconds, a fetch 30000 ms ago passes (30000 <= 60000); at 90000
        // ms the network is used.
        if (dbBean != null && (System.currentTimeMillis() - lastUpdateTime <= (textDetailsDatabaseCacheTime * 1000))
                && textDetailsDatabaseCacheTime != 0) {
            showDataToView(dbBean.getData());
        } else {
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    // An invalid response closes the screen instead of showing a blank page.
                    if (!ValidateHelper.isHogeValidData(mActivity, json)) {
                        finish();
                        return;
                    }
                    // If the helper has no image map, for example after it was cleared on destroy,
                    // the response is dropped without display or caching.
                    if (mNewsDetailUtil.getIsSuccessLoadImageMap() == null) {
                        return;
                    }
                    // The fetch time is recorded before display, so the next open within the
                    // lifetime reads the cache.
                    NewDetailsPreference.setUpdateTime(id, System.currentTimeMillis());
                    showDataToView(json);
                    Util.save(fdb, DBDetailBean.class, json, url);
                }
            }, new HGLNet.ErrorResponseListener() {

                @Override
                public void errorResponse(String messages) {
                    // No toasts or views for a screen that is already closing.
                    if (isFinishing())
                        return;
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mActivity, R.string.no_connection, 100);
                    } else {
                        CustomToast.showToast(mActivity, R.string.error_connection, 100);
                    }
                    // On failure a stale cached copy is still shown when one exists, whatever its
                    // age; only without a cache does the failure layout appear.
                    if (dbBean == null) {
                        showLoadingFailureContainer(true, mWebView);
                    } else {
                        showDataToView(dbBean.getData());
                    }
                }

            });
        }
    }


    // Methods marked `@JavascriptInterface` are callable from page scripts and run on a WebView
    // worker thread, not the UI thread, which is why some of them post to the UI thread. Several
    // callbacks here are empty and the page's calls to them do nothing.
    public class MyJavaScriptInterface implements NewsDetailJSCallback {
        /**
         * Written by `openApp` on the script thread and read in the runnable it posts.
         */
        boolean isInstalled;

        @JavascriptInterface
        public void getLink(String outlink, String type, String newsId, String contentId) {
            // Marks that the user leaves for related content, so `onResume` reapplies style on
            // return.
            isGoAboutNews = true;
            // A page can send the literal "undefined" for a missing link, which is treated like an
            // empty one.
            if (TextUtils.isEmpty(outlink) || TextUtils.equals("undefined", outlink)) {
                // News, video and gallery types open by `newsId`; every other type opens by
                // `contentId`.
                if (TextUtils.equals("news", type) || TextUtils.equals("vod", type) || TextUtils.equals("tuji", type)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", newsId);
                    Go2Util.goTo(mContext, Go2Util.join(type, "", params), "", "", null);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", contentId);
                    Go2Util.goTo(mContext, Go2Util.join(type, "", params), "", "", null);
                }
            } else {
                Go2Util.goTo(mContext, "", outlink, "", null);
            }
        }

        @JavascriptInterface
        public void getAudioPosition(String positionStr, String column) {

        }

        @JavascriptInterface
        public void getPosition(String positionStr, String column) {

        }

        @JavascriptInterface
        public void getDownloadPosition(final String positionStr, final String column) {
            // Adding a view must happen on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mNewsDetailUtil.addDownloadView(positionStr, column, false);
                }
            });

        }

        @JavascriptInterface
        public void downloadVideo(String url) {

        }

        /**
         * Lets the page read the current level so it can size its text on load.
         */
        @JavascriptInterface
        public int getTextSize() {
            return fontSize;
        }

        @Override
        @JavascriptInterface
        public void setFontSize(String json) {

        }

        @Override
        @JavascriptInterface
        public void goPraise() {

        }

        @Override
        @JavascriptInterface
        public void digg(String id) {
            mNewsDetailUtil.diggOfLogin(id, bean, ModGovEnterpriseStyle1DetailActivity.this.id);
        }

        /**
         * Opens the vote screen with `isShow` false; `submitVote` opens the same screen without
         * that flag.
         */
        @JavascriptInterface
        public void multivotesubmit(String votesub) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShow", false);
            bundle.putString("id", votesub);
            Go2Util.goTo(mContext, Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "", bundle);
        }

        @JavascriptInterface
        public void submitVote(String votesub) {
            Bundle bundle = new Bundle();
            bundle.putString("id", votesub);
            Go2Util.goTo(mContext, Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "", bundle);
        }

        @Override
        @JavascriptInterface
        public void goToLink(String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            Go2Util.goTo(mContext, "", id, "", null);
        }

        @Override
        @JavascriptInterface
        public void goToShare(final String plat_name) {
            // Building share objects and starting activities runs on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // "more" opens the full share screen instead of one platform.
                    if (TextUtils.equals(plat_name, "more")) {
                        mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
                        return;
                    }
                    // Reset so an unknown platform name leaves it null and the share stops below.
                    iShare = null;
                    if (TextUtils.equals("weiXinFriend", plat_name)) {
                        iShare = new WeiXin(mActivity, false);
                    } else if (TextUtils.equals("weiXinTimeline", plat_name)) {
                        iShare = new WeiXinMoments(mActivity, false);
                    } else if (TextUtils.equals("sina", plat_name)) {
                        iShare = new SinaWeibo(mActivity);
                    } else if (TextUtils.equals("qq", plat_name)) {
                        iShare = new QQ(mActivity);
                    } else if (TextUtils.equals("qzone", plat_name)) {
                        iShare = new QQZone(mActivity);
                    }
                    // Sharing also needs the loaded article.
                    if (iShare == null || bean == null) {
                        return;
                    }
                    // Asks for a 640 by 480 dp-scaled index picture; without a picture, sharing
                    // starts at once without an image.
                    String imageUrl = Util.getImageUrlByWidthHeight(bean.getIndexpic(),
                            Util.toDip(640), Util.toDip(480));
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ShareUtils.displayImg(mActivity, imageUrl, new ShareUtils.IDisplayImgListener() {
                            @Override
                            public void displayListener(Bitmap bitmap) {
                                Bundle bundle = mNewsDetailUtil.getShareBundle(bean, id, hgOutlink);
                                // A failed image load still shares, just without the `bitmap`
                                // bytes.
                                if (bitmap != null) {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // PNG ignores the quality value, so the image is stored
                                    // lossless.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    byte[] bitmapByte = baos.toByteArray();
                                    bundle.putByteArray("bitmap", bitmapByte);
                                }
                                ShareUtils.startShare(mActivity, sign, iShare, bundle, null, false);
                            }
                        });
                    } else {
                        ShareUtils.startShare(mActivity, sign, iShare, mNewsDetailUtil.getShareBundle(bean, id, hgOutlink), null, false);
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void getNewsDetailCDSPAd() {

        }

        @Override
        @JavascriptInterface
        public void goToMoreNews() {

        }

        @Override
        @JavascriptInterface
        public void goToCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id, false);
        }

        /**
         * 打开图集 id 图集Id
         */
        @Override
        @JavascriptInterface
        public void openImageUrls(String id) {
            mNewsDetailUtil.openImageUrls(id, sign);
        }

        /**
         * 打开图片
         */
        @Override
        @JavascriptInterface
        public void openImageUrl(String positionStr) {
            mNewsDetailUtil.openImageUrl(positionStr, sign, bean);
        }

        @Override
        @JavascriptInterface
        public void readNewsContent(String positionStr) {

        }

        @Override
        @JavascriptInterface
        public void openVideoUrl(String id) {

        }

        @Override
        @JavascriptInterface
        public void openAudioUrl(String id) {

        }

        @Override
        @JavascriptInterface
        public boolean openApp(final String packgename, final String entryActivity, final String param) {
            // Checked on the script thread so the page gets the answer at once, while opening the
            // app is posted to the main thread.
            isInstalled = Util.getAppState(packgename, mContext);
            // An installed app with an empty package name shows an open-failure toast instead of
            // launching.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (isInstalled) {
                        if (TextUtils.isEmpty(packgename)) {
                            showToast(R.string.news_detail_open_fail, 100);
                            return;
                        }
                        Util.openApp(mContext, packgename, entryActivity, param);
                    }
                }
            });
            // Returns as soon as the runnable is posted, before the app opens.
            return isInstalled;
        }
    }

    private void getHtmlUrl() {
        InputStream inputStream = null;
        try {
            // The whole asset is read in one call into a buffer sized by `available()`, then
            // decoded as UTF-8.
            inputStream = getResources().getAssets().open("newspage.html");
            byte[] res = new byte[inputStream.available()];
            inputStream.read(res);
            htmlUrl = new String(res, "UTF-8");
            // Needs `mNewsDetailUtil`, so this runs after `initView`.
            htmlUrl = mNewsDetailUtil.replaceChineseInTemplate(htmlUrl);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Despite its name this holds the full HTML template, and `martch` rewrites it in place; it
    // starts as an empty string.
    private String htmlUrl = "";

    private void martch() {
        // Placeholders look like `{##name##}` or `{##a.b##}` with word characters, slashes or dots
        // inside.
        Matcher matcher = Pattern.compile("\\{##([\\w/.]+?)##\\}").matcher(htmlUrl);
        // The matcher scans the template as it was when the loop began, so replacing text in
        // `htmlUrl` doesn't change which placeholders are visited.
        while (matcher.find()) {
            // "content" becomes the article body and "adinfo" the special data; any other name is
            // looked up as a JSON path in `obj`.
            if (TextUtils.equals("content", matcher.group(1))) {
                htmlUrl = htmlUrl.replace("{##content##}", mNewsDetailUtil.getBody(bean, 1));
            } else if (TextUtils.equals("adinfo", matcher.group(1))) {
                htmlUrl = htmlUrl.replace("{##adinfo##}", mNewsDetailUtil.getSpecialData(bean));
            } else {
                getMatchData(matcher.group(0), matcher.group(1));
            }

        }
    }

    private void getMatchData(String group, String proName) {
        try {
            // A dotted name becomes a path, so "a.b" turns into ["a", "b"] and reads `obj.a.b`.
            String[] arr = proName.split("\\.");
            DetailJsonUtil.initJsonString();
            // The parser keeps its result in static state, so it is reset first and read back
            // right after.
            DetailJsonUtil.parseJson(obj, arr, 0);
            String data = DetailJsonUtil.getJsonString();
            htmlUrl = htmlUrl.replace(group, data);
            // When the value is empty, the first element whose class attribute starts with the
            // property name gets " hide" appended before the closing quote. With "source",
            // `class="source info"` becomes `class="source info hide"`.
            if (TextUtils.isEmpty(data)) {
                Pattern btPattern = Pattern.compile("class=\"" + proName + "(.*)\"");
                Matcher btMatcher = btPattern.matcher(htmlUrl);
                if (btMatcher.find()) {
                    String ClassHtml = btMatcher.group();
                    ClassHtml = ClassHtml.substring(0, ClassHtml.length() - 1) + " hide\"";
                    htmlUrl = htmlUrl.replace(btMatcher.group(), ClassHtml);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示数据
     */
    @SuppressLint("NewApi")
    private void showDataToView(String json) {
        try {
            // The API may return an array; only its first element is used for placeholders, while
            // the bean parser gets the raw string.
            if (json.startsWith("[")) {
                obj = new JSONArray(json).getJSONObject(0);
            } else {
                obj = new JSONObject(json);
            }
            bean = DetailJsonUtil.getNewsDetailContent(json);
            if (bean == null) {
                return;
            }
            // The column name becomes the bar title; a blank name keeps the current title.
            if (!TextUtils.isEmpty(bean.getColumn_name())) {
                actionBar.setTitle(bean.getColumn_name());
            }
            // The comment bar and its spacer stay hidden only when comments are explicitly "0";
            // any other value, including null, shows them.
            if (!TextUtils.equals("0", bean.getIsComment())) {
                setVisibility(detailBottomLayout6, View.VISIBLE);
                setVisibility(mEmptySpace, View.VISIBLE);
            }
            // The comment count is fetched separately from the article and fills the bottom bar
            // when it arrives.
            mNewsDetailUtil.getGovCommentCount(api_data, id, new NewsDetailUtil.ICommentCountListener() {
                @Override
                public void onNext(int count) {
                    detailBottomLayout6.setCommentNum(count + "");
                }
            });
            // The helper prepares the article HTML first; the template is filled and loaded only
            // in `doNext`.
            mNewsDetailUtil.handelHtmlThread(bean,new NewsDetailUtil.HandelHtmlListener() {

                @Override
                public void doNext() {
                    inflateData();
                }

                @Override
                public void Audio(String link) {
                    //暂不需要
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void inflateData() {
        try {
            martch();
            // The empty history URL keeps no earlier page to go back to.
            mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
            Util.setVisibility(mWebView, View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Changes visibility only when it differs, so repeated calls don't trigger relayout.
    private void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favourite state is refreshed on every resume, because it may have changed on the share
        // or favourite screens.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            checkFavor();
        } else {
            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                @Override
                public void isFavorite() {
                    if (FavoriteUtil.isFavor(fdb, id, "news")) {
                        isFavor = true;
                    } else {
                        isFavor = false;
                    }
                }
            });
        }
        // The comment count is refreshed on every resume, so comments posted elsewhere show on
        // return.
        mNewsDetailUtil.getGovCommentCount(api_data, id, new NewsDetailUtil.ICommentCountListener() {
            @Override
            public void onNext(int count) {
                detailBottomLayout6.setCommentNum(count + "");
            }
        });
        // Style is reread only after a related link was opened, because that screen may have
        // changed the stored style or text size.
        if (isGoAboutNews) {
            mNewsDetailUtil.getStyle(fdb, true, listener);
            isGoAboutNews = false;
        }
    }


    private void checkFavor() {
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(id);
        favorBean.setMod_uniqueid("news");
        FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String id) {
                // The server answer comes as a string and is converted to a boolean; `error`
                // leaves `isFavor` unchanged.
                if (ConvertUtils.toBoolean(id)) {
                    isFavor = true;
                } else {
                    isFavor = false;
                }
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the screen-capture permission request; the grant is kept in static
        // fields for later use.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity
                .RESULT_OK) {
            // Only the first granted result is stored, and the preference records that permission
            // was given.
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }

        }
    }


}
