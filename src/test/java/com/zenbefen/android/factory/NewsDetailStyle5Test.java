/*
 * Tests that drive the news detail screen the way a "news" link opens it, against the local API
 * server, whose state is reset before each test. Each test opens screens through open(), which
 * records their controllers so tearDown can destroy them. Tests first wait on the main looper for
 * the article response, then click views. They check which Activity was started, which dialog was
 * shown, the favourites table in FinalDb and the JavaScript sent to the WebView.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** News detail style 5, opened the way a link to the news module opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailStyle5Test {

    /**
     * Only screens created through open() are recorded here; each one is destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server is reset to its seed data every time, so article 101 gives the same body and
        // comment count whatever ran before.
        TestSupport.startServer();
    }

    /** The news base hears the event bus; a screen left open would hear the next test's events. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // This follows Android's order from the resumed state that setup() leaves.
            c.pause().stop().destroy();
        }
    }

    /**
     * Routes through Go2Util exactly as a tapped link does, so the test also covers the mapping
     * from the sign ("news" or "vod") and the id parameter to a detail Activity.
     * VideoDetailStyle5Test uses it as well.
     */
    static Intent link(String sign, String id) {
        Application app = RuntimeEnvironment.getApplication();
        Go2Util.goTo(app, Go2Util.join(sign, "", Collections.singletonMap("id", id)), "", "", null);
        // getNextStartedActivity removes the Intent from the started queue, so later started()
        // calls see only starts made by the screen.
        return shadowOf(app).getNextStartedActivity();
    }

    private NewsDetailStyle5Activity open(String id) {
        // setup() takes the Activity through create, start and resume before the test touches its
        // views.
        ActivityController<NewsDetailStyle5Activity> c = Robolectric.buildActivity(NewsDetailStyle5Activity.class, link("news", id)).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * This consumes the start, so two calls in a row report two successive starts.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void articleFooterAndFavourFontDialog() {
        NewsDetailStyle5Activity a = open("101");
        WebView web = a.findViewById(R.id.webView);
        // The body is loaded with loadDataWithBaseURL only after the response arrives from a
        // background thread.
        TestSupport.waitFor("article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1 class=\"title\">市政务服务中心延长周末办理时间</h1>"));
        DetailTest.assertOutsideLinkLeavesThePage(web);
        TextView count = a.findViewById(R.id.comment_num);
        // The comment count comes from the server's seed data for article 101.
        TestSupport.waitFor("comment count", () -> "5".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_bottom_layout5).getVisibility());

        a.findViewById(R.id.comment_list_layout).performClick();
        assertEquals(ModGovEnterpriseStyle1CommentListActivity.class.getName(), started(a));
        a.findViewById(R.id.comment_create_layout).performClick();
        assertEquals(ModGovEnterpriseStyle1CreateCommentActivity.class.getName(), started(a));

        // more -> favour/font dialog; collect reaches the screen through share_action_collect
        a.findViewById(R.id.news_bottom_pop_more).performClick();
        // This is the favour/font dialog opened by the more button.
        Dialog favour = ShadowDialog.getLatestDialog();
        favour.findViewById(R.id.news_favor_icon).performClick();
        TestSupport.idle();
        assertTrue(FavoriteUtil.isFavor(FinalDb.create(a), "101", "news"));
        // Moves the main looper clock one second ahead; without this, the next tap on more would
        // fall inside the guard and be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        a.findViewById(R.id.news_bottom_pop_more).performClick();
        favour = ShadowDialog.getLatestDialog();
        // Article 101 is now a favourite, so the reopened dialog offers to remove it.
        assertEquals("取消收藏", ((TextView) favour.findViewById(R.id.news_favor_txt)).getText().toString());

        // font reaches the screen through share_action_change_font: the size chooser opens
        favour.findViewById(R.id.news_font_icon).performClick();
        TestSupport.idle();
        Dialog font = ShadowDialog.getLatestDialog();
        assertNotSame(favour, font);
        // The chooser's layout is the first child of the dialog content. Its third option (index
        // 2) sends showBigSize to the page.
        ViewGroup sizes = (ViewGroup) ((ViewGroup) font.findViewById(android.R.id.content)).getChildAt(0);
        sizes.getChildAt(2).performClick();
        assertEquals("javascript:showBigSize()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void favourEventActsOnlyOnItsArticle() {
        NewsDetailStyle5Activity a = open("101");
        // Both screens are open and listening on the event bus at once, so the event must be
        // matched by article id, not just by sign.
        NewsDetailStyle5Activity b = open("601");
        for (NewsDetailStyle5Activity screen : new NewsDetailStyle5Activity[]{a, b}) {
            WebView web = screen.findViewById(R.id.webView);
            TestSupport.waitFor("article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        }
        // A collect event for 601 should mark only 601 as a favourite, leaving screen a's article
        // 101 untouched.
        EventUtil.getInstance().post("news", "share_action_collect", "601");
        TestSupport.idle();
        assertTrue(FavoriteUtil.isFavor(FinalDb.create(a), "601", "news"));
        assertFalse(FavoriteUtil.isFavor(FinalDb.create(a), "101", "news"));
    }

    @Test
    public void listenWithoutSpeechFileOffersDownload() {
        NewsDetailStyle5Activity a = open("601");
        // No speech file has been written, so the listen icon shows the not-ready drawable and a
        // tap offers the download.
        assertEquals(R.drawable.reading_no, shadowOf(a.img.getDrawable()).getCreatedFromResId());
        a.img.performClick();
        TestSupport.idle();
        DialogFragment download = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("speech_download");
        assertTrue(download.getDialog().isShowing());

        // readNewsStyle 1 puts the listen icon in the header
        ConfigureUtils.config_map.put("attrs", "{\"readNewsStyle\":\"1\"}");
        NewsDetailStyle5Activity header = open("601");
        assertEquals(R.drawable.news_detail_listen, shadowOf(header.img.getDrawable()).getCreatedFromResId());
        header.img.performClick();
        TestSupport.idle();
        assertNotNull(header.getSupportFragmentManager().findFragmentByTag("speech_download"));
    }

    @Test
    public void missingArticleClosesTheScreen() {
        NewsDetailStyle5Activity a = open("999");
        // The server has no article 999, so the screen closes itself instead of showing an empty
        // page.
        TestSupport.waitFor("screen closed", a::isFinishing);
    }
}
