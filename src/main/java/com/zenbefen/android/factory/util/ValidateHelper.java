package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks server responses. Valid = a JSON array or object that is not the server's error object
 * {"ErrorCode":..,"ErrorText":..}. An empty array is valid (an empty page).
 */
public class ValidateHelper {

    /** "success" for valid data; otherwise the server's error text (or code), "" if there is none. */
    public static String getHogeValidData(Context context, String json) {
        if (isValidData(context, json, false)) {
            return "success";
        }
        JSONObject error = errorObject(json);
        if (error == null) {
            return "";
        }
        String text = error.optString("ErrorText");
        return Util.isEmpty(text) ? error.optString("ErrorCode") : text;
    }

    /** Valid data; an error object is shown as a toast. */
    public static boolean isHogeValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        return isValidData(context, json, showToast);
    }

    /** Valid data; with showToast an error object's text is shown. */
    public static boolean isValidData(Context context, String json, boolean showToast) {
        if (Util.isEmpty(json)) {
            return false;
        }
        String s = json.trim();
        try {
            if (s.startsWith("[")) {
                new JSONArray(s);
                return true;
            }
            if (!s.startsWith("{")) {
                return false;
            }
            JSONObject obj = new JSONObject(s);
            if (obj.has("ErrorCode") || obj.has("ErrorText")) {
                if (showToast) {
                    String text = obj.optString("ErrorText");
                    CustomToast.showToast(context, Util.isEmpty(text) ? obj.optString("ErrorCode") : text, 100);
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Toast for a failed request: no network, or the request failed. */
    public static void showFailureError(Activity activity, String error) {
        if (activity == null) {
            return;
        }
        int msg = Util.isConnected() ? R.string.error_connection : R.string.no_connection;
        CustomToast.showToast(activity, msg, 100);
    }

    private static JSONObject errorObject(String json) {
        if (Util.isEmpty(json) || !json.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json.trim());
            return obj.has("ErrorCode") || obj.has("ErrorText") ? obj : null;
        } catch (Exception e) {
            return null;
        }
    }
}
