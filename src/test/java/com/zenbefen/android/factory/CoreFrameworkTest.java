/*
 * Checks the shared framework helpers one rule at a time. ConfigureUtils reads module config and
 * builds URLs, and JsonUtil and ValidateHelper read and judge server replies. Go2Util turns a sign
 * plus screen stem, or a link, into an Intent, and OnClickEffectiveListener drops quick repeat
 * taps. DataRequestUtil sends GET and POST requests to the test API server, and two probe
 * subclasses record what BaseSimpleActivity and BaseSimpleFragment have ready when subclass hooks
 * run. The tests share static state such as Variable.SETTING_USER_TOKEN and
 * ConfigureUtils.config_map, so the @After hook resets the token.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.SimpleActionBar;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.ApiServer;

/** Rules of the core framework: configuration, JSON keys, validation, navigation, taps, network, base screens. */
@RunWith(RobolectricTestRunner.class)
public class CoreFrameworkTest {

    @After
    public void signOut() {
        // The network test sets a token, and without this reset a later test would send it with
        // its requests.
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void configurationLookupsAndUrls() {
        Map<String, String> module = ConfigureUtils.getModuleData("modgov");
        assertEquals("modgov", module.get("sign"));
        // An unknown sign gives null, not an empty map.
        assertNull(ConfigureUtils.getModuleData("nope"));
        Map<String, String> api = ConfigureUtils.toMap(module.get("api"));
        String base = ConfigureUtils.config_map.get("api_base");
        // A relative api entry is joined to config api_base, so gov_index resolves to
        // gov/index?appid=1 under that base.
        assertEquals(base + "gov/index?appid=1", ConfigureUtils.getUrl(api, "gov_index"));
        // An unknown key and a null api map both give an empty string instead of an exception.
        assertEquals("", ConfigureUtils.getUrl(api, "missing"));
        assertEquals("", ConfigureUtils.getUrl(null, "gov_index"));
        api.put("abs", "https://example.org/x?a=1");
        // An entry that is already absolute is returned unchanged, without the api_base prefix.
        assertEquals("https://example.org/x?a=1", ConfigureUtils.getUrl(api, "abs"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("offset", "10");
        params.put("q", "政 企&");
        // Extra params are appended after the existing query with &, in map insertion order, which
        // is why a LinkedHashMap is used. Values are form-encoded: the space becomes +, & becomes
        // %26, and each Chinese character becomes its UTF-8 bytes in percent form.
        assertEquals(base + "gov/index?appid=1&offset=10&q=%E6%94%BF+%E4%BC%81%26",
                ConfigureUtils.getUrl(api, "gov_index", params));

        // Slash paths walk nested objects; missing or malformed values give the default.
        assertEquals("35", ConfigureUtils.getMultiValue(module, "attrs/CompColumnBar/columnHeight", "x"));
        assertEquals("d", ConfigureUtils.getMultiValue(module, "attrs/CompColumnBar/none", "d"));
        // "name" holds a plain string, so walking past it into "deeper" cannot succeed and the
        // default is returned.
        assertEquals("d", ConfigureUtils.getMultiValue(module, "name/deeper", "d"));
        // The same slash lookup works on the top-level config map. cloudCollection is "0" there,
        // which DetailTest flips to "1".
        assertEquals("0", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "1"));
        assertEquals(35, ConfigureUtils.getMultiNum(module, "attrs/CompColumnBar/columnHeight", 1));
        // govModelName is not numeric, so getMultiNum returns the given default, 7.
        assertEquals(7, ConfigureUtils.getMultiNum(module, "attrs/govModelName", 7));
        assertEquals(Color.parseColor("#1f7ae0"), ConfigureUtils.getMultiColor(module, "attrs/navBarBackground", "#000000"));
        // A value that is not a colour falls back to parsing the default string. A null map does
        // the same, giving red from #ff0000.
        assertEquals(Color.WHITE, ConfigureUtils.getMultiColor(module, "attrs/govModelName", "#ffffff"));
        assertEquals(Color.RED, ConfigureUtils.getMultiColor(null, "attrs/x", "#ff0000"));
    }

    @Test
    public void jsonKeyParserAndValidation() throws Exception {
        JSONObject obj = new JSONObject("{\"a\":\"x\",\"n\":3,\"z\":null}");
        assertEquals("x", JsonUtil.parseJsonBykey(obj, "a"));
        assertEquals("3", JsonUtil.parseJsonBykey(obj, "n"));
        // A JSON null, a missing key and a null object all read as "", while numbers come back as
        // their text.
        assertEquals("", JsonUtil.parseJsonBykey(obj, "z"));
        assertEquals("", JsonUtil.parseJsonBykey(obj, "missing"));
        assertEquals("", JsonUtil.parseJsonBykey(null, "a"));
        // A body that is not JSON gives an empty list instead of an exception.
        assertTrue(JsonUtil.getCommentBeanList("oops").isEmpty());

        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        String error = ApiServer.error("USER_NOT_LOGIN", "请先登录");
        // isValidData accepts a JSON array or object and rejects an empty body, HTML or an error
        // body. With false as the last argument it shows no toast, which the null toast check
        // confirms.
        assertTrue(ValidateHelper.isValidData(activity, "[]", false));
        assertTrue(ValidateHelper.isValidData(activity, "{\"id\":1}", false));
        assertFalse(ValidateHelper.isValidData(activity, "", false));
        assertFalse(ValidateHelper.isValidData(activity, "<html>", false));
        assertFalse(ValidateHelper.isValidData(activity, error, false));
        assertNull(ShadowToast.getTextOfLatestToast());
        // isHogeValidData rejects the same error body but also toasts its message.
        assertFalse(ValidateHelper.isHogeValidData(activity, error));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // getHogeValidData returns "success" for valid data and the message when an error carries
        // one. It returns the error code when there is no message, and "" for text that does not
        // parse.
        assertEquals("success", ValidateHelper.getHogeValidData(activity, "[]"));
        assertEquals("请先登录", ValidateHelper.getHogeValidData(activity, error));
        assertEquals("NO_ACCESS_TOKEN", ValidateHelper.getHogeValidData(activity, "{\"ErrorCode\":\"NO_ACCESS_TOKEN\"}"));
        assertEquals("", ValidateHelper.getHogeValidData(activity, "oops"));
    }

    @Test
    public void navigationByStemAndByLink() {
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        Bundle given = new Bundle();
        given.putString("id", "7");
        // startDetailActivity finds the activity from the sign and screen stem. It puts the given
        // bundle, plus the sign, into the "extra" bundle.
        Go2Util.startDetailActivity(activity, "modgov", "ModGovEnterpriseStyle1Card", null, given);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModGovEnterpriseStyle1CardActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extra = intent.getBundleExtra("extra");
        assertEquals("modgov", extra.getString("sign"));
        assertEquals("7", extra.getString("id"));
        // An unknown stem starts no activity.
        Go2Util.startDetailActivity(activity, "modgov", "NoSuchScreen", null, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", "5");
        params.put("title", "a&b 标题");
        // join builds sign/Class?params with encoded values. Only the prefix is asserted because
        // the encoded form of the title is not pinned, and with null params no query is added.
        String link = Go2Util.join("modgov", "ModGovEnterpriseStyle1Detail", params);
        assertTrue(link, link.startsWith("modgov/ModGovEnterpriseStyle1Detail?id=5&title="));
        assertEquals("vote/ModVoteStyle1Detail", Go2Util.join("vote", "ModVoteStyle1Detail", null));

        // An in-app link wins over the outlink; its params arrive in the bundle, decoded.
        Go2Util.goTo(activity, link, "http://example.org/", "", null);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModGovEnterpriseStyle1DetailActivity.class.getName(), intent.getComponent().getClassName());
        extra = intent.getBundleExtra("extra");
        assertEquals("5", extra.getString("id"));
        assertEquals("a&b 标题", extra.getString("title"));
        assertEquals("modgov", extra.getString("sign"));

        // No class name: the module's "detail" stem.
        Go2Util.goTo(activity, Go2Util.join("news", "", params), "", "", null);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailStyle5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("news", intent.getBundleExtra("extra").getString("sign"));

        // No in-app link: a web outlink opens the browser, an in-app outlink the screen.
        Go2Util.goTo(activity, "", "https://example.org/a?b=1", "", null);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/a?b=1", intent.getDataString());
        // An outlink in sign/?params form is treated as in-app: vod maps to
        // VideoDetailStyle5Activity with id 9 in the bundle.
        Go2Util.goTo(activity, "", "vod/?id=9", "", null);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailStyle5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void repeatedTapsAreDropped() {
        final int[] taps = {0};
        View view = new View(Robolectric.setupActivity(AppCompatActivity.class));
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                taps[0]++;
            }
        });
        // The second click comes at the same instant and is dropped. After the main looper clock
        // moves 600 ms, the third click counts again.
        view.performClick();
        view.performClick();
        assertEquals(1, taps[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, taps[0]);
    }

    @Test
    public void requestsReachTheApiStandInAndAnswerOnTheMainThread() throws Exception {
        TestSupport.startServer();
        // The echo route returns the method, the access token and the "content" form field, so the
        // request the client built can be checked.
        ApiServer.route("/core/echo", r -> "{\"method\":\"" + r.method + "\",\"token\":\"" + r.token()
                + "\",\"content\":\"" + r.get("content") + "\"}");
        String url = ConfigureUtils.config_map.get("api_base") + "core/echo?appid=1";
        DataRequestUtil http = DataRequestUtil.getInstance(Robolectric.setupActivity(AppCompatActivity.class));
        List<String> got = new ArrayList<>();
        HGLNet.SuccessResponseListener ok = body -> {
            // Both callbacks must run on the main looper; this assertion inside the listener fails
            // otherwise.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            got.add(body);
        };
        HGLNet.ErrorResponseListener fail = msg -> got.add("error:" + msg);

        http.request(url, ok, fail);
        TestSupport.waitFor("GET", () -> got.size() == 1);
        assertEquals("GET", new JSONObject(got.get(0)).getString("method"));
        // Signed out, no token is sent, so the route echoes the text "null".
        assertEquals("null", new JSONObject(got.get(0)).getString("token"));

        // Signed in: access_token goes with every request; POST sends the form.
        Variable.SETTING_USER_TOKEN = "token-u1";
        HashMap<String, Object> form = new HashMap<>();
        form.put("content", "评论 & more");
        // A null form value must not break the POST; only content is checked in the echo.
        form.put("lat", null);
        http.post(url, ok, fail, form);
        TestSupport.waitFor("POST", () -> got.size() == 2);
        JSONObject posted = new JSONObject(got.get(1));
        assertEquals("POST", posted.getString("method"));
        assertEquals("token-u1", posted.getString("token"));
        assertEquals("评论 & more", posted.getString("content"));

        // An HTTP error with a JSON body reaches success for ValidateHelper; no server reaches error.
        http.request(ConfigureUtils.config_map.get("api_base") + "core/none?appid=1", ok, fail);
        TestSupport.waitFor("404", () -> got.size() == 3);
        assertEquals("NOT_FOUND", new JSONObject(got.get(2)).getString("ErrorCode"));
        http.request("http://localhost:1/gov/index?appid=1", ok, fail);
        TestSupport.waitFor("refused", () -> got.size() == 4);
        assertTrue(got.get(3), got.get(3).startsWith("error:"));
    }

    /** A module screen as the framework builds it; records what was ready when onCreate ran on. */
    public static class ProbeActivity extends BaseSimpleActivity {
        /**
         * seenApi holds the URL built right after super.onCreate, which shows api_data is already
         * filled from the sign by then.
         */
        String seenApi;
        int menu;
        View retry;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            seenApi = ConfigureUtils.getUrl(api_data, "gov_index");
            // The true flag wraps the layout with the loading overlay, which stays visible until
            // show switches it.
            setContentView(android.R.layout.simple_list_item_1, true);
            initBaseViews();
            retry = mFailureRetryText;
        }

        /**
         * Returns, in order, whether the content, the loading overlay and the failure overlay are
         * shown after the switch. One call therefore checks which of the three is visible.
         */
        boolean[] show(boolean failed) {
            View content = findViewById(android.R.id.text1);
            if (failed) {
                showLoadingFailureContainer(true, content);
            } else {
                showContentView(false, content);
            }
            return new boolean[]{content.isShown(), mRequestLayout.isShown(), mLoadingFailureLayout.isShown()};
        }

        @Override
        public void onMenuClick(int menuId, View view) {
            menu = menuId;
            // Calling super keeps the base back handling, which finishes the screen.
            super.onMenuClick(menuId, view);
        }
    }

    @Test
    public void baseScreenFillsConfigFirstAndSwitchesOverlays() {
        Bundle extra = new Bundle();
        extra.putString("sign", "modgov");
        Intent intent = new Intent().putExtra("extra", extra);
        ProbeActivity screen = Robolectric.buildActivity(ProbeActivity.class, intent).setup().get();
        assertTrue(screen.seenApi, screen.seenApi.endsWith("gov/index?appid=1"));
        // setContentView(layout, true): loading shows until the screen switches.
        assertTrue(screen.findViewById(R.id.core_request_layout).isShown());
        assertNotNull(screen.retry);
        assertArrayEquals(new boolean[]{false, false, true}, screen.show(true));
        assertArrayEquals(new boolean[]{true, false, false}, screen.show(false));

        // The bar's back item is found by its label and tapped, so the test can check that
        // MENU_BACK is reported and the screen finishes.
        TextView back = GovBaseTest.text(screen.getWindow().getDecorView(), "返回");
        back.performClick();
        assertEquals(SimpleActionBar.MENU_BACK, screen.menu);
        assertTrue(screen.isFinishing());
    }

    /** A page that checks the order getContentView / initActionBar. */
    public static class ProbeFragment extends BaseSimpleFragment {
        String order = "";

        @Override
        protected View getContentView(LayoutInflater inflater) {
            // Records whether the action bar, sign and api_data already exist at the moment the
            // content view is built.
            order += (actionBar != null ? "bar," : "") + sign + "," + api_data.containsKey("gov_index") + ",content;";
            return new TextView(mContext);
        }

        @Override
        protected void initActionBar() {
            super.initActionBar();
            order += "initActionBar";
        }
    }

    @Test
    public void basePageHasConfigAndBarBeforeContent() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        ProbeFragment page = new ProbeFragment();
        Bundle args = new Bundle();
        args.putString("sign", "modgov");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Bar, sign and api data are ready before getContentView runs, and initActionBar runs only
        // after it.
        assertEquals("bar,modgov,true,content;initActionBar", page.order);
    }
}
