/*
 * Tests the government account list screen and its card screen against the test API server, using
 * GovBaseTest helpers such as account, waitText, rows, loadMore, nextStarted and open. Each test
 * opens an account by id and waits for its name to appear. It then checks pictures, paging, the
 * column bar, retry after a failed load, subscribing with sign-in, or sharing from the card.
 * Subscriber counts live on the server, so some tests read gov/detail directly through get to
 * confirm what a tap changed. ApiServer.route swaps a path's reply for error cases, and
 * ApiServer.reset puts normal replies back.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.zenbefen.android.factory.login.LoginActivity;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.ApiServer;

/** The account page: header, lists, subscribing, the card and opening a content. */
public class GovAccountTest extends GovBaseTest {

    /** The stand-in serves every picture as one 64x48 image; no default art has that size. */
    static Bitmap served(ImageView view) {
        // A RoundedDrawable is unwrapped to its source bitmap. Any other drawable, such as a
        // placeholder, gives no bitmap, so callers keep polling.
        Drawable d = view.getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap()
                : d instanceof RoundedDrawable ? ((RoundedDrawable) d).getSourceBitmap() : null;
        // Only a 64x48 bitmap counts as a served picture; anything else returns null.
        return b != null && b.getWidth() == 64 && b.getHeight() == 48 ? b : null;
    }

    static String get(String path) throws Exception {
        // Reads straight from the server, outside the app, to check server state;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(ConfigureUtils.config_map.get("api_base") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void headerPagesAndOpenContent() {
        ModGovEnterpriseStyle1ListActivity page = account("1");
        waitText(root(page), "市政务服务中心");
        ImageView small = page.findViewById(R.id.small_icon);
        ImageView blurred = page.findViewById(R.id.icon);
        TestSupport.waitFor("pictures", () -> served(small) != null && served(blurred) != null);
        // The small icon and the blurred background must not be the same bitmap object.
        assertNotSame(served(small), served(blurred));
        // Account 1 hides the column bar; account 2, with several modules, shows it.
        assertEquals(View.GONE, page.findViewById(R.id.column_container).getVisibility());

        RecyclerView list = all(page.findViewById(R.id.viewpager), RecyclerView.class).get(0);
        // The first page gives 10 rows, and loadMore adds 2 for 12 in all.
        TestSupport.waitFor("page 1", () -> rows(list) == 10);
        loadMore(list);
        TestSupport.waitFor("page 2", () -> rows(list) == 12);

        // Scrolling back to the top makes the row for 101 bound again, so its text can be found.
        list.scrollToPosition(0);
        row(waitText(list, "市政务服务中心延长周末办理时间")).performClick();
        Intent intent = nextStarted();
        assertEquals(ModGovEnterpriseStyle1DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void columnBarOnlyWithSeveralModules() {
        ModGovEnterpriseStyle1ListActivity page = account("2");
        waitText(root(page), "市交通运输局");
        assertEquals(View.VISIBLE, page.findViewById(R.id.column_container).getVisibility());
        waitText(page.findViewById(R.id.column_container), "办事指南");
    }

    @Test
    public void failedLoadShowsRetryWhichReloads() {
        // A failing gov/detail makes the screen show the retry text. Resetting the routes before
        // the tap lets the reload succeed.
        ApiServer.route("/gov/detail", r -> ApiServer.error("SERVER_ERROR", "down"));
        ModGovEnterpriseStyle1ListActivity page = account("1");
        TextView retry = waitText(root(page), "点击重试");
        ApiServer.reset();
        retry.performClick();
        waitText(root(page), "市政务服务中心");
    }

    @Test
    public void headerSubscribeSignsInFirst() throws Exception {
        ModGovEnterpriseStyle1ListActivity page = account("4");
        waitText(root(page), "市第一中学");
        // the user leaves the first sign-in screen without signing in, then taps again
        page.findViewById(R.id.toggle_subscribe).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Moving the clock one second gets past the repeat-tap guard so the second tap counts.
        // signIn then completes, and the subscribe request goes through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.toggle_subscribe).performClick();
        TestSupport.signIn();
        TestSupport.waitFor("subscribed", () -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("token-u1", Variable.SETTING_USER_TOKEN);
        String detail = get("gov/detail?id=4&access_token=token-u1");
        // current_num 1 and is_subscribe 1 confirm the server recorded the subscription for this
        // user.
        assertTrue(detail, detail.contains("\"current_num\":\"1\"") && detail.contains("\"is_subscribe\":\"1\""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.toggle_subscribe).performClick();
        TestSupport.waitFor("unsubscribed", () -> "已取消订阅".equals(ShadowToast.getTextOfLatestToast()));
        // Read without a token, only the count is checked; it is back at 0.
        assertTrue(get("gov/detail?id=4").contains("\"current_num\":\"0\""));
    }

    @Test
    public void subscribeErrorRepliesLeaveTheState() {
        // Signed in beforehand, so taps go straight to the server without the login screen.
        Variable.SETTING_USER_TOKEN = "token-u1";
        List<String> operations = new CopyOnWriteArrayList<>();
        ApiServer.route("/gov/to_subscribe", r -> {
            operations.add(r.get("operation"));
            return ApiServer.error("SERVER_BUSY", "系统繁忙");
        });
        ModGovEnterpriseStyle1ListActivity page = account("4");
        waitText(root(page), "市第一中学");
        for (int i = 1; i <= 2; i++) {
            page.findViewById(R.id.toggle_subscribe).performClick();
            int sent = i;
            // Waiting for the request count and the toast together ties each error toast to its
            // own tap. The one-second idle clears the repeat-tap guard.
            TestSupport.waitFor("reply " + i, () -> operations.size() == sent && "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Both requests ask for "sub", so an error reply leaves the account unsubscribed and the
        // next tap tries to subscribe again.
        assertEquals(Arrays.asList("sub", "sub"), operations);

        // the common list's header card, with an error body that does not parse
        ApiServer.route("/gov/to_subscribe", r -> "{\"ErrorCode\":");
        View common = account("3").findViewById(R.id.viewpager_common);
        waitText(common, "5人订阅");
        common.findViewById(R.id.header_sub_iv).performClick();
        TestSupport.waitFor("refusal", () -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(common, "5人订阅") != null);
    }

    /**
     * Looks for the common list among the activity's fragments and fails the test if it is not
     * there.
     */
    private ModGovEnterpriseStyle1ListCommonFragment commonPage(ModGovEnterpriseStyle1ListActivity page) {
        for (Object f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof ModGovEnterpriseStyle1ListCommonFragment) {
                return (ModGovEnterpriseStyle1ListCommonFragment) f;
            }
        }
        throw new AssertionError("no common list");
    }

    @Test
    public void commonListCardAndBarButtonMoveTheCount() {
        Variable.SETTING_USER_TOKEN = "token-u1";
        ModGovEnterpriseStyle1ListActivity page = account("3");
        View common = page.findViewById(R.id.viewpager_common);
        waitText(common, "城市科技集团");
        assertEquals(View.VISIBLE, common.getVisibility());
        waitText(common, "5人订阅");
        assertEquals(View.VISIBLE, common.findViewById(R.id.head_slider).getVisibility());
        waitText(common, "集团发布年度报告");

        // Account 3 starts subscribed with 5, so the header card tap unsubscribes down to 4. Menu
        // 1002 on the common page then subscribes back up to 5.
        common.findViewById(R.id.header_sub_iv).performClick();
        waitText(common, "4人订阅");
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
        commonPage(page).onMenuClick(1002, null);
        waitText(common, "5人订阅");
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countNeverBelowZero() {
        Variable.SETTING_USER_TOKEN = "token-u1";
        // The server reports subscribed with a count of 0. Unsubscribing must leave the label at 0
        // rather than going negative.
        ApiServer.route("/gov/detail", r -> "{\"detail\":{\"id\":\"3\",\"name\":\"城市科技集团\",\"css_id\":\"3\","
                + "\"current_num\":\"0\",\"is_subscribe\":\"1\"}}");
        View common = account("3").findViewById(R.id.viewpager_common);
        waitText(common, "0人订阅");
        common.findViewById(R.id.header_sub_iv).performClick();
        TestSupport.waitFor("unsubscribed", () -> "已取消订阅".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(common, "0人订阅") != null);
    }

    @Test
    public void cardShowsAndShares() {
        ModGovEnterpriseStyle1ListActivity page = account("1");
        waitText(root(page), "市政务服务中心");
        // Menu 1001 on the list screen starts the card screen, which open builds from the started
        // intent.
        page.onMenuClick(1001, null);
        ModGovEnterpriseStyle1CardActivity card = open(ModGovEnterpriseStyle1CardActivity.class, nextStarted());
        waitText(root(card), "市政务服务中心提供证件办理、社保查询等一站式服务。");
        assertEquals("市政务服务中心", ((TextView) card.findViewById(R.id.gov_card_name)).getText().toString());
        TestSupport.waitFor("qr and background", () -> served(card.findViewById(R.id.gov_card_qr)) != null
                && served(card.findViewById(R.id.gov_card_bg_img)) != null);

        card.findViewById(R.id.gov_card_btn).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // The card's share panel hides the share_others entry.
        assertEquals(View.GONE, panel.findViewById(R.id.share_others).getVisibility());
        panel.findViewById(R.id.share_qq).performClick();
        Intent share = nextStarted();
        assertEquals("QQ", share.getStringExtra("platform"));
        assertEquals("市政务服务中心", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text joins the name and the intro with a colon, followed by the share link for
        // account 1.
        assertTrue(text, text.contains("市政务服务中心:市政务服务中心提供") && text.contains("share/gov/1"));
        assertTrue(share.getStringExtra("pic_url").contains("gov/a1.png"));
    }

    @Test
    public void cardButtonTakesTheBarColourUnderItsTitleColour() throws Exception {
        // Reaches ConfigureUtils' private modules JSON by reflection to set modgov's title colour.
        // This changes the parsed config in place for the rest of the process.
        Field modules = ConfigureUtils.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((JSONObject) modules.get(null)).getJSONObject("modgov").getJSONObject("attrs").put("navBarTitleColor", "#333333");
        ModGovEnterpriseStyle1ListActivity page = account("1");
        waitText(root(page), "市政务服务中心");
        page.onMenuClick(1001, null);
        ModGovEnterpriseStyle1CardActivity card = open(ModGovEnterpriseStyle1CardActivity.class, nextStarted());
        Button button = card.findViewById(R.id.gov_card_btn);
        // The button text takes the title colour, while its background takes the bar colour.
        assertEquals(0xff333333, button.getCurrentTextColor());
        assertEquals(0xff1f7ae0, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
    }
}
