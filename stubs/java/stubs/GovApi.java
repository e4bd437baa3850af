/*
 * STAND-IN: the gov-account part of the content-server stand-in (see ApiServer). State (accounts,
 * their subscriber counts and each user's subscriptions) lives in memory, seeded from
 * stubs/data/gov.json. Lists are paged by offset/count; subscribing needs the user's access token.
 */
package stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class GovApi {
    private static String host;
    private static JSONArray columns;
    private static final Map<String, JSONObject> accounts = new HashMap<>();
    private static final List<String> accountOrder = new ArrayList<>();
    private static final List<JSONObject> contents = new ArrayList<>();
    /** access token -> ids of the accounts that user subscribed to. */
    private static final Map<String, Set<String>> subscriptions = new HashMap<>();

    static synchronized void register() {
        JSONObject seed = (JSONObject) ApiServer.seed("gov.json");
        host = seed.getString("host");
        columns = seed.getJSONArray("columns");
        accounts.clear();
        accountOrder.clear();
        for (Object o : seed.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) o;
            accounts.put(account.getString("id"), account);
            accountOrder.add(account.getString("id"));
        }
        contents.clear();
        for (Object o : seed.getJSONArray("contents")) {
            contents.add((JSONObject) o);
        }
        // Newest first, as every list shows them.
        contents.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("pub_time")).reversed());
        subscriptions.clear();
        JSONObject subs = seed.getJSONObject("subscriptions");
        for (String token : subs.keySet()) {
            subscriptions.put(token, new LinkedHashSet<>(subs.getJSONArray(token).toJavaList(String.class)));
        }

        ApiServer.route("/gov/subscribe", GovApi::subscribeList);
        ApiServer.route("/gov/index", GovApi::index);
        ApiServer.route("/gov/content", GovApi::content);
        ApiServer.route("/gov/detail", GovApi::detail);
        ApiServer.route("/gov/to_subscribe", GovApi::toSubscribe);
        ApiServer.route("/gov/qrcode", GovApi::qrcode);
        ApiServer.route("/gov/map", GovApi::map);
    }

    /** Columns of accounts (5 a page), or with my_subscribe=1 the accounts the user follows. */
    private static synchronized String subscribeList(ApiServer.Request r) {
        if ("1".equals(r.get("my_subscribe"))) {
            if (r.token() == null) {
                return noToken();
            }
            JSONArray list = new JSONArray();
            for (String id : accountOrder) {
                if (subscribed(r.token(), id)) {
                    list.add(myAccount(accounts.get(id)));
                }
            }
            return page(list, r, 10).toJSONString();
        }
        JSONArray list = new JSONArray();
        for (Object o : columns) {
            JSONObject column = (JSONObject) o;
            JSONObject out = new JSONObject(true);
            out.put("id", column.getString("id"));
            out.put("title", column.getString("title"));
            JSONArray members = new JSONArray();
            int sort = 0;
            for (Object id : column.getJSONArray("accounts")) {
                JSONObject account = accounts.get(id);
                JSONObject member = new JSONObject(true);
                member.put("id", account.getString("id"));
                member.put("sort_id", String.valueOf(++sort));
                member.put("name", account.getString("name"));
                member.put("css_id", account.getString("css_id"));
                member.put("current_num", account.getString("current_num"));
                member.put("indexpic", pic(account.getString("pic")));
                members.add(member);
            }
            out.put("list", members);
            list.add(out);
        }
        return page(list, r, 5).toJSONString();
    }

    /** A listed content that detail.json does not hold, as a plain detail whose text is its title. */
    static synchronized JSONObject detailOf(String id) {
        for (JSONObject c : contents) {
            if (c.getString("id").equals(id)) {
                JSONObject d = new JSONObject();
                d.put("id", id);
                d.put("title", c.getString("title"));
                d.put("content", "<p>" + c.getString("title") + "</p>");
                d.put("column_name", accounts.get(c.getString("sub_id")).getString("name"));
                d.put("is_comment", "1");
                d.put("module_id", "modgov");
                return d;
            }
        }
        return null;
    }

    /** Contents of one account (subscribe_id), newest first. */
    private static synchronized String index(ApiServer.Request r) {
        JSONArray list = new JSONArray();
        for (JSONObject c : contents) {
            if (c.getString("sub_id").equals(r.get("subscribe_id"))) {
                list.add(item(c));
            }
        }
        return page(list, r, 10).toJSONString();
    }

    /** Contents of all accounts, or with my_subscribe=1 of the accounts the user follows. */
    private static synchronized String content(ApiServer.Request r) {
        boolean mine = "1".equals(r.get("my_subscribe"));
        if (mine && r.token() == null) {
            return noToken();
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : contents) {
            if (!mine || subscribed(r.token(), c.getString("sub_id"))) {
                list.add(item(c));
            }
        }
        return page(list, r, 10).toJSONString();
    }

    private static synchronized String detail(ApiServer.Request r) {
        JSONObject account = accounts.get(r.get("id"));
        if (account == null) {
            return ApiServer.error("NOT_FOUND", "no account " + r.get("id"));
        }
        JSONObject detail = new JSONObject(true);
        for (String key : new String[]{"id", "name", "current_num", "content", "brief", "css_id"}) {
            detail.put(key, account.getString(key));
        }
        detail.put("is_subscribe", subscribed(r.token(), account.getString("id")) ? "1" : "0");
        detail.put("indexpic", pic(account.getString("pic")));
        JSONObject out = new JSONObject(true);
        out.put("detail", detail);
        if (account.containsKey("slides")) {
            JSONArray slides = new JSONArray();
            for (Object o : account.getJSONArray("slides")) {
                JSONObject s = (JSONObject) o;
                JSONObject slide = new JSONObject(true);
                slide.put("id", s.getString("id"));
                slide.put("title", s.getString("title"));
                slide.put("indexpic", pic(s.getString("pic")));
                slides.add(slide);
            }
            out.put("slide", slides);
        }
        if (account.containsKey("modules")) {
            JSONArray modules = new JSONArray();
            for (Object o : account.getJSONArray("modules")) {
                JSONObject m = (JSONObject) o;
                JSONObject module = new JSONObject(true);
                module.put("id", m.getString("id"));
                module.put("name", m.getString("name"));
                module.put("subscribe_id", account.getString("id"));
                module.put("icon", pic(m.getString("icon")));
                modules.add(module);
            }
            out.put("module", modules);
        }
        return out.toJSONString();
    }

    /** operation=sub|unsub for account id; the subscriber count moves by one and stays at 0 or above. */
    private static synchronized String toSubscribe(ApiServer.Request r) {
        if (r.token() == null) {
            return noToken();
        }
        String id = r.get("id");
        JSONObject account = accounts.get(id);
        if (account == null) {
            return ApiServer.error("NOT_FOUND", "no account " + id);
        }
        Set<String> mine = subscriptions.computeIfAbsent(r.token(), k -> new LinkedHashSet<>());
        int count = account.getIntValue("current_num");
        if ("sub".equals(r.get("operation"))) {
            if (mine.add(id)) {
                count++;
            }
        } else if ("unsub".equals(r.get("operation"))) {
            if (mine.remove(id)) {
                count = Math.max(0, count - 1);
            }
        } else {
            return ApiServer.error("PARAM_ERROR", "operation must be sub or unsub");
        }
        account.put("current_num", count);
        JSONObject out = new JSONObject(true);
        out.put("id", id);
        out.put("is_subscribe", mine.contains(id) ? "1" : "0");
        out.put("current_num", String.valueOf(count));
        return out.toJSONString();
    }

    /** Card data: name, introduction, QR picture and the link that sharing hands on. */
    private static synchronized String qrcode(ApiServer.Request r) {
        JSONObject account = accounts.get(r.get("id"));
        if (account == null) {
            return ApiServer.error("NOT_FOUND", "no account " + r.get("id"));
        }
        JSONObject out = new JSONObject(true);
        out.put("id", account.getString("id"));
        out.put("name", account.getString("name"));
        out.put("content", account.getString("content"));
        out.put("content_url", host + "share/gov/" + account.getString("id"));
        out.put("qrcode", pic("qr" + account.getString("id") + ".png"));
        out.put("indexpic", pic(account.getString("pic")));
        return out.toJSONString();
    }

    /** Contents that have a place, for the map. */
    private static synchronized String map(ApiServer.Request r) {
        JSONArray datas = new JSONArray();
        for (JSONObject c : contents) {
            if (c.containsKey("lat")) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("title", c.getString("title"));
                item.put("baidu_latitude", c.getString("lat"));
                item.put("baidu_longitude", c.getString("lng"));
                item.put("pub_time", c.getString("pub_time"));
                item.put("type", c.getString("type"));
                item.put("is_have_video", "vod".equals(c.getString("type")) ? "1" : "0");
                item.put("sub_name", accounts.get(c.getString("sub_id")).getString("name"));
                item.put("indexpic", pic("c" + c.getString("id") + ".png"));
                datas.add(item);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("datas", datas);
        return out.toJSONString();
    }

    private static JSONObject item(JSONObject c) {
        JSONObject account = accounts.get(c.getString("sub_id"));
        JSONObject item = new JSONObject(true);
        item.put("id", c.getString("id"));
        item.put("title", c.getString("title"));
        item.put("indexpic", pic("c" + c.getString("id") + ".png"));
        item.put("type", c.getString("type"));
        item.put("pub_time", c.getString("pub_time"));
        item.put("comment_num", String.valueOf(DetailApi.published(c.getString("id")).size()));
        item.put("sub_name", account.getString("name"));
        item.put("sub_id", account.getString("id"));
        item.put("sub_css_id", account.getString("css_id"));
        item.put("sub_indexpic", pic(account.getString("pic")));
        return item;
    }

    /** A followed account with its newest content. */
    private static JSONObject myAccount(JSONObject account) {
        JSONObject out = new JSONObject(true);
        out.put("id", account.getString("id"));
        out.put("name", account.getString("name"));
        out.put("css_id", account.getString("css_id"));
        out.put("indexpic", pic(account.getString("pic")));
        for (JSONObject c : contents) {
            if (c.getString("sub_id").equals(account.getString("id"))) {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                JSONObject latest = new JSONObject(true);
                latest.put("title", c.getString("title"));
                latest.put("latest_time_text", format.format(new Date(c.getLongValue("pub_time") * 1000)));
                out.put("latest_content", latest);
                out.put("latest_time", c.getString("pub_time"));
                break;
            }
        }
        return out;
    }

    /** Picture object as the app joins it: host + dir + filepath + filename. */
    private static JSONObject pic(String name) {
        JSONObject pic = new JSONObject(true);
        pic.put("host", host);
        pic.put("dir", "img/");
        pic.put("filepath", "gov/");
        pic.put("filename", name);
        pic.put("imgwidth", "400");
        pic.put("imgheight", "300");
        return pic;
    }

    private static JSONArray page(JSONArray list, ApiServer.Request r, int defaultCount) {
        int offset = Math.max(0, r.getInt("offset", 0));
        int count = Math.max(0, r.getInt("count", defaultCount));
        JSONArray out = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + count; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static boolean subscribed(String token, String accountId) {
        Set<String> mine = token == null ? null : subscriptions.get(token);
        return mine != null && mine.contains(accountId);
    }

    /** The app compares ErrorText with the code itself and shows its own wording for it. */
    private static String noToken() {
        return ApiServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
    }
}
