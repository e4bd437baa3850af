package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.modnewsdetailstyle5.R;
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
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generic news detail screen. It loads the article of bundle "id" from the module's news_detail
 * API, fills the HTML template of getTemplate() and shows it in mWebView, with a footer bar for
 * comments, favourites, fonts and sharing. The style subclass gives the layout, binds the views in
 * initView() and then calls setView().
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity {

    static final String LOCAL_PATH = "file:///android_asset/";

    protected AbsoluteLayout audio_container;
    protected NewsDetailBean bean;
    protected NewsDetailBottomBaseView detailBottomView;
    protected String id_2;
    protected boolean isFavor;
    protected boolean isNight;
    protected View mEmptySpace;
    protected NewsDetailUtil mNewsDetailUtil;
    protected ObservableWebView mWebView;
    protected ImageView news_wabao_img;

    private final Handler handler = new Handler();
    private String isCloudCollection;//是否开启云收藏，0是关闭，1是开启
    private int textDetailsDatabaseCacheTime;
    private int fontSize = 1;
    private String template = "";
    private JSONObject obj;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style subclasses never register, so the base hears the events of its dialogs itself.
        EventUtil.getInstance().register(this);
        setContentView(getResId());
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        id_2 = bundle != null ? bundle.getString("id") : getIntent().getStringExtra("id");
        initModuleData();
        initView();
        showProgressView(true, mWebView);
        template = readTemplate(mContext, getTemplate(), mNewsDetailUtil);
        initReadNewsService();
        setFooterLayout();
        startTime = System.currentTimeMillis();
        loadData(id_2);
    }

    protected abstract int getResId();

    protected abstract String getTemplate();

    protected void initModuleData() {
        textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "textDetailsDatabaseCacheTime", 0);
    }

    /**
     * The subclass binds its views here and then calls setView().
     */
    protected void initView() {
        initBaseViews();
        setView();
    }

    protected void initReadNewsService() {
    }

    /**
     * Shows the comment count in the footer; the style subclass adds its menu icons.
     */
    protected void setFooterLayout() {
        detailBottomView.setCommentNum("0");
    }

    /**
     * Wires the views bound by initView(): WebView, page callbacks, footer and retry.
     */
    protected void setView() {
        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "news");
        detailBottomView.setCallBackListener(footerListener);

        mNewsDetailUtil = new ModGovNewsDetailUtil(mContext, mWebView, handler, false);
        isNight = mNewsDetailUtil.getStyle(fdb, false, styleCallBack);

        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(id_2);
                showProgressView(true, mWebView);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (isNight) {
                    mNewsDetailUtil.changeNight();
                }
                mNewsDetailUtil.getTextSize(fdb, styleCallBack);
                mNewsDetailUtil.startLoadImage();
            }
        });
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    private void loadData(final String id) {
        final String url = ConfigureUtils.getUrl(api_data, "news_detail") + "&id=" + id;
        final DBDetailBean dbBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (dbBean != null && textDetailsDatabaseCacheTime != 0
                && System.currentTimeMillis() - NewDetailsPreference.getUpdateTime(id) <= textDetailsDatabaseCacheTime * 1000L) {
            showDataToView(dbBean.getData());
            return;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (isFinishing()) {
                    return;
                }
                if (!ValidateHelper.isHogeValidData(mActivity, json)) {
                    finish();
                    return;
                }
                NewDetailsPreference.setUpdateTime(id, System.currentTimeMillis());
                Util.save(fdb, DBDetailBean.class, json, url);
                showDataToView(json);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (isFinishing()) {
                    return;
                }
                CustomToast.showToast(mActivity, Util.isConnected() ? R.string.error_connection : R.string.no_connection, 100);
                if (dbBean == null) {
                    showLoadingFailureContainer(true, mWebView);
                } else {
                    showDataToView(dbBean.getData());
                }
            }
        });
    }

    /**
     * Parses the detail JSON into bean, fills the template and loads it into mWebView.
     */
    protected void showDataToView(String data) {
        try {
            obj = toDetailObject(data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        bean = DetailJsonUtil.getNewsDetailContent(data);
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getColumn_name())) {
            actionBar.setTitle(bean.getColumn_name());
        }
        if (!TextUtils.equals("0", bean.getIsComment())) {
            Util.setVisibility(detailBottomView, View.VISIBLE);
            Util.setVisibility(mEmptySpace, View.VISIBLE);
        }
        mNewsDetailUtil.handelHtmlThread(bean, new NewsDetailUtil.HandelHtmlListener() {
            @Override
            public void doNext() {
                mWebView.loadDataWithBaseURL(LOCAL_PATH, fillTemplate(template, obj, bean, mNewsDetailUtil), "text/html", "UTF-8", "");
                showContentView(true, mWebView);
            }

            @Override
            public void Audio(String link) {
            }
        });
    }

    /**
     * The template asset, its localisable markers replaced.
     */
    static String readTemplate(Context context, String name, NewsDetailUtil util) {
        try (InputStream in = context.getAssets().open(name)) {
            byte[] res = new byte[in.available()];
            in.read(res);
            return util.replaceChineseInTemplate(new String(res, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces {##content##}, {##adinfo##} and the {##a.b##} JSON paths of the template. An element
     * whose class names an empty path gets the class "hide".
     */
    static String fillTemplate(String html, JSONObject obj, NewsDetailBean bean, NewsDetailUtil util) {
        Matcher matcher = Pattern.compile("\\{##([\\w/.]+?)##\\}").matcher(html);
        while (matcher.find()) {
            String name = matcher.group(1);
            if (TextUtils.equals("content", name)) {
                html = html.replace(matcher.group(), util.getBody(bean, 1));
            } else if (TextUtils.equals("adinfo", name)) {
                html = html.replace(matcher.group(), util.getSpecialData(bean));
            } else {
                DetailJsonUtil.initJsonString();
                try {
                    DetailJsonUtil.parseJson(obj, name.split("\\."), 0);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                String data = DetailJsonUtil.getJsonString();
                html = html.replace(matcher.group(), data);
                Matcher classMatcher = Pattern.compile("class=\"" + name + "(.*)\"").matcher(html);
                if (TextUtils.isEmpty(data) && classMatcher.find()) {
                    String classHtml = classMatcher.group();
                    html = html.replace(classHtml, classHtml.substring(0, classHtml.length() - 1) + " hide\"");
                }
            }
        }
        return html;
    }

    /**
     * The detail object of a response (an object or a one-element array).
     */
    static JSONObject toDetailObject(String data) throws org.json.JSONException {
        return data.startsWith("[") ? new JSONArray(data).getJSONObject(0) : new JSONObject(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.equals("1", isCloudCollection)) {
            FavorBean favorBean = new FavorBean();
            favorBean.setContent_id(id_2);
            favorBean.setMod_uniqueid(sign);
            FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String id) {
                    isFavor = ConvertUtils.toBoolean(id);
                }

                @Override
                public void error() {
                }
            });
        } else {
            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                @Override
                public void isFavorite() {
                    isFavor = FavoriteUtil.isFavor(fdb, id_2, sign);
                }
            });
        }
        ((ModGovNewsDetailUtil) mNewsDetailUtil).getGovCommentCount(api_data, id_2, new NewsDetailUtil.ICommentCountListener() {
            @Override
            public void onNext(int count) {
                detailBottomView.setCommentNum(String.valueOf(count));
            }
        });
    }

    @Override
    protected void onDestroy() {
        finishStatics();
        EventUtil.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.stopLoading();
            mWebView.destroy();
        }
        mNewsDetailUtil.clearVariable();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "share_action_collect")) {
            faver();
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {
            new FontPopWindow(mContext, fdb, styleCallBack).show(fontSize);
        } else if (EventUtil.isEvent(event, sign, "news_font_size")) {
            setAdjustFontSize((Integer) event.object);
        } else if (EventUtil.isEvent(event, sign, "news_change_nightmode")) {
            setChangeNightMode((Boolean) event.object);
        }
    }

    /**
     * Favourite state changed by the user: isFavor is the new state.
     */
    protected void handlerFavoriteAction(boolean isFavor, boolean isFavorAction) {
        this.isFavor = isFavor;
        if (isFavorAction) {
            CustomToast.showToast(mActivity, isFavor ? R.string.add_favor_success : R.string.remove_favor_success, 0);
        }
    }

    /**
     * The footer's more button: toggles the favourite.
     */
    protected void storeOfFooter() {
        faver();
    }

    /**
     * The reader leaves the article: reports the reading time.
     */
    protected void finishStatics() {
        String seconds = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
        HGLNewsReport.onEvent("news_stay", id_2, NewsReportExtraUtil.getYiChunNewsExtras(sign, NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION, "stay", seconds));
    }

    /**
     * A video of the article starts playing.
     */
    protected void videoPlayStatics() {
        HGLNewsReport.onEvent("news_video_play", id_2, NewsReportExtraUtil.getYiChunNewsExtras(sign, NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION, "video_play", id_2));
    }

    private void faver() {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            return;
        }
        if (TextUtils.equals("1", isCloudCollection)) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid(sign);
            favorBean.setMod_uniqueid(sign);
            favorBean.setContent_id(id_2);
            favorBean.setTitle(bean.getTitle());
            favorBean.setIndexpic(bean.getIndexpicBean());
            favorBean.setModule_id(bean.getModule_id());
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String id) {
                    handlerFavoriteAction(true, true);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                }
            }, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String id) {
                    handlerFavoriteAction(false, true);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", id_2);
            map.put("module_id", sign);
            map.put("title", bean.getTitle());
            map.put("pic1", bean.getIndexpic());
            map.put("comment_count", TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
            FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
                @Override
                public void addFavorite() {
                    handlerFavoriteAction(true, true);
                }

                @Override
                public void removeFavorite() {
                    handlerFavoriteAction(false, true);
                }
            });
        }
    }

    private String getOutlink() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id_2);
        return Go2Util.join(sign, "", params);
    }

    private void setAdjustFontSize(int level) {
        fontSize = level >= 0 && level <= 3 ? level : 1;
        String[] js = {"showSmallSize", "showMidSize", "showBigSize", "showSuperBigSize"};
        mWebView.loadUrl("javascript:" + js[fontSize] + "()");
    }

    private void setChangeNightMode(boolean night) {
        if (night == isNight) {
            return;
        }
        isNight = night;
        if (isNight) {
            mNewsDetailUtil.changeNight();
        } else {
            mNewsDetailUtil.changeDay();
        }
        mNewsDetailUtil.setNightMode(isNight);
        detailBottomView.changeStyle(isNight);
    }

    private final NewsDetailUtil.INewsDetailCallBack styleCallBack = new NewsDetailUtil.INewsDetailCallBack() {
        @Override
        public void setFontSize(int fontSize) {
            setAdjustFontSize(fontSize);
        }

        @Override
        public void setFavor(boolean isFavor) {
            NewsDetailBaseActivity.this.isFavor = isFavor;
        }

        @Override
        public void changeStyle(boolean isNight, boolean isLoadContent) {
            setChangeNightMode(isNight);
        }
    };

    private final MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {
        @Override
        public void onShareAction() {
            mNewsDetailUtil.goShareActivity(sign, bean, id_2, getOutlink(), isFavor);
        }

        @Override
        public void onDownloadPicAction() {
        }

        @Override
        public void onDanmuAction(boolean isOpenDanmu) {
        }

        @Override
        public void onFaverAction() {
            storeOfFooter();
        }

        @Override
        public void onCommentAction() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true);
        }

        @Override
        public void goCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false);
        }
    };

    /**
     * The "news" bridge of the page template.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void digg(final String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNewsDetailUtil.diggOfLogin(id, bean, id_2);
                }
            });
        }

        @JavascriptInterface
        public void goToCommentList() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    footerListener.goCommentList();
                }
            });
        }

        @JavascriptInterface
        public void openImageUrl(String position) {
            mNewsDetailUtil.openImageUrl(position, sign, bean);
        }

        /**
         * A link in the article: an outlink, or the detail of a news, video or gallery id.
         */
        @JavascriptInterface
        public void getLink(final String outlink, final String type, final String newsId, final String contentId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(outlink) && !TextUtils.equals("undefined", outlink)) {
                        Go2Util.goTo(mContext, "", outlink, "", null);
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("id", TextUtils.isEmpty(newsId) ? contentId : newsId);
                    Go2Util.goTo(mContext, Go2Util.join(type, "", params), "", "", null);
                    if (TextUtils.equals("vod", type)) {
                        videoPlayStatics();
                    }
                }
            });
        }

        @JavascriptInterface
        public void goToShare(final String platName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IShare share = null;
                    if (TextUtils.equals("weiXinFriend", platName)) {
                        share = new WeiXin(mActivity, false);
                    } else if (TextUtils.equals("weiXinTimeline", platName)) {
                        share = new WeiXinMoments(mActivity, false);
                    } else if (TextUtils.equals("sina", platName)) {
                        share = new SinaWeibo(mActivity);
                    } else if (TextUtils.equals("qq", platName)) {
                        share = new QQ(mActivity);
                    } else if (TextUtils.equals("qzone", platName)) {
                        share = new QQZone(mActivity);
                    }
                    if (share == null) {
                        footerListener.onShareAction();
                    } else if (bean != null) {
                        ShareUtils.startShare(mActivity, sign, share, mNewsDetailUtil.getShareBundle(bean, id_2, getOutlink()), null, false);
                    }
                }
            });
        }
    }
}
