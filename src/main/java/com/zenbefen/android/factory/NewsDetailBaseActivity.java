/*
 * onCreate fixes the order of setup. The subclass's initView binds the views and calls setView,
 * which creates mNewsDetailUtil. Only after that are the template read and loadData run, so a
 * subclass that skips setView leaves mNewsDetailUtil null. loadData serves the stored copy or
 * requests a new one, and showDataToView parses it into bean and renders it. Favourite and font
 * choices arrive through footerListener, EventUtil events and styleCallBack, which keep isFavor
 * and fontSize current. The page calls back through JavaScriptInterface.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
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
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Generic news detail screen. It loads the article of bundle "id" from the module's news_detail
 * API (kept textDetailsDatabaseCacheTime seconds), fills the HTML template of getTemplate() and
 * shows it in mWebView, with a footer bar for comments, favourites, fonts and sharing. The style
 * subclass gives the layout, binds the views in initView() and then calls setView().
 */
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity {

    protected AbsoluteLayout audio_container;
    protected NewsDetailBean bean;
    protected NewsDetailBottomBaseView detailBottomView;
    protected String id;
    protected boolean isFavor;
    protected boolean isNight;
    protected View mEmptySpace;
    protected NewsDetailUtil mNewsDetailUtil;
    protected ObservableWebView mWebView;
    protected ImageView news_wabao_img;

    private int textDetailsDatabaseCacheTime;
    /**
     * Index 0 to 3 into the page's size functions in setAdjustFontSize; 1 is showMidSize.
     */
    private int fontSize = 1;
    private String template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style subclasses never register, so the base hears the events of its dialogs itself.
        EventUtil.getInstance().register(this);
        setContentView(getResId());
        // The inherited bundle's "id" is used when that bundle exists; otherwise the intent's "id"
        // extra is used.
        id = bundle != null ? bundle.getString("id") : getIntent().getStringExtra("id");
        initModuleData();
        initView();
        // The progress view covers mWebView until the callback passed to showDetail shows the
        // content.
        showProgressView(true, mWebView);
        // Needs mNewsDetailUtil, which setView creates during initView, so this line must follow
        // initView.
        template = mNewsDetailUtil.readTemplate(getTemplate());
        initReadNewsService();
        setFooterLayout();
        loadData();
    }

    protected abstract int getResId();

    protected abstract String getTemplate();

    protected void initModuleData() {
        // A value of 0, which is also the default, turns off the stored-copy shortcut in loadData.
        textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "textDetailsDatabaseCacheTime", 0);
    }

    /**
     * The subclass binds its views here and then calls setView().
     */
    protected void initView() {
        initBaseViews();
        setView();
    }

    /**
     * Empty hook for subclasses; it runs after the template is read and before the footer is set.
     */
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
        // Every later use of mNewsDetailUtil, from readTemplate to onDestroy, relies on this line
        // having run.
        mNewsDetailUtil = new ModGovNewsDetailUtil(mContext, mWebView, new Handler(), false);
        mNewsDetailUtil.initWebView(new JavaScriptInterface());
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailBottomView.setCallBackListener(footerListener);
        // The returned night flag is kept for onPageFinished, which applies it to each loaded
        // page.
        isNight = mNewsDetailUtil.getStyle(fdb, false, styleCallBack);

        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole load, including the stored-copy check.
                loadData();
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
                // Runs after every page load, so the night style, text size and images act on the
                // page just loaded.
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

    /**
     * A stored copy younger than textDetailsDatabaseCacheTime is shown without asking; a failed
     * request falls back on the stored copy.
     */
    private void loadData() {
        final String url = ConfigureUtils.getUrl(api_data, "news_detail") + "&id=" + id;
        final DBDetailBean dbBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        // The shortcut needs a stored copy, a non-zero cache time and a copy no older than that
        // time. Example: with a cache time of 300 and an update 200 s ago, 200000 ms <= 300000 ms,
        // so the copy is shown without a request. The 1000L factor keeps the product a long, so a
        // large second count cannot overflow int.
        if (dbBean != null && textDetailsDatabaseCacheTime != 0
                && System.currentTimeMillis() - NewDetailsPreference.getUpdateTime(id) <= textDetailsDatabaseCacheTime * 1000L) {
            showDataToView(dbBean.getData());
            return;
        }
        mNewsDetailUtil.requestDetail(this, url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // The time is recorded with the save, so the next loadData measures the copy's age
                // from this response.
                NewDetailsPreference.setUpdateTime(id, System.currentTimeMillis());
                Util.save(fdb, DBDetailBean.class, json, url);
                showDataToView(json);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Without a stored copy the failure page, with its retry, is shown; otherwise the
                // older stored copy is shown instead of an error.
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
        JSONObject obj = NewsDetailUtil.toDetailObject(data);
        bean = DetailJsonUtil.getNewsDetailContent(data);
        // Data that either parser rejects ends here, and nothing is rendered.
        if (obj == null || bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getColumn_name())) {
            actionBar.setTitle(bean.getColumn_name());
        }
        // The footer and its spacer are only ever made visible here; an isComment of "0" leaves
        // them as the layout set them.
        if (!TextUtils.equals("0", bean.getIsComment())) {
            Util.setVisibility(detailBottomView, View.VISIBLE);
            Util.setVisibility(mEmptySpace, View.VISIBLE);
        }
        mNewsDetailUtil.showDetail(template, obj, bean, new Runnable() {
            @Override
            public void run() {
                showContentView(true, mWebView);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so a favourite changed while this screen was hidden is
        // reflected.
        isFavor = FavoriteUtil.isFavor(fdb, id, sign);
        ((ModGovNewsDetailUtil) mNewsDetailUtil).getGovCommentCount(api_data, id, NewsDetailUtil.showCommentNum(detailBottomView));
    }

    @Override
    protected void onDestroy() {
        // Reported before the events are unregistered and the helper is destroyed.
        finishStatics();
        EventUtil.getInstance().unregister(this);
        mNewsDetailUtil.destroy();
        super.onDestroy();
    }

    /**
     * The choices of the favour/font dialog (FavorAndFontPopWindow) that storeOfFooter() opens,
     * posted with this article's id; those of other open articles are not this screen's.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Events carry the article id in event.object; events for other ids are ignored, and so is
        // every event while id is null.
        if (id == null || !id.equals(event.object)) {
            return;
        }
        if (EventUtil.isEvent(event, sign, "share_action_collect")) {
            faver();
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {
            // The font dialog opens at the current fontSize and is given styleCallBack.
            new FontPopWindow(mContext, fdb, styleCallBack).show(fontSize);
        }
    }

    /**
     * Favourite state changed: isFavor is the new state; isFavorAction, the user changed it.
     */
    protected void handlerFavoriteAction(boolean isFavor, boolean isFavorAction) {
        this.isFavor = isFavor;
        // Only a user action shows a toast; otherwise isFavor is just updated.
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
     * The reader leaves the article; the style subclass reports it.
     */
    protected void finishStatics() {
    }

    /**
     * A video of the article starts playing.
     */
    protected void videoPlayStatics() {
        HGLNewsReport.onEvent("news_video_play", id, NewsReportExtraUtil.getYiChunNewsExtras(sign, NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION, "video_play", id));
    }

    private void faver() {
        // Each of the two callbacks sets isFavor and shows a toast through handlerFavoriteAction.
        mNewsDetailUtil.handlerFavor(isFavor, fdb, sign, id, bean, new FavoriteUtil.HandleFavor() {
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

    private String getOutlink() {
        // The share link joins the module's sign with this article's id.
        return Go2Util.join(sign, "", Collections.singletonMap("id", id));
    }

    private void setAdjustFontSize(int level) {
        // Levels outside 0 to 3 fall back to 1. Example: level 5 calls showMidSize() and level 3
        // calls showSuperBigSize().
        fontSize = level >= 0 && level <= 3 ? level : 1;
        String[] js = {"showSmallSize", "showMidSize", "showBigSize", "showSuperBigSize"};
        // The function is called by name on the loaded page, so it must exist in the template.
        mWebView.loadUrl("javascript:" + js[fontSize] + "()");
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

        /**
         * The stored night mode (getStyle): the footer takes it at once, the page once loaded.
         */
        @Override
        public void changeStyle(boolean isNight, boolean isLoadContent) {
            if (isNight) {
                detailBottomView.changeStyle(true);
            }
        }
    };

    private final MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {
        @Override
        public void onShareAction() {
            mNewsDetailUtil.goShareActivity(sign, bean, id, getOutlink(), isFavor);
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
            mNewsDetailUtil.goCommentActivity(sign, bean, id, true);
        }

        @Override
        public void goCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id, false);
        }
    };

    /**
     * The "news" bridge of the page template.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void digg(final String id) {
            // WebView calls bridge methods on a background thread, so the work is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The parameter id is the page's item; the article id is reached through
                    // NewsDetailBaseActivity.this.id because the parameter shadows the field.
                    mNewsDetailUtil.diggOfLogin(id, bean, NewsDetailBaseActivity.this.id);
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
                    // An empty outlink, or the text "undefined" that a missing JavaScript value
                    // turns into, means the link is internal.
                    if (!TextUtils.isEmpty(outlink) && !TextUtils.equals("undefined", outlink)) {
                        Go2Util.goTo(mContext, "", outlink, "", null);
                        return;
                    }
                    // newsId is used unless it is empty, in which case contentId is used.
                    String id = TextUtils.isEmpty(newsId) ? contentId : newsId;
                    Go2Util.goTo(mContext, Go2Util.join(type, "", Collections.singletonMap("id", id)), "", "", null);
                    // Only a vod link counts as a video play.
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
                    // A name other than the five listed opens the general share flow; a listed one
                    // shares directly, but only once bean has loaded.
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
                        ShareUtils.startShare(mActivity, sign, share, mNewsDetailUtil.getShareBundle(bean, id, getOutlink()), null, false);
                    }
                }
            });
        }
    }
}
