/*
 * Drives the government module's detail screen against the test API server. open builds the
 * activity with a sign and id and waits until the WebView has received HTML or the screen has
 * closed. It also records the controller so tearDown can destroy it. Helpers read the last HTML
 * and the last javascript: URL from the WebView shadow, find the SimpleActionBar by a
 * breadth-first walk, and search views by text. The tests cover template filling and caching,
 * local and server favourites, font size and night mode sent as JavaScript, sharing, and links
 * from the page's JavaScript bridge.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.SimpleActionBar;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.simpleutil.NewsDetailJSCallback;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.NewDetailsPreference;
import com.zenbefen.android.factory.variable.Variable;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.ApiServer;
import stubs.DetailApi;

/** The content detail screen against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Static so the static open helper can register each controller; tearDown destroys them and
     * clears the list after every test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Each test starts signed out; the server favourite test relies on this for its first
        // refusal.
        Variable.SETTING_USER_TOKEN = "";
    }

    /** Screens left open would go on hearing the events of the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    static ModGovEnterpriseStyle1DetailActivity open(String id) {
        Bundle extra = new Bundle();
        extra.putString("sign", "modgov");
        extra.putString("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModGovEnterpriseStyle1DetailActivity.class).putExtra("extra", extra);
        ActivityController<ModGovEnterpriseStyle1DetailActivity> c = Robolectric.buildActivity(ModGovEnterpriseStyle1DetailActivity.class, intent).setup();
        opened.add(c);
        ModGovEnterpriseStyle1DetailActivity a = c.get();
        // Moving the clock 300 ms lets delayed start-up work run before polling. The wait ends on
        // either the page or finishing, because a server error closes the screen instead of
        // loading HTML.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.waitFor("the page or the end", () -> page(a) != null || a.isFinishing());
        return a;
    }

    static String page(ModGovEnterpriseStyle1DetailActivity a) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // Null while no HTML has been loaded, which keeps open polling.
        return data == null ? null : data.data;
    }

    static String lastJs(ModGovEnterpriseStyle1DetailActivity a) {
        // Font and night-mode changes reach the page as javascript: URLs, so the last loaded URL
        // is the last script call.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static View bar(Activity a) {
        ArrayList<View> all = new ArrayList<>();
        all.add(a.getWindow().getDecorView());
        // all works as a breadth-first queue: children are appended while the index advances, so
        // each view is visited once. The SimpleActionBar closest to the decor view is returned, or
        // null if there is none.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof SimpleActionBar) {
                return all.get(i);
            } else if (all.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) all.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    all.add(g.getChildAt(j));
                }
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text contains the string, so a label only has to appear somewhere
        // in a view's text.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void contentIsFilledIntoTheTemplateAndCached() {
        ModGovEnterpriseStyle1DetailActivity a = open("101");
        String html = page(a);
        assertTrue(html.contains("<h1 class=\"title\">市政务服务中心延长周末办理时间</h1>"));
        assertTrue(html.contains("咨询电话：12345"));
        assertTrue(html.contains("<span class=\"author.name\">李明</span>"));
        assertTrue(html.contains("data-src=\"http://localhost:18631/img/101a.png\""));
        assertTrue(html.contains("分享到"));
        // No "{#" left over means every template placeholder was replaced.
        assertFalse(html.contains("{#"));
        assertTrue(shows(bar(a), "政务公开"));
        // The comment count comes from a separate request, so it is polled.
        TestSupport.waitFor("comment count", () -> "5".equals(((TextView) a.findViewById(R.id.comment_num)).getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_bottom_layout6).getVisibility());

        // an empty value hides its element
        assertTrue(page(open("102")).contains("<span class=\"author.name hide\"></span>"));

        // within textDetailsDatabaseCacheTime the stored copy is shown without asking the server
        ApiServer.route("/gov/content_detail", r -> ApiServer.error("SERVER_DOWN", "维护中"));
        assertTrue(page(open("101")).contains("市政务服务中心延长周末办理时间"));
        // later the server is asked again, and its error closes the screen
        NewDetailsPreference.setUpdateTime("101", System.currentTimeMillis() - 301000);
        assertTrue(open("101").isFinishing());
    }

    /** The bar's more button opens the share panel. */
    static Dialog more(ModGovEnterpriseStyle1DetailActivity a) {
        a.onMenuClick(6, null);
        // Runs queued main-thread work so the panel exists before getLatestDialog reads it.
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void panelCollectAddsAndRemovesLocalFavourite() {
        ModGovEnterpriseStyle1DetailActivity a = open("101");
        FinalDb db = FinalDb.create(a);
        // With cloudCollection "0", collect writes to the local FinalDb under type "news". Opening
        // the panel again shows the toggled label, and tapping it removes the entry.
        more(a).findViewById(R.id.share_collect).performClick();
        TestSupport.idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FavoriteUtil.isFavor(db, "101", "news"));
        TextView collect = more(a).findViewById(R.id.share_collect);
        assertEquals("取消收藏", collect.getText().toString());
        collect.performClick();
        TestSupport.idle();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(FavoriteUtil.isFavor(db, "101", "news"));
    }

    @Test
    public void collectGoesToTheCloudWhenConfigured() {
        String attrs = ConfigureUtils.config_map.get("attrs");
        // Flipping cloudCollection in the shared config map sends favourites to the server
        // instead. The finally block puts the original text back so later tests see local mode.
        ConfigureUtils.config_map.put("attrs", attrs.replace("\"cloudCollection\":\"0\"", "\"cloudCollection\":\"1\""));
        try {
            ModGovEnterpriseStyle1DetailActivity a = open("101");
            // Posting share_action_collect for sign modgov and id 101 reaches the open screen;
            // signed out, the server path ends in a failure toast.
            EventUtil.getInstance().post("modgov", "share_action_collect", "101");
            TestSupport.waitFor("signed-out refusal", () -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
            Variable.SETTING_USER_TOKEN = "token-u1";
            EventUtil.getInstance().post("modgov", "share_action_collect", "101");
            TestSupport.waitFor("cloud add", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(DetailApi.isFavorite("token-u1", "101"));
            // The same event again toggles the favourite off, so the posts alternate add and
            // remove on the server.
            EventUtil.getInstance().post("modgov", "share_action_collect", "101");
            TestSupport.waitFor("cloud remove", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(DetailApi.isFavorite("token-u1", "101"));
        } finally {
            ConfigureUtils.config_map.put("attrs", attrs);
        }
    }

    @Test
    public void fontAndNightEventsChangeThePage() {
        ModGovEnterpriseStyle1DetailActivity a = open("101");
        more(a).findViewById(R.id.share_font).performClick();
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The font dialog's content view holds the size options; child 2 selects the large size,
        // sent as showBigSize.
        ViewGroup options = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        options.getChildAt(2).performClick();
        assertEquals("javascript:showBigSize()", lastJs(a));
        // Posting news_font_size with 0 selects the small size, so the screen follows font events
        // as well as dialog taps.
        EventUtil.getInstance().post("modgov", "news_font_size", 0);
        TestSupport.idle();
        assertEquals("javascript:showSmallSize()", lastJs(a));

        EventUtil.getInstance().post("modgov", "news_change_nightmode", true);
        TestSupport.idle();
        // Night mode sends the dark background and text colours to the page and paints the bar the
        // same dark colour.
        assertEquals("javascript:changeNight('#1b1b1b','#8a8a8a')", lastJs(a));
        assertEquals(0xff1b1b1b, ((ColorDrawable) bar(a).getBackground()).getColor());
        // the choices stay for the next article
        ModGovEnterpriseStyle1DetailActivity b = open("104");
        assertEquals(0xff1b1b1b, ((ColorDrawable) bar(b).getBackground()).getColor());
        EventUtil.getInstance().post("modgov", "news_change_nightmode", false);
        TestSupport.idle();
        assertEquals("javascript:changeDay()", lastJs(b));
    }

    @Test
    public void shareHandsTheArticleToEachPlatform() {
        ModGovEnterpriseStyle1DetailActivity a = open("101");
        Dialog panel = more(a);
        panel.findViewById(R.id.share_weixin).performClick();
        // Picking a platform closes the panel before the share intent starts.
        assertFalse(panel.isShowing());
        Intent weiXin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, weiXin.getAction());
        assertEquals("WeiXin", weiXin.getStringExtra("platform"));
        assertEquals("市政务服务中心延长周末办理时间", weiXin.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the summary followed by the share link, and pic_url carries the cover image.
        assertTrue(weiXin.getStringExtra(Intent.EXTRA_TEXT).contains("自下月起周六全天办理业务。 http://localhost:18631/share/101"));
        assertEquals("http://localhost:18631/img/101.png", weiXin.getStringExtra("pic_url"));

        // The page's bridge object is registered under the name "news". Calling goToShare on it
        // shares without opening the panel.
        NewsDetailJSCallback js = (NewsDetailJSCallback) shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface("news");
        Set<String> platforms = new HashSet<>();
        for (String p : new String[]{"weiXinFriend", "weiXinTimeline", "sina", "qq", "qzone"}) {
            js.goToShare(p);
            Intent[] sent = new Intent[1];
            // A bridge share starts asynchronously, so each one is polled. sent is an array
            // because the lambda can only write to an element, not reassign a local.
            TestSupport.waitFor("share " + p, () -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals("市政务服务中心延长周末办理时间", sent[0].getStringExtra(Intent.EXTRA_SUBJECT));
            platforms.add(sent[0].getStringExtra("platform"));
        }
        // Five different platform extras show that each name maps to its own platform.
        assertEquals(5, platforms.size());
    }

    @Test
    public void jsLinksOpenModulesThroughGo2Util() {
        ModGovEnterpriseStyle1DetailActivity a = open("104");
        assertTrue(page(a).contains("data-type=\"news\" data-newsid=\"601\""));
        ModGovEnterpriseStyle1DetailActivity.MyJavaScriptInterface js = (ModGovEnterpriseStyle1DetailActivity.MyJavaScriptInterface)
                shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface("news");
        String[][] links = {{"news", "601", "", "NewsDetailStyle5Activity"}, {"vod", "701", "", "VideoDetailStyle5Activity"},
                {"modgov", "", "101", "ModGovEnterpriseStyle1DetailActivity"}};
        for (String[] link : links) {
            // getLink takes a URL, then a sign, an id and a second id. With "undefined" as the
            // URL, Go2Util opens the screen for the sign, and the id extra is whichever of the two
            // ids was given.
            js.getLink("undefined", link[0], link[1], link[2]);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.zenbefen.android.factory." + link[3], started.getComponent().getClassName());
            assertEquals(link[1] + link[2], started.getBundleExtra("extra").getString("id"));
        }
        // A real URL with no sign opens in the browser instead of a module screen.
        js.getLink("http://localhost:18631/share/104", "", "", "");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertOutsideLinkLeavesThePage(a.findViewById(R.id.webView));
    }

    /** A link tapped in the content opens in the browser, not in the page that holds the bridge. */
    static void assertOutsideLinkLeavesThePage(WebView web) {
        // Returning true means the WebView does not load the URL itself; the URL goes out as an
        // ACTION_VIEW intent instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/a"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());
    }
}
