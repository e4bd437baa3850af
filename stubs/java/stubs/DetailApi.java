/*
 * STAND-IN: part of the content-server stand-in (see ApiServer). Content detail, comment count, comment
 * list (offset/count paging, published comments only, newest first), create comment (needs a token;
 * contents with comment_examine "1" hold new comments for review), comment praise and cloud favourites
 * per user. State comes from stubs/data/detail.json at every register().
 */
package stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DetailApi {

    private static JSONObject contents;
    private static final List<JSONObject> comments = new ArrayList<>();
    /** token -> (content id -> favourite id) */
    private static final Map<String, Map<String, String>> favorites = new ConcurrentHashMap<>();
    private static int nextId;

    static void register() {
        JSONObject seed = (JSONObject) ApiServer.seed("detail.json");
        contents = seed.getJSONObject("contents");
        synchronized (comments) {
            comments.clear();
            for (Object o : seed.getJSONArray("comments")) {
                comments.add((JSONObject) o);
            }
        }
        favorites.clear();
        nextId = 1000;
        ApiServer.route("/gov/content_detail", DetailApi::detail);
        ApiServer.route("/gov/comment_count", DetailApi::count);
        ApiServer.route("/gov/comment_list", DetailApi::list);
        ApiServer.route("/gov/create_comment", DetailApi::create);
        ApiServer.route("/gov/praise", DetailApi::praise);
        ApiServer.route("/member/favorite", DetailApi::favorite);
    }

    private static String detail(ApiServer.Request r) {
        JSONObject c = contents.getJSONObject(r.get("id"));
        if (c == null) {
            c = GovApi.detailOf(r.get("id"));
        }
        if (c == null) {
            return ApiServer.error("NO_CONTENT", "内容不存在");
        }
        JSONObject out = (JSONObject) c.clone();
        out.put("comment_num", String.valueOf(published(r.get("id")).size()));
        JSONArray a = new JSONArray();
        a.add(out);
        return a.toJSONString();
    }

    static List<JSONObject> published(String contentId) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (c.getString("content_id").equals(contentId) && "1".equals(c.getString("state"))) {
                    out.add(0, c);
                }
            }
        }
        return out;
    }

    private static String count(ApiServer.Request r) {
        JSONObject o = new JSONObject();
        o.put("total", published(r.get("id")).size());
        return o.toJSONString();
    }

    private static String list(ApiServer.Request r) {
        List<JSONObject> all = published(r.get("id"));
        int offset = Math.max(0, r.getInt("offset", 0));
        int count = r.getInt("count", 5);
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.size() && i < offset + count; i++) {
            page.add(all.get(i));
        }
        return page.toJSONString();
    }

    private static String create(ApiServer.Request r) {
        if (r.token() == null) {
            return ApiServer.error("USER_NOT_LOGIN", "请先登录");
        }
        JSONObject content = contents.getJSONObject(r.get("id"));
        String text = r.get("content");
        if (text == null || text.trim().isEmpty()) {
            return ApiServer.error("PARAM_ERROR", "评论内容不能为空");
        }
        boolean examine = content != null && "1".equals(content.getString("comment_examine"));
        JSONObject c = new JSONObject();
        synchronized (comments) {
            c.put("id", "c" + (nextId++));
            c.put("content_id", r.get("id"));
            c.put("state", examine ? "0" : "1");
            c.put("content", text);
            // the sign-in stand-in's tokens are "token-" + user id
            String user = r.token().replace("token-", "");
            c.put("memberId", user);
            c.put("nickName", user);
            c.put("userName", user);
            c.put("avatar", "");
            c.put("pubTime", String.valueOf(System.currentTimeMillis() / 1000));
            c.put("useful", "0");
            JSONObject ori = find(r.get("fid"));
            c.put("ori_content", ori == null ? "" : ori.getString("content"));
            c.put("ori_username", ori == null ? "" : ori.getString("nickName"));
            comments.add(c);
        }
        JSONObject score = new JSONObject();
        score.put("id", c.getString("id"));
        score.put("state", c.getString("state"));
        // credit is given for published comments only
        score.put("copywriting_credit", examine ? "0" : "2");
        JSONArray a = new JSONArray();
        a.add(score);
        return a.toJSONString();
    }

    private static JSONObject find(String commentId) {
        synchronized (comments) {
            for (JSONObject c : comments) {
                if (c.getString("id").equals(commentId)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static String praise(ApiServer.Request r) {
        JSONObject c = find(r.get("id"));
        if (c == null || !"add".equals(r.get("op"))) {
            return ApiServer.error("PARAM_ERROR", "参数错误");
        }
        synchronized (comments) {
            c.put("useful", String.valueOf(c.getIntValue("useful") + 1));
        }
        JSONObject o = new JSONObject();
        o.put("id", c.getString("id"));
        o.put("useful", c.getString("useful"));
        return o.toJSONString();
    }

    /** op=add|delete|check with content_id; favourites belong to the token's user. */
    private static String favorite(ApiServer.Request r) {
        if (r.token() == null) {
            return ApiServer.error("USER_NOT_LOGIN", "请先登录");
        }
        Map<String, String> mine = favorites.computeIfAbsent(r.token(), k -> new ConcurrentHashMap<>());
        String contentId = r.get("content_id");
        String op = r.get("op");
        JSONObject o = new JSONObject();
        if (contentId == null) {
            return ApiServer.error("PARAM_ERROR", "参数错误");
        } else if ("add".equals(op)) {
            String id = mine.computeIfAbsent(contentId, k -> "f" + (nextId++));
            o.put("id", id);
        } else if ("delete".equals(op)) {
            String id = mine.remove(contentId);
            if (id == null) {
                return ApiServer.error("NOT_FAVORITE", "未收藏");
            }
            o.put("id", id);
        } else if ("check".equals(op)) {
            o.put("is_favor", mine.containsKey(contentId) ? "1" : "0");
        } else {
            return ApiServer.error("PARAM_ERROR", "参数错误");
        }
        return o.toJSONString();
    }

    /** What the server holds, for a run to see: comment (id) -> praise count; null if no such comment. */
    public static String useful(String commentId) {
        JSONObject c = find(commentId);
        return c == null ? null : c.getString("useful");
    }

    /** Whether the user of token holds contentId as a cloud favourite. */
    public static boolean isFavorite(String token, String contentId) {
        Map<String, String> mine = favorites.get(token);
        return mine != null && mine.containsKey(contentId);
    }
}
