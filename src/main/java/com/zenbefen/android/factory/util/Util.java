/*
 * General helpers for UI, device and network. It converts dp to px, reads and writes detail-cache
 * rows through reflection on their "url" and "data" fields, and checks and launches other
 * installed apps. It also calls ad click trackers and reads connectivity. Most helpers return
 * early or return a neutral value on null or empty input; isEmpty also treats the text "null" as
 * empty.
 */
package com.zenbefen.android.factory.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import net.tsz.afinal.db.FinalDb;

import java.lang.reflect.Field;
import java.util.List;

/** General helpers. */
public class Util {
    private static final String TAG = "Util";

    /** Reports an ad event (type "2" = click): logged, and the click tracker URL is called. */
    public static void customADStatistics(Context context, String type, String outlink, String adId, String title, String clktracker) {
        Log.i("ADStatistics", "type=" + type + " ad_id=" + adId + " title=" + title + " outlink=" + outlink);
        // Only http(s) trackers are requested, and passing null listeners means the response is
        // ignored.
        if (!isEmpty(clktracker) && clktracker.startsWith("http")) {
            DataRequestUtil.getInstance(context).request(clktracker, null, null);
        }
    }

    public static int dip2px(int dp) {
        // The int is widened to float; at density 2.0, 10 dp gives 20 px.
        return toDip(dp);
    }

    /** dp -> px. */
    public static int toDip(float dp) {
        // The result is rounded to the nearest pixel: 3 dp at density 1.5 is 4.5 px, which rounds
        // to 5.
        return Math.round(dp * metrics().density);
    }

    /** The detail-cache row of clazz stored under url (fields "url" and "data"), or null. */
    public static Object find(FinalDb fdb, Class<?> clazz, String url) {
        if (fdb == null || isEmpty(url)) {
            return null;
        }
        List<?> rows = fdb.findAllByWhere(clazz, "url = ?", url);
        // If several rows share the url, the first row returned is used.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Stores data as the row of clazz for url, replacing an older one. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        if (fdb == null || isEmpty(url)) {
            return;
        }
        try {
            // clazz needs a no-argument constructor. Both fields are set before the old row is
            // deleted, so any reflection failure leaves the cached row untouched.
            Object row = clazz.getDeclaredConstructor().newInstance();
            setField(row, "url", url);
            setField(row, "data", data);
            // Deleting before saving keeps at most one row per url.
            fdb.deleteByWhere(clazz, "url = ?", url);
            fdb.save(row);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot cache " + clazz.getName(), e);
        }
    }

    private static void setField(Object bean, String name, String value) throws ReflectiveOperationException {
        // getDeclaredField looks only at the bean's own class, so a field inherited from a
        // superclass throws NoSuchFieldException, and save catches it.
        Field f = bean.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(bean, value);
    }

    /** True if the package is installed. */
    public static boolean getAppState(String packageName, Context context) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            // The flags are 0 because only the package's existence matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Launches the package (its entry activity if given) with param as extra "param". */
    public static void openApp(Context context, String packageName, String entryActivity, String param) {
        Intent intent;
        if (!isEmpty(entryActivity)) {
            intent = new Intent();
            intent.setComponent(new ComponentName(packageName, entryActivity));
        } else {
            // This returns null when the package is missing or has no launcher activity; the check
            // below then does nothing.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("param", param);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + packageName, e);
        }
    }

    public static String getDeviceToken(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty string is returned instead of null.
        return id == null ? "" : id;
    }

    /** Screen size as "width*height" in px. */
    public static String getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Main-thread Handler. */
    public static Handler getHandler(Context context) {
        // context is not used, and each call creates a new Handler.
        return new Handler(Looper.getMainLooper());
    }

    /** The image URL with the wanted size as "w"/"h" query parameters. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url)) {
            return "";
        }
        // For example, "a.jpg" at 100x50 becomes "a.jpg?w=100&h=50", and "a.jpg?x=1" becomes
        // "a.jpg?x=1&w=100&h=50"; existing w or h values are not removed.
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    public static String getString(int resId) {
        return ContextUtils.getApplicationContext().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Network connectivity of the device. */
    public static boolean isConnected() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Null, blank or the text "null". */
    public static boolean isEmpty(String s) {
        // The "null" check is exact and untrimmed, so " null " is not treated as empty.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setVisibility(View view, int visibility) {
        // The view is set only when its visibility actually changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private static DisplayMetrics metrics() {
        Context context = ContextUtils.getApplicationContext();
        // Without an application context, the system's display metrics supply the density.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
