package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App and module configuration, read once from the asset configure.json. Config maps hold strings;
 * nested objects stay JSON strings and are walked by the "a/b/c" paths of getMultiValue.
 */
public class ConfigureUtils {
    private static final String TAG = "ConfigureUtils";
    private static final String CONFIG_FILE = "configure.json";

    /** Global settings: the top-level keys of "config_map". */
    public static Map<String, String> config_map = new HashMap<>();
    private static JSONObject modules = new JSONObject();

    /** Loads configure.json from the app's assets (FactoryApplication calls it at start). */
    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            config_map = toMap(root.optJSONObject("config_map"));
            JSONObject mods = root.optJSONObject("modules");
            modules = mods != null ? mods : new JSONObject();
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + CONFIG_FILE, e);
        }
    }

    /** Settings of the module with this sign plus "sign"; null when no module has the sign. */
    public static Map<String, String> getModuleData(String sign) {
        if (sign == null) {
            return null;
        }
        JSONObject module = modules.optJSONObject(sign);
        if (module == null) {
            return null;
        }
        Map<String, String> map = toMap(module);
        map.put("sign", sign);
        return map;
    }

    /** A JSON object string as a map of its top-level keys (nested values as JSON text). */
    public static Map<String, String> toMap(String json) {
        if (Util.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private static Map<String, String> toMap(JSONObject obj) {
        Map<String, String> map = new LinkedHashMap<>();
        if (obj == null) {
            return map;
        }
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = obj.opt(key);
            map.put(key, value == null || value == JSONObject.NULL ? "" : value.toString());
        }
        return map;
    }

    /** The value at a slash path ("attrs/CompColumnBar/columnHeight"); defValue when missing. */
    public static String getMultiValue(Map<String, String> map, String path, String defValue) {
        if (map == null || path == null) {
            return defValue;
        }
        String[] parts = path.split("/");
        Object value = map.get(parts[0]);
        for (int i = 1; i < parts.length && value != null; i++) {
            JSONObject obj = value instanceof JSONObject ? (JSONObject) value : parseObject(value.toString());
            value = obj == null ? null : obj.opt(parts[i]);
            if (value == JSONObject.NULL) {
                value = null;
            }
        }
        return value == null ? defValue : value.toString();
    }

    public static int getMultiNum(Map<String, String> map, String path, int defValue) {
        String value = getMultiValue(map, path, null);
        try {
            return value == null ? defValue : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** The colour at the path ("#rrggbb" or "#aarrggbb"); defColor when missing or not a colour. */
    public static int getMultiColor(Map<String, String> map, String path, String defColor) {
        String value = getMultiValue(map, path, defColor);
        try {
            return Color.parseColor(value.trim());
        } catch (RuntimeException e) {
            try {
                return Color.parseColor(defColor);
            } catch (RuntimeException e2) {
                return Color.TRANSPARENT;
            }
        }
    }

    /** The URL configured under key; relative URLs get the global api_base in front. "" if none. */
    public static String getUrl(Map<String, String> api, String key) {
        String url = api == null ? null : api.get(key);
        if (Util.isEmpty(url)) {
            Log.w(TAG, "no url configured for " + key);
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = config_map.get("api_base");
        if (Util.isEmpty(base)) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }

    /** getUrl(api, key) with the params appended as URL-encoded "&k=v". */
    public static String getUrl(Map<String, String> api, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(api, key));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&')
                        .append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        return url.toString();
    }

    /** True if the module is reached from the "more" page (module attrs/isMore = "1"), so it has no bottom menu. */
    public static boolean isMoreModule(String sign) {
        return "1".equals(getMultiValue(getModuleData(sign), "attrs/isMore", "0"));
    }

    private static JSONObject parseObject(String json) {
        String s = json.trim();
        if (!s.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
