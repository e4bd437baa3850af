package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When each detail (by id) was last loaded from the server, kept in the app's preferences.
 */
public class NewDetailsPreference {

    private static SharedPreferences prefs() {
        return ContextUtils.getApplicationContext().getSharedPreferences("new_details_update_time", Context.MODE_PRIVATE);
    }

    public static long getUpdateTime(String id) {
        return prefs().getLong(String.valueOf(id), 0);
    }

    public static void setUpdateTime(String id, long time) {
        prefs().edit().putLong(String.valueOf(id), time).apply();
    }
}
