/*
 * Stores values in the private "base_preference" file, choosing the typed putter by the value's
 * runtime class.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.content.SharedPreferences;

/** Thin wrapper over the app's SharedPreferences. */
public class SharedPreferenceService {
    private final SharedPreferences preferences;

    public SharedPreferenceService(Context context) {
        preferences = context.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
    }

    /** Stores a Boolean, Integer, Long, Float or (any other value as) String under key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double, is saved as its toString text; a null value goes to
            // putString as null, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so put returns
        // without waiting and reports no write failure.
        editor.apply();
    }
}
