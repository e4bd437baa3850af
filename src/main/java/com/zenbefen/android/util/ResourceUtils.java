/*
 * Looks up a colour resource by id through ContextCompat, using ContextUtils' application context,
 * so callers need no Context.
 */
package com.zenbefen.android.util;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.util.ContextUtils;

/** Resource access through the application context. */
public class ResourceUtils {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(ContextUtils.getApplicationContext(), colorResId);
    }
}
