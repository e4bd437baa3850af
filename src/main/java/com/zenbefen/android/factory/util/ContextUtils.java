package com.zenbefen.android.factory.util;

import android.content.Context;

/** Holds the application context for code that gets none passed in. */
public class ContextUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
