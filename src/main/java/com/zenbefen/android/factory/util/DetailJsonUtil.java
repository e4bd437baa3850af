/*
 * Parses detail responses and extracts template values. getNewsDetailContent maps one object's
 * fields into a NewsDetailBean. parseJson walks a path split into keys and appends each scalar it
 * reaches to one static buffer. Callers clear that buffer with initJsonString before a walk and
 * read it with getJsonString afterwards; because every caller shares it, walks must not overlap.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.NewsDetailBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a detail response (an object, or an array whose first element is the object) into a
 * NewsDetailBean, and finds the values of the template's "{##a.b##}" paths.
 */
public class DetailJsonUtil {

    /**
     * Accumulates across parseJson calls until initJsonString clears it.
     */
    private static final StringBuilder jsonString = new StringBuilder();

    public static void initJsonString() {
        jsonString.setLength(0);
    }

    public static String getJsonString() {
        return jsonString.toString();
    }

    /**
     * Walks obj along path from index and appends the value found; an array on the way is walked
     * element by element, so "pics.url" gives every picture's url.
     */
    public static void parseJson(JSONObject obj, String[] path, int index) throws JSONException {
        // A missing key, a JSON null or a used-up path appends nothing, so an absent value leaves
        // the buffer unchanged.
        if (obj == null || index >= path.length || !obj.has(path[index]) || obj.isNull(path[index])) {
            return;
        }
        Object value = obj.get(path[index]);
        if (index == path.length - 1) {
            // Only scalars are appended at the last key. Values from several array elements run
            // together with no separator: pics [{url:a},{url:b}] with path pics.url gives "ab".
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                jsonString.append(value);
            }
        } else if (value instanceof JSONObject) {
            parseJson((JSONObject) value, path, index + 1);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object gives null from optJSONObject and is dropped by
                // the null check at the top.
                parseJson(array.optJSONObject(i), path, index + 1);
            }
        }
    }

    public static NewsDetailBean getNewsDetailContent(String json) {
        try {
            // Only the first array element is read; an empty array or bad JSON throws, and the
            // method then returns null.
            JSONObject obj = json.trim().startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json);
            NewsDetailBean bean = new NewsDetailBean();
            bean.setId(obj.optString("id"));
            bean.setTitle(obj.optString("title"));
            bean.setBrief(obj.optString("brief"));
            bean.setContent(obj.optString("content"));
            bean.setContent_url(obj.optString("content_url"));
            bean.setColumn_id(obj.optString("column_id"));
            bean.setColumn_name(obj.optString("column_name"));
            bean.setComm_num(obj.optString("comment_num"));
            bean.setIsComment(obj.optString("is_comment"));
            bean.setModule_id(obj.optString("module_id"));
            bean.setAdinfo(obj.optString("adinfo"));
            // indexpic may be an object with url, width and height, or a plain URL string; in the
            // string case width and height are left unset.
            JSONObject pic = obj.optJSONObject("indexpic");
            ImageData image = new ImageData();
            if (pic != null) {
                bean.setIndexpic(pic.optString("url"));
                image.setWidth(pic.optInt("width"));
                image.setHeight(pic.optInt("height"));
            } else {
                bean.setIndexpic(obj.optString("indexpic"));
            }
            image.setUrl(bean.getIndexpic());
            bean.setIndexpicBean(image);
            JSONObject share = obj.optJSONObject("share");
            if (share != null) {
                // Each share value is copied as its optString text.
                Map<String, String> shareMap = new HashMap<>();
                for (Iterator<String> keys = share.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    shareMap.put(key, share.optString(key));
                }
                bean.setShareMap(shareMap);
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
