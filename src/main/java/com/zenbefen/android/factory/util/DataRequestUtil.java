/*
 * Sends GET and form POST requests on a cached thread pool and hands the results to listeners on
 * the main thread. request and post both go through execute, which adds the token, opens the
 * connection and reads the body from the input or error stream. It then chooses success or error,
 * and deliverSuccess or deliverError posts that listener call to the main looper. One shared
 * instance is created lazily and keeps no per-request state.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Asynchronous HTTP client over HttpURLConnection. Requests run off the main thread; the callbacks
 * come on the main thread. A signed-in user's access_token is added to every URL. An HTTP error
 * whose body is JSON (the server's {"ErrorCode":..} object) goes to success, as the app checks it.
 */
public class DataRequestUtil {
    private static final String TAG = "DataRequestUtil";
    private static DataRequestUtil instance;

    /**
     * Synchronized so that two threads calling first still get the same single instance.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    /** GET url; success gets the body, error a message. Either listener may be null. */
    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        execute(url, null, success, error);
    }

    /** POST url with the params as a form. */
    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, HashMap<String, Object> params) {
        // Builds key=value pairs joined by '&', each side URL-encoded as UTF-8, and a null value
        // becomes empty: {q: "a b", p: null} gives "q=a+b&p=" (pair order follows the HashMap).
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                Object v = e.getValue();
                form.append(ConfigureUtils.encode(e.getKey())).append('=')
                        .append(ConfigureUtils.encode(v == null ? "" : String.valueOf(v)));
            }
        }
        // An empty or null params map still gives a non-null empty form, so the request is still
        // sent as POST.
        execute(url, form.toString(), success, error);
    }

    private void execute(final String url, final String form, final HGLNet.SuccessResponseListener success,
                         final HGLNet.ErrorResponseListener error) {
        // The token is read once, on the calling thread, before the task is queued.
        final String fullUrl = withToken(url);
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                    // Allows 10 s to connect and 15 s to read; a timeout throws and reaches
                    // deliverError with the exception text.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    // A null form means GET; for POST the body must be written before
                    // getResponseCode, which sends the request.
                    if (form != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // Responses with code 400 or above carry their body on the error stream, and
                    // getInputStream throws for them.
                    String body = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                    conn.disconnect();
                    String trimmed = body.trim();
                    // Example: a 500 whose body is {"ErrorCode":...} goes to success, while a 404
                    // with an HTML page gives the error "HTTP 404".
                    if (code < 400 || trimmed.startsWith("{") || trimmed.startsWith("[")) {
                        deliverSuccess(success, body);
                    } else {
                        deliverError(error, "HTTP " + code);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "request failed: " + fullUrl + " " + e);
                    deliverError(error, String.valueOf(e));
                }
            }
        });
    }

    private static String withToken(String url) {
        if (url == null || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return url == null ? "" : url;
        }
        // Example: "a/list?p=1" with token t becomes "a/list?p=1&access_token=t"; a URL without
        // "?" gets "?access_token=t".
        return url + (url.contains("?") ? "&" : "?") + "access_token=" + ConfigureUtils.encode(Variable.SETTING_USER_TOKEN);
    }

    private static String read(InputStream in) throws Exception {
        // getErrorStream returns null when there is no error body, and that case is read as an
        // empty string.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // Bytes are collected first and decoded once, so multibyte UTF-8 characters split across
        // buffer reads stay whole.
        return out.toString("UTF-8");
    }

    private void deliverSuccess(final HGLNet.SuccessResponseListener success, final String body) {
        if (success == null) {
            return;
        }
        // Posting to the main looper lets listeners touch views; the null check above runs on the
        // worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                success.successResponse(body);
            }
        });
    }

    private void deliverError(final HGLNet.ErrorResponseListener error, final String message) {
        if (error == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                error.errorResponse(message);
            }
        });
    }
}
