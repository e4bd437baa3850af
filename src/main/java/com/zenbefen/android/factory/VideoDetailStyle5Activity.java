/*
 * Shows a video article on the same style-5 layout as the news screen. initSingleView binds the
 * video controls and the style-5 bottom bar. The playback, display, favorite and finish hooks each
 * call the base behavior first, then report the matching third-party statistics event.
 */
package com.zenbefen.android.factory;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle5;

public class VideoDetailStyle5Activity extends VideoDetailBaseActivity {

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style5;
    }

    @Override
    protected void initSingleView() {
        mEmptySpace = findViewById(R.id.empty_space);
        mWebView = (WebView) findViewById(R.id.webView);
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        video_back = (ImageView) findViewById(R.id.video_back);
        video_more = (ImageView) findViewById(R.id.video_more);
        video_play_img = (ImageView) findViewById(R.id.video_play_img);
        video_img = (ImageView) findViewById(R.id.video_img);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        detailBottomView = (NewsDetailBottomStyle5) findViewById(R.id.detail_bottom_layout5);
        video_download = (VideoDownloadIcon) findViewById(R.id.video_download);
    }

    @Override
    protected void playVideo() {
        super.playVideo();
        // A video-click event is reported after the base class starts playback.
        ThirdStatisticsUtil.onVideoClickAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
    }

    @Override
    protected void showDataToView(String data) {
        super.showDataToView(data);
        ThirdStatisticsUtil.onArticalClickAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
    }

    @Override
    protected void handlerFavoriteAction(boolean isFavor) {
        super.handlerFavoriteAction(isFavor);
        // Only adding to favorites is reported; removing one sends nothing.
        if (isFavor) {
            ThirdStatisticsUtil.onArticalCollectAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
        }
    }

    @Override
    protected void finishStatics() {
        // The base finish statistics run first, and the third-party finish event follows.
        super.finishStatics();
        ThirdStatisticsUtil.onArticalFinishAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
    }

    @Override
    protected String getTemplate() {
        return "newspage.html";
    }

}
