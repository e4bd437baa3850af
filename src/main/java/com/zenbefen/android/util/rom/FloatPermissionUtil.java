/*
 * Checks whether the app may draw over other apps and opens the system screen for granting it.
 */
package com.zenbefen.android.util.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/** Overlay (floating window) permission. */
public class FloatPermissionUtil {

    public static boolean checkPermission(Context context) {
        // Below API 23 (M) there is no runtime grant to check, so the answer is true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system screen that grants the overlay permission to this app. */
    public static void applyPermission(Context context) {
        // The package URI points the settings screen at this app. FLAG_ACTIVITY_NEW_TASK allows
        // starting it from a non-Activity context.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("FloatPermissionUtil", "no overlay permission screen", e);
        }
    }
}
