/*
 * Tests the video detail screen opened by a "vod" link for item 701, against the local API server.
 * The test waits for the body and cover from the server, plays the video and adds the item to
 * favourites. It then shares to Weibo from the more panel and finally destroys the screen. Each
 * step must leave its entry in the statistics reports list, which setUp empties.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Video detail style 5, opened the way a link to the vod module opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailStyle5Test {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Cleared so the final check sees only this test's reports.
        HGLNewsReport.reports.clear();
    }

    @Test
    public void coverPlayBodyFavouriteShareAndStatistics() {
        // The controller is kept so the screen can be destroyed at the end, which triggers the
        // finish report.
        ActivityController<VideoDetailStyle5Activity> c = Robolectric.buildActivity(VideoDetailStyle5Activity.class,
                NewsDetailStyle5Test.link("vod", "701")).setup();
        VideoDetailStyle5Activity a = c.get();
        WebView web = a.findViewById(R.id.webView);
        TestSupport.waitFor("body", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("探访少儿阅览区"));
        DetailTest.assertOutsideLinkLeavesThePage(web);
        ImageView cover = a.findViewById(R.id.video_img);
        // A creation resource id of -1 means the drawable was not made from a resource, so the
        // downloaded cover has replaced the placeholder.
        TestSupport.waitFor("cover", () -> shadowOf(cover.getDrawable()).getCreatedFromResId() == -1);

        a.findViewById(R.id.video_play_img).performClick();
        // Tapping play puts a VideoView as the first child of video_layout.
        VideoView video = (VideoView) ((ViewGroup) a.findViewById(R.id.video_layout)).getChildAt(0);
        assertEquals("http://localhost:18631/video/v1.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.GONE, cover.getVisibility());

        // Unlike the news screen, this button favourites the item directly rather than opening a
        // dialog.
        a.findViewById(R.id.news_bottom_pop_more).performClick();
        assertTrue(FavoriteUtil.isFavor(FinalDb.create(a), "701", "vod"));

        a.findViewById(R.id.video_more).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, panel.findViewById(R.id.share_others).getVisibility());
        panel.findViewById(R.id.share_weibo).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("SinaWeibo", share.getStringExtra("platform"));
        assertEquals("新馆探访", share.getStringExtra(Intent.EXTRA_SUBJECT));

        c.pause().stop().destroy();
        // Each report must start with the action, the id and a space, e.g. "collect 701 ". The
        // assertion message lists all reports on failure.
        for (String action : new String[]{"click", "video_click", "collect", "finish"}) {
            assertTrue(action + " in " + HGLNewsReport.reports, HGLNewsReport.reports.stream().anyMatch(r -> r.startsWith(action + " 701 ")));
        }
    }
}
