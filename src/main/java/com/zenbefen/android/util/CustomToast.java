/*
 * Shows a toast of the message through the application context and picks its length from the type
 * code.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** The app's toast. Type codes: 0 plain, 100 error, 101 failure, 102 success (long for errors). */
public class CustomToast {

    public static void showToast(Context context, String message, int type) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Only types 100 and 101 get the long duration; type 102, type 0 and any other code get
        // the short one.
        int duration = type == 100 || type == 101 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The application context is passed so the toast holds no reference to an Activity. A null
        // context or empty message shows nothing.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showToast(Context context, int resId, int type) {
        if (context != null) {
            showToast(context, context.getString(resId), type);
        }
    }
}
