/*
 * Keeps favourites either as FinalDb rows matched by content_id and module_id, or through a
 * module's favorite URL. The local methods answer synchronously and then call HandleFavor. The
 * cloud methods build a query from the module's api map and a FavorBean and send it through
 * DataRequestUtil. They then report to a FavorListener on the main thread.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

/**
 * Favourites: kept locally in FinalDb, or in the cloud through the module's "favorite" API
 * (op=add|delete|check) when attrs/cloudCollection is 1.
 */
public class FavoriteUtil {

    /** FinalDb row of one local favourite. */
    public static class Favorite {
        private int id;
        private String content_id;
        private String module_id;
        private String title;
        private String pic1;
        private String comment_count;
        /**
         * Epoch milliseconds when the row was saved; adding an existing favourite again keeps the
         * old time.
         */
        private long create_time;
    }

    public interface HandleFavor {
        void addFavorite();

        void removeFavorite();
    }

    public interface IsFavor {
        void isFavorite();
    }

    public interface FavorListener {
        void success(String id);

        void error();
    }

    /** Removes (isFavor) or adds the local favourite described by map {id, module_id, title, pic1, comment_count}. */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor handle) {
        String id = map.get("id");
        String moduleId = map.get("module_id");
        if (isFavor) {
            // Deletes every matching row and calls removeFavorite without checking whether any row
            // existed.
            fdb.deleteByWhere(Favorite.class, "content_id = ? AND module_id = ?", id, moduleId);
            handle.removeFavorite();
            return;
        }
        // The existence check prevents duplicate rows, and addFavorite runs either way, so a
        // repeated add is still reported as added.
        if (!isFavor(fdb, id, moduleId)) {
            Favorite row = new Favorite();
            row.content_id = id;
            row.module_id = moduleId;
            row.title = map.get("title");
            row.pic1 = map.get("pic1");
            row.comment_count = map.get("comment_count");
            row.create_time = System.currentTimeMillis();
            fdb.save(row);
        }
        handle.addFavorite();
    }

    /** Runs the caller's check; the local database answers at once. */
    public static void isFavor(IsFavor callback) {
        // Runs the callback synchronously on the calling thread.
        callback.isFavorite();
    }

    public static boolean isFavor(FinalDb fdb, String id, String moduleId) {
        // Loads all matching rows to test for emptiness; true when at least one row matches.
        return !fdb.findAllByWhere(Favorite.class, "content_id = ? AND module_id = ?", id, moduleId).isEmpty();
    }

    /** Cloud: removes (isFavor) or adds; the listener gets the favourite's id. */
    public static void handlerNetFavor(boolean isFavor, Context context, String sign, FavorBean bean, FavorListener addListener, FavorListener removeListener) {
        // Both add and delete read the result from the key "id".
        request(context, sign, isFavor ? "delete" : "add", bean, "id", isFavor ? removeListener : addListener);
    }

    /** Cloud: the listener gets "1" when the content is a favourite, "0" otherwise. */
    public static void queryNetFavor(Context context, String sign, FavorBean bean, FavorListener listener) {
        request(context, sign, "check", bean, "is_favor", listener);
    }

    private static void request(Context context, String sign, String op, FavorBean bean, final String resultKey, final FavorListener listener) {
        Map<String, String> module = ConfigureUtils.getModuleData(sign);
        // The module's "api" value is a JSON string. With an unknown sign the api map is null and
        // getUrl returns "" followed by the params, e.g. "?op=add&content_id=...". That URL cannot
        // be opened, so the call ends in listener.error.
        Map<String, String> api = module == null ? null : ConfigureUtils.toMap(module.get("api"));
        Map<String, String> params = new HashMap<>();
        params.put("op", op);
        // Null bean fields are left out of the query rather than sent empty.
        put(params, "content_id", bean.getContent_id());
        put(params, "mod_uniqueid", bean.getMod_uniqueid());
        put(params, "app_uniqueid", bean.getApp_uniqueid());
        put(params, "module_id", bean.getModule_id());
        put(params, "title", bean.getTitle());
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(api, "favorite", params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // An ErrorCode key marks a server error even when the body came from an HTTP
                    // 4xx or 5xx response passed to successResponse.
                    if (obj.has("ErrorCode")) {
                        listener.error();
                    } else {
                        // A missing resultKey gives "" from optString, and that is still passed to
                        // success.
                        listener.success(obj.optString(resultKey));
                    }
                } catch (Exception e) {
                    // A body that is not an object, such as an array, fails the JSONObject parse
                    // and counts as an error.
                    listener.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
