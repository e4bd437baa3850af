package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zenbefen.android.factory.view.SharePopWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * In-app navigation. A screen is named by the stem of its class: "Stem" opens
 * com.zenbefen.android.factory.StemActivity with its Bundle (holding "sign") in intent extra
 * "extra". In-app links look like "sign/Stem?k=v&..."; an empty stem means the module's "detail".
 */
public class Go2Util {
    private static final String TAG = "Go2Util";
    private static final String PACKAGE = "com.zenbefen.android.factory.";

    /** Starts the activity of the stem for module sign; the bundle (or a new one) gets "sign". */
    public static void startDetailActivity(Context context, String sign, String className, String extra, Bundle bundle) {
        if (context == null || Util.isEmpty(className)) {
            return;
        }
        Class<?> target;
        try {
            target = Class.forName(PACKAGE + className + "Activity");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no screen " + className);
            return;
        }
        Bundle data = bundle != null ? bundle : new Bundle();
        if (sign != null) {
            data.putString("sign", sign);
        }
        Intent intent = new Intent(context, target);
        intent.putExtra("extra", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The in-app link "moduleSign/className?k=v&..." (values URL-encoded; no "?" without params). */
    public static String join(String moduleSign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder();
        link.append(moduleSign == null ? "" : moduleSign).append('/').append(className == null ? "" : className);
        if (params != null && !params.isEmpty()) {
            char sep = '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                link.append(sep).append(ConfigureUtils.encode(e.getKey())).append('=').append(ConfigureUtils.encode(e.getValue()));
                sep = '&';
            }
        }
        return link.toString();
    }

    /**
     * Opens the in-app link params (its query values go into the bundle); when it is empty, opens
     * outlink: a http(s) URL in the browser, otherwise as an in-app link.
     */
    public static void goTo(Context context, String params, String outlink, String extra, Bundle bundle) {
        if (context == null) {
            return;
        }
        String link = !Util.isEmpty(params) ? params : outlink;
        if (Util.isEmpty(link)) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot open " + link, e);
            }
            return;
        }
        int q = link.indexOf('?');
        String path = q < 0 ? link : link.substring(0, q);
        int slash = path.indexOf('/');
        String sign = slash < 0 ? path : path.substring(0, slash);
        String className = slash < 0 ? "" : path.substring(slash + 1);
        if (Util.isEmpty(className)) {
            Map<String, String> module = ConfigureUtils.getModuleData(sign);
            className = module == null ? null : module.get("detail");
        }
        Bundle data = bundle != null ? bundle : new Bundle();
        if (q >= 0) {
            for (String pair : link.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    data.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        startDetailActivity(context, sign, className, extra, data);
    }

    /**
     * Shows the share panel (SharePopWindow) for the bundle's title, content, content_url and
     * pic_url (shareMap fills missing ones).
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
        Bundle data = bundle != null ? new Bundle(bundle) : new Bundle();
        if (shareMap != null) {
            for (String key : new String[]{"title", "content", "content_url", "pic_url"}) {
                if (Util.isEmpty(data.getString(key)) && !Util.isEmpty(shareMap.get(key))) {
                    data.putString(key, shareMap.get(key));
                }
            }
        }
        new SharePopWindow((Activity) context, sign, data).show();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
