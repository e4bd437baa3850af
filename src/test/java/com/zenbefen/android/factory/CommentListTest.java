/*
 * Drives the government module's comment list screen from start to end against the test API
 * server. The activity is built with a "modgov" extra bundle, and its private comment adapter is
 * reached by reflection. One test then follows a fixed order: first page, empty second page,
 * liking the newest comment while signed out, and tapping that row to start a reply. Each step
 * depends on state the step before it left, such as the user id that TestSupport.signIn sets.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.GovCommentListAdapter;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.DetailApi;

/** The comment list of a content against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    @Before
    public void setUp() throws Exception {
        // The server must be running before the activity is built, because setup() already sends
        // the first page request. Clearing the token and user id starts every run signed out, and
        // the like step relies on that to trigger sign-in.
        TestSupport.startServer();
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    @Test
    public void pagesLikesAndReplies() throws Exception {
        Bundle extra = new Bundle();
        extra.putString("sign", "modgov");
        extra.putString("content_id", "101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModGovEnterpriseStyle1CommentListActivity.class).putExtra("extra", extra);
        ActivityController<ModGovEnterpriseStyle1CommentListActivity> c = Robolectric.buildActivity(ModGovEnterpriseStyle1CommentListActivity.class, intent).setup();
        ModGovEnterpriseStyle1CommentListActivity a = c.get();
        // commentAdapter is private, so it is read through reflection; renaming the field makes
        // this lookup throw NoSuchFieldException.
        Field f = ModGovEnterpriseStyle1CommentListActivity.class.getDeclaredField("commentAdapter");
        f.setAccessible(true);
        GovCommentListAdapter adapter = (GovCommentListAdapter) f.get(a);
        // Five rows means the first page for content 101 has arrived. The request is asynchronous,
        // so waitFor polls instead of asserting at once.
        TestSupport.waitFor("first page", () -> adapter.getCount() == 5);
        assertNotNull(a.findViewById(R.id.list_hot));

        // the next page is empty
        a.onLoadMore(null, false);
        // Passing null and false to onLoadMore asks for the next page. The server has nothing
        // after five rows, so the screen reports the end with a toast and the count stays at 5.
        TestSupport.waitFor("no more", () -> "没有更多评论了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, adapter.getCount());

        // newest first: c5 with 2 likes; liking signs in, marks the row, stores the like, tells the server
        FrameLayout parent = new FrameLayout(a);
        // Row 0 is built straight from the adapter with a throwaway parent. Newest first puts c5
        // at position 0.
        View row = adapter.getView(0, null, parent);
        assertEquals("社保业务能网上办吗？", ((TextView) row.findViewById(R.id.comment_item_content)).getText().toString());
        row.findViewById(R.id.comment_zan_ll).performClick();
        // The like was tapped while signed out, so signIn completes the login the like is waiting
        // for. The like is then sent, and the server count goes from 2 to 3.
        TestSupport.signIn();
        TestSupport.waitFor("praise sent", () -> "3".equals(DetailApi.useful("c5")));
        // SupportUtil also stores the like locally, keyed by sign, comment id and user id. Exactly
        // one record means it was stored once, not twice.
        assertEquals(1, SupportUtil.getSupportDate(FinalDb.create(a), "modgov", "c5", Variable.SETTING_USER_ID).size());
        // Binding the same row view again picks up the new state: count 3, the active icon, and a
        // disabled like button so a second like cannot be sent.
        row = adapter.getView(0, row, parent);
        assertEquals("3", ((TextView) row.findViewById(R.id.comment_zan_num)).getText().toString());
        ImageView zan = row.findViewById(R.id.comment_zan_img);
        assertEquals(R.drawable.comment_base_like_active, shadowOf(zan.getDrawable()).getCreatedFromResId());
        assertFalse(row.findViewById(R.id.comment_zan_ll).isEnabled());

        // comment_should_restore is on: tapping the row opens a reply to it
        row.performClick();
        // Tapping the row starts the create-comment screen as a reply: is_reply is 1, fid is the
        // tapped comment id, and the content id is carried over.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModGovEnterpriseStyle1CreateCommentActivity.class.getName(), reply.getComponent().getClassName());
        Bundle b = reply.getBundleExtra("extra");
        assertEquals(1, b.getInt("is_reply"));
        assertEquals("c5", b.getString("fid"));
        assertEquals("101", b.getString("content_id"));
        // Destroying the activity stops it from reacting to work that finishes after the test.
        c.pause().stop().destroy();
    }
}
