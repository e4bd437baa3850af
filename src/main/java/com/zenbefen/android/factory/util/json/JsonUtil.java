package com.zenbefen.android.factory.util.json;

import android.util.Log;

import com.zenbefen.android.factory.bean.CommentBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/** org.json helpers. */
public class JsonUtil {

    /** The value under key as text; "" when obj is null, the key is missing or its value is null. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    /**
     * A comment-list JSON array as CommentBeans (empty on bad input). Each key fills the bean's
     * String field of the same name, or of its camel-case form ("member_id" -> memberId); an image
     * object {host, dir, filepath, filename} becomes its URL.
     */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        ArrayList<CommentBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(fill(new CommentBean(), obj));
                }
            }
        } catch (Exception e) {
            Log.w("JsonUtil", "not a comment list: " + e);
        }
        return list;
    }

    private static <T> T fill(T bean, JSONObject obj) {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Field f = field(bean.getClass(), key);
            if (f == null || f.getType() != String.class || obj.isNull(key)) {
                continue;
            }
            Object value = obj.opt(key);
            String text = value instanceof JSONObject ? imageUrl((JSONObject) value) : value.toString();
            try {
                f.set(bean, text);
            } catch (IllegalAccessException e) {
                Log.w("JsonUtil", "cannot set " + key);
            }
        }
        return bean;
    }

    private static Field field(Class<?> clazz, String key) {
        StringBuilder camel = new StringBuilder();
        boolean up = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                camel.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        for (String name : new String[]{key, camel.toString()}) {
            try {
                Field f = clazz.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static String imageUrl(JSONObject img) {
        return parseJsonBykey(img, "host") + parseJsonBykey(img, "dir") + parseJsonBykey(img, "filepath")
                + parseJsonBykey(img, "filename");
    }
}
