/*
 * onCreate binds the views: first initBaseViews, then the subclass's initSingleView. It then wires
 * them in setView, which also creates mNewsDetailUtil, and only after that reads the template and
 * requests vod_detail. showDataToView takes video_url and the cover from the response. The play
 * button swaps the cover for a VideoView that is created once. The footer, the more button and the
 * page bridge share footerListener for sharing, favourites and comments. startTime, set in
 * onCreate, gives the stay reported in onDestroy.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.ModGovNewsDetailUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Generic video detail screen: the video (cover, play button, back, more and download icons) above
 * the article body in a WebView and a footer bar. It loads bundle "id" from the module's vod_detail
 * API; the style subclass gives the layout and binds every view in initSingleView().
 */
public abstract class VideoDetailBaseActivity extends BaseSimpleActivity {

    protected NewsDetailBean bean;
    protected NewsDetailBottomBaseView detailBottomView;
    protected View mEmptySpace;
    protected NewsDetailUtil mNewsDetailUtil;
    protected WebView mWebView;
    protected ImageView news_wabao_img;
    protected ImageView video_back;
    protected VideoDownloadIcon video_download;
    protected ImageView video_img;
    protected RelativeLayout video_layout;
    protected ImageView video_more;
    protected ImageView video_play_img;

    private String id;
    private boolean isFavor;
    private String template;
    private String videoUrl;
    private VideoView videoView;
    /**
     * Set in onCreate; finishStatics measures the stay from it.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        id = bundle != null ? bundle.getString("id") : getIntent().getStringExtra("id");
        initBaseViews();
        // Every protected view field must be bound here, since setView uses them right after.
        initSingleView();
        setView();
        showProgressView(true, mWebView);
        // Must follow setView, where mNewsDetailUtil is created.
        template = mNewsDetailUtil.readTemplate(getTemplate());
        detailBottomView.setCommentNum("0");
        // The clock starts before the data loads, so the reported stay includes loading time.
        startTime = System.currentTimeMillis();
        loadData();
    }

    protected abstract int getResId();

    protected abstract String getTemplate();

    protected abstract void initSingleView();

    private void setView() {
        // The video has its own back and more buttons.
        actionBar.setVisibility(View.GONE);
        Util.setVisibility(video_layout, View.VISIBLE);
        Util.setVisibility(video_img, View.VISIBLE);
        mNewsDetailUtil = new ModGovNewsDetailUtil(mContext, mWebView, new Handler(), false);
        // This bridge has only two methods. Whatever platform name the page passes to goToShare,
        // it opens the general share flow.
        mNewsDetailUtil.initWebView(new Object() {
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
            public void goToShare(String platName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        footerListener.onShareAction();
                    }
                });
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
                mNewsDetailUtil.startLoadImage();
            }
        });
        detailBottomView.setCallBackListener(footerListener);
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerListener.onShareAction();
            }
        });
        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                showProgressView(true, mWebView);
            }
        });
    }

    private void loadData() {
        // There is no stored copy here: each load or retry asks the server.
        String url = ConfigureUtils.getUrl(api_data, "vod_detail") + "&id=" + id;
        mNewsDetailUtil.requestDetail(this, url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                showDataToView(json);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Every failure shows the retry page, since there is no stored copy to fall back
                // on.
                showLoadingFailureContainer(true, mWebView);
            }
        });
    }

    /**
     * Shows the cover and the play button, then fills the template with the body.
     */
    protected void showDataToView(String data) {
        JSONObject obj = NewsDetailUtil.toDetailObject(data);
        bean = DetailJsonUtil.getNewsDetailContent(data);
        if (obj == null || bean == null) {
            return;
        }
        // optString gives an empty string when video_url is missing, which hides the play button
        // below.
        videoUrl = obj.optString("video_url");
        // The cover is loaded at the screen width from Variable.WIDTH and Util.toDip(200) high.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img, Variable.WIDTH, Util.toDip(200));
        Util.setVisibility(video_play_img, TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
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

    /**
     * Plays the video in place of its cover.
     */
    protected void playVideo() {
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        // The VideoView is made on the first play and reused. Index 0 places it below the layout's
        // other children, so the back, more and download icons stay on top.
        if (videoView == null) {
            videoView = new VideoView(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            video_layout.addView(videoView, 0, lp);
            // The MediaController supplies the standard play, pause and seek controls.
            videoView.setMediaController(new MediaController(mContext));
        }
        // Each play sets the URI again, so playback starts from the beginning.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        HGLNewsReport.onEvent("video_play", id, NewsReportExtraUtil.getYiChunNewsExtras(sign, NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION, "video_play", id));
    }

    /**
     * Favourite state changed by the user: isFavor is the new state.
     */
    protected void handlerFavoriteAction(boolean isFavor) {
        this.isFavor = isFavor;
        CustomToast.showToast(mActivity, isFavor ? R.string.add_favor_success : R.string.remove_favor_success, 0);
    }

    /**
     * The viewer leaves the video: reports the watching time.
     */
    protected void finishStatics() {
        // Whole seconds, rounded down: 95400 ms since startTime reports "95".
        String seconds = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
        HGLNewsReport.onEvent("video_stay", id, NewsReportExtraUtil.getYiChunNewsExtras(sign, NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION, "stay", seconds));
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
        finishStatics();
        // The VideoView exists only after playVideo, so playback is stopped only if the video was
        // started.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        mNewsDetailUtil.destroy();
        super.onDestroy();
    }

    private final MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {
        @Override
        public void onShareAction() {
            // The share link joins the module's sign with this video's id.
            mNewsDetailUtil.shareActivity(sign, bean, id, Go2Util.join(sign, "", Collections.singletonMap("id", id)), "", isFavor, true);
        }

        @Override
        public void onDownloadPicAction() {
        }

        @Override
        public void onDanmuAction(boolean isOpenDanmu) {
        }

        @Override
        public void onFaverAction() {
            // Passes isFavor as read in onResume or last set by handlerFavoriteAction; each
            // callback updates it and shows a toast.
            mNewsDetailUtil.handlerFavor(isFavor, fdb, sign, id, bean, new FavoriteUtil.HandleFavor() {
                @Override
                public void addFavorite() {
                    handlerFavoriteAction(true);
                }

                @Override
                public void removeFavorite() {
                    handlerFavoriteAction(false);
                }
            });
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
}
