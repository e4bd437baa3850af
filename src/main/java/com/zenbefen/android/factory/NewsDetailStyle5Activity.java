/*
 * Shows a news article on the style-5 detail screen and adds a text-to-speech "listen" icon to the
 * action bar. The readNewsStyle config value, loaded in initReadNewsService, decides whether
 * setFooterLayout adds the listen and download icons (any value but 1) or defers to
 * setHeaderLayout (value 1). Both paths store the icon in img, which onEventMainThread and
 * setReadContent later restyle. Clicking the icon goes through onMenuClick to setReadContent,
 * which checks for the speech file and permission before reading starts. Third-party statistics
 * are reported when the article is shown, favored, played or finished.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.SimpleActionBar;
import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.view.FavorAndFontPopWindow;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle5;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

@SuppressLint({"NewApi", "SetJavaScriptEnabled", "InflateParams", "HandlerLeak"}) public class NewsDetailStyle5Activity extends NewsDetailBaseActivity implements ObservableWebView.OnScrollChangedListener {
    // Menu id of the listen icon that setFooterLayout adds; onMenuClick maps it to setReadContent.
    private final int MENU_6 = 6;
    private final int MENU_6_DOWNLOAD = 7;
    // The listen icon, built by setFooterLayout or setHeaderLayout; event handling and
    // setReadContent restyle it, so one of those must have run first.
    public ImageView img;
    public ImageView img_download;
    private FavorAndFontPopWindow favorAndFontPopWindow;
    // Menu id of the listen icon that setHeaderLayout adds when readNewsStyle is 1.
    private final int MENU_8 = 8;
    // 1 selects the header icon with listen/listening drawables; any other value selects the
    // reading_no/reading_read drawables.
    private int readNewsStyle;

    @Override
    protected void initModuleData() {
        super.initModuleData();
    }

    @Override
    protected void storeOfFooter() {
        // A new popup is built on each call and shown with the current favorite and night-mode
        // state.
        favorAndFontPopWindow = new FavorAndFontPopWindow(sign, mContext);
        favorAndFontPopWindow.setId(id);
        favorAndFontPopWindow.show(isFavor, true, isNight);
    }

    @Override
    protected void initReadNewsService() {
        // Falls back to "2" when the key is missing, which leads setFooterLayout down the footer
        // branch.
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "2"));
        // The same style value goes to the read service, so its behaviour matches the icon set
        // chosen here.
        NewsReadManager.initReadNewsService(mContext, sign, readNewsStyle);
    }

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style5;
    }

    @Override
    protected void setFooterLayout() {
        // Style 1 shows the listen button in the header instead of the footer
        if (readNewsStyle == 1) {
            setHeaderLayout();
            return;
        }

        // The comment counter starts at "0" and is forced visible.
        TextView Tv_comment_num = (TextView) detailBottomView.findViewById(R.id.comment_num);
        Tv_comment_num.setText("0");
        Util.setVisibility(Tv_comment_num, View.VISIBLE);

        img = new ImageView(mContext);
        // Padding is 10dp top, right and bottom, with none on the left; the height below is fixed
        // at 40dp and the width wraps.
        img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        // The icon shows whether this article (id) is the one being read now.
        if (NewsReadManager.isReadEqualId(id)) {
            ThemeUtil.setImageResource(mContext, img, R.drawable.reading_read);
        } else {
            ThemeUtil.setImageResource(mContext, img, R.drawable.reading_no);
        }
        LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                Util.toDip(40));
        img.setLayoutParams(lp_img);
        // Registered under MENU_6, so a tap reaches setReadContent with the reading_read drawable.
        actionBar.addMenu(MENU_6, img, false);

        img_download = new ImageView(mContext);
        img_download.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, img_download, R.drawable.news_style5_download);
        LinearLayout.LayoutParams lp_download = new LinearLayout.LayoutParams(Util.toDip(40), Util.toDip(40));
        img_download.setLayoutParams(lp_download);
        // Id 3 has no case in onMenuClick here, so taps on the download icon fall through to
        // super.onMenuClick.
        actionBar.addMenu(3, img_download, false);
    }

    // Variant for readNewsStyle 1: no right padding, 44dp height, header drawables and the MENU_8
    // id.
    private void setHeaderLayout() {
        img = new ImageView(mContext);
        img.setPadding(0, Util.toDip(10), Util.toDip(0), Util.toDip(10));
        if (NewsReadManager.isReadEqualId(id)) {
            ThemeUtil.setImageResource(img, R.drawable.news_detail_listening);
        } else {
            ThemeUtil.setImageResource(img, R.drawable.news_detail_listen);
        }
        LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                Util.toDip(44));
        img.setLayoutParams(lp_img);
        actionBar.addMenu(MENU_8, img, false);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // When reading finishes, the icon resets to the idle drawable of the current style,
        // whichever article was read.
        if (EventUtil.isEvent(event, "readNewsService", "readNews_finish_state")) {
            ThemeUtil.setImageResource(img, readNewsStyle == 1 ? R.drawable.news_detail_listen : R.drawable.reading_no);
        } else if (EventUtil.isEvent(event, "readNewsService", "readNews_refresh_icon")) {
            if (NewsReadManager.isReadEqualId(id)) {
                ThemeUtil.setImageResource(img, readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read);
            } else {
                ThemeUtil.setImageResource(img, readNewsStyle == 1 ? R.drawable.news_detail_listen : R.drawable.reading_no);
            }
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        // The parameter id shadows the article id field; here it is the menu id.
        switch (id) {
            // The back button closes the screen.
            case SimpleActionBar.MENU_BACK:
                finish();
                break;
            case MENU_6:
                setReadContent(R.drawable.reading_read);
                break;
            case MENU_8:
                setReadContent(R.drawable.news_detail_listening);
                break;
            default:
                super.onMenuClick(id, v);
                break;
        }
    }

    @Override
    protected void showDataToView(String data) {
        super.showDataToView(data);
        ThirdStatisticsUtil.onArticalClickAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
        CCMemberCreditUtil.creditOpration("watch_news", null);
    }

    @Override
    protected void videoPlayStatics() {
        super.videoPlayStatics();
        ThirdStatisticsUtil.onVideoClickAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
    }

    private void setReadContent(int idView) {
        // Without the speech file, only the download dialog opens and the icon is left unchanged.
        if (!NewsReadManager.isExitsSpeechFile()) {
            NewsReadManager.initDownLoadSpeechDialog(getSupportFragmentManager());
        } else {
            // The icon turns active before the checks below, so it stays active even when reading
            // is already running or permission is missing.
            ThemeUtil.setImageResource(mContext, img, idView);
            if (NewsReadManager.isReadEqualId(id)) {
                // The toast says that this article is already being read.
                CustomToast.showToast(mContext, "当前新闻正在读", 0);
            } else {
                // Reading starts only with a loaded bean and floating-window permission; otherwise
                // permission is requested, even when the bean is null.
                if (bean != null && FloatPermissionUtil.checkPermission(mContext)) {
                    NewsReadManager.initDataByIdView(sign, id, bean.getColumn_id());
                } else {
                    FloatPermissionUtil.applyPermission(mContext);
                }
            }
        }
    }

    @Override
    protected void initView() {
        // Base views are bound first, then the style-5 views, and setView runs last.
        initBaseViews();
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        mEmptySpace = findViewById(R.id.empty_space);
        audio_container = (AbsoluteLayout) findViewById(R.id.audio_container);
        mWebView = (ObservableWebView) findViewById(R.id.webView);
        detailBottomView = (NewsDetailBottomStyle5) findViewById(R.id.detail_bottom_layout5);
        setView();
    }

    // The collect event is reported only when the article becomes a favorite, not when it is
    // removed.
    @Override
    protected void handlerFavoriteAction(boolean isFavor, boolean isFavorAction) {
        super.handlerFavoriteAction(isFavor, isFavorAction);
        if (isFavor) {
            ThirdStatisticsUtil.onArticalCollectAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
        }
    }

    @Override
    protected void finishStatics() {
        // Does not call super, so only the third-party finish event is sent here.
        ThirdStatisticsUtil.onArticalFinishAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
    }

    @Override
    protected String getTemplate() {
        return "newspage.html";
    }

}
