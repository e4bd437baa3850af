/*
 * Loads pictures from URLs into image views or plain callbacks. Every call goes through load,
 * which answers from a shared in-memory cache or has a pooled thread fetch and decode the bytes.
 * The bitmap, or null on failure, then goes to deliver on the main thread. The view overloads
 * first set the placeholder and tag the view with the URL, so a late result is shown only if the
 * view still wants that URL. The cache is static and keyed by URL alone, so every caller and every
 * size shares it.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image loading: the placeholder shows at once, the picture is fetched over HTTP off the main
 * thread and set on the main thread; on failure the placeholder stays. Recently loaded pictures are
 * kept in memory.
 */
public class ImageLoaderUtil {
    /** Default placeholder drawable. */
    public static int loading_400 = R.drawable.core_img_placeholder;

    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds up to 40 bitmaps whatever
     * their pixel size, dropping the least recently used first.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(40);

    /**
     * Width and height 0 mean no downsampling in fetch, which samples only when both are above 0.
     */
    public static void loadingImg(Context context, String url, ImageView view, int defaultRes) {
        loadingImg(context, url, view, defaultRes, null, true, true, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        loadingImg(context, url, view, loading_400, null, true, true, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView view, int defaultRes, int width, int height) {
        loadingImg(context, url, view, defaultRes, null, true, true, width, height);
    }

    /** Loads url into view (sized about width x height when given), with the placeholder and an optional listener. */
    public static void loadingImg(Context context, final String url, final ImageView view, int defaultRes,
                                  final LoadingImageListener listener, boolean a, boolean b, int width, int height) {
        if (view == null) {
            return;
        }
        // The placeholder stays when the load fails, because onLoadFailed never touches the view.
        view.setImageResource(defaultRes != 0 ? defaultRes : loading_400);
        // A later call for the same view overwrites this tag, and onResourceReady relies on that
        // to drop stale results.
        view.setTag(R.id.core_image_url, url);
        load(url, width, height, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                // A recycled row may have asked for another picture meanwhile.
                if (TextUtils.equals(url, (String) view.getTag(R.id.core_image_url))) {
                    view.setImageBitmap((Bitmap) resource);
                }
                if (listener != null) {
                    // The caller's listener hears of success even when the view was left alone
                    // because it moved on to another URL.
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed() {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /** Loads url as a Bitmap: listener.onResourceReady(bitmap) or onLoadFailed(), on the main thread. */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        // There is no view here and the bitmap is decoded at full size; with a null listener the
        // call only fills the cache.
        load(url, 0, 0, listener);
    }

    private static void load(final String url, final int width, final int height, final LoadingImageListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // A null or empty url skips both the cache and the network and ends in onLoadFailed.
        Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(url);
        if (cached != null || TextUtils.isEmpty(url)) {
            final Bitmap bitmap = cached;
            // Cache hits are posted too, so the listener never runs inside this call, only later
            // on the main thread.
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(listener, bitmap);
                }
            });
            return;
        }
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, width, height);
                if (bitmap != null) {
                    // LruCache throws on null values, hence the check; failures are not cached, so
                    // the next request tries the network again.
                    cache.put(url, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(listener, bitmap);
                    }
                });
            }
        });
    }

    private static void deliver(LoadingImageListener listener, Bitmap bitmap) {
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onResourceReady(bitmap);
        } else {
            listener.onLoadFailed();
        }
    }

    private static Bitmap fetch(String url, int width, int height) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // Status 400 and above ends as null without reading the body, which becomes
            // onLoadFailed.
            if (conn.getResponseCode() >= 400) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            byte[] data = out.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                int sample = 1;
                // The sample doubles while the halved image still covers the target on both sides;
                // for example, 800x600 with a 100x100 target gives 2, then 4, and stops because
                // 600/8=75 is below 100, so the picture decodes at 200x150.
                while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                // Fresh options so inJustDecodeBounds is off and the second decode returns real
                // pixels.
                opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
            }
            // decodeByteArray returns null for data it cannot decode, which the caller treats as a
            // failure.
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception e) {
            Log.w("ImageLoaderUtil", "cannot load " + url + ": " + e);
            return null;
        }
    }
}
