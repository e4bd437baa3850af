/*
 * STAND-IN: part of the content-server stand-in (see ApiServer). News and video detail by id, from
 * stubs/data/news.json ("news" and "vod" maps, id -> detail object; ids unique across modules, since
 * comments are kept by id); every detail request counts a view in click_num, and the answer carries
 * the published comment count in comment_num. State comes back from the seed at every register().
 */
package stubs;

import com.alibaba.fastjson.JSONObject;

public class NewsApi {

    private static JSONObject news;
    private static JSONObject vods;

    static void register() {
        JSONObject seed = (JSONObject) ApiServer.seed("news.json");
        news = seed.getJSONObject("news");
        vods = seed.getJSONObject("vod");
        ApiServer.route("/news/detail", r -> detail(news, r));
        ApiServer.route("/vod/detail", r -> detail(vods, r));
    }

    private static synchronized String detail(JSONObject items, ApiServer.Request r) {
        JSONObject item = r.get("id") == null ? null : items.getJSONObject(r.get("id"));
        if (item == null) {
            return ApiServer.error("NO_CONTENT", "内容不存在");
        }
        item.put("click_num", String.valueOf(item.getIntValue("click_num") + 1));
        JSONObject out = (JSONObject) item.clone();
        out.put("comment_num", String.valueOf(DetailApi.published(r.get("id")).size()));
        return out.toJSONString();
    }
}
