/*
 * Drives the comment-writing screen against the local server. Each case opens the activity with a
 * content id, types text and clicks submit, then waits for toasts, the submit button's clickable
 * state or finishing. The first case walks through an empty submit, a signed-out refusal, sign-in
 * and a resubmit, then checks a second content id whose comments await review. The second case
 * points the create URL at a closed port and expects the button to come back.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Writing a comment against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentCreateTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The token is cleared so that every case starts signed out unless it sets one itself.
        Variable.SETTING_USER_TOKEN = "";
    }

    /**
     * The screen reads its sign and content id from a Bundle under the "extra" key. setup() runs
     * the activity through create, start and resume.
     */
    private ModGovEnterpriseStyle1CreateCommentActivity open(String contentId) {
        Bundle extra = new Bundle();
        extra.putString("sign", "modgov");
        extra.putString("content_id", contentId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModGovEnterpriseStyle1CreateCommentActivity.class).putExtra("extra", extra);
        return Robolectric.buildActivity(ModGovEnterpriseStyle1CreateCommentActivity.class, intent).setup().get();
    }

    private void submit(ModGovEnterpriseStyle1CreateCommentActivity a, String text) {
        ((EditText) a.findViewById(R.id.comment_content)).setText(text);
        a.findViewById(R.id.comment_submit).performClick();
    }

    @Test
    public void postsAfterSigningInAndCloses() throws Exception {
        ModGovEnterpriseStyle1CreateCommentActivity a = open("101");
        // Empty text produces no toast and leaves submit clickable.
        submit(a, "");
        TestSupport.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(a.mSubmitLayout.isClickable());

        // signed out: the server refuses, the app asks for sign-in, then submit works again
        submit(a, "周日也开放就好了");
        // Submit is disabled as soon as a non-empty comment is sent, and stays disabled until a
        // reply arrives.
        assertFalse(a.mSubmitLayout.isClickable());
        TestSupport.waitFor("refusal", () -> "请先登录后再评论".equals(ShadowToast.getTextOfLatestToast()));
        // This advances the main looper by one second so that main-thread work delayed after the
        // refusal can run before sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.signIn();
        // Sign-in counts as done only when both the token is set and submit is clickable again.
        TestSupport.waitFor("sign-in", () -> "token-u1".equals(Variable.SETTING_USER_TOKEN) && a.mSubmitLayout.isClickable());
        // The typed text is still in the field, so this click resends the same comment.
        a.findViewById(R.id.comment_submit).performClick();
        TestSupport.waitFor("published", a::isFinishing);
        assertEquals("评论成功2", ShadowToast.getTextOfLatestToast());
        // The comment list for id 101 is fetched straight from the server, using the activity's
        // own list URL, to confirm the comment was stored.
        String list = new String(new URL(ConfigureUtils.getUrl(a.api_data, "gov_commentlist") + "&id=101").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(list.contains("周日也开放就好了"));

        // comments on 102 wait for review
        ModGovEnterpriseStyle1CreateCommentActivity b = open("102");
        submit(b, "支持加装电梯");
        TestSupport.waitFor("examine", b::isFinishing);
        assertEquals("评论成功，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorReEnablesSubmit() {
        // The case starts signed in, so the request gets as far as the network.
        Variable.SETTING_USER_TOKEN = "token-u1";
        ModGovEnterpriseStyle1CreateCommentActivity a = open("101");
        // The create URL is replaced after setup and before the click. Port 1 on localhost has
        // nothing listening, so the request fails to connect.
        a.api_data.put("gov_createcomment", "http://localhost:1/gov/create_comment?appid=1");
        submit(a, "网络断了");
        assertFalse(a.mSubmitLayout.isClickable());
        // After the failure, submit becomes clickable again and the activity does not finish.
        TestSupport.waitFor("error", () -> a.mSubmitLayout.isClickable());
        assertFalse(a.isFinishing());
    }
}
