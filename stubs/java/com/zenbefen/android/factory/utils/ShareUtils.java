/*
 * STAND-IN for the share service (WeiXin, QQ, Weibo ... SDKs), which is not part of this project.
 * A share goes out as a plain ACTION_SEND intent: EXTRA_SUBJECT = title, EXTRA_TEXT = content and
 * link, extra "platform" = the platform's name, extra "sign".
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.inter.LoadingImageListener;

public class ShareUtils {
    private static final int MAX_CONTENT = 140;

    public interface IDisplayImgListener {
        void displayListener(Bitmap bitmap);
    }

    /** Loads the image and hands the Bitmap (null on failure) to the listener. */
    public static void displayImg(Activity activity, String imageUrl, final IDisplayImgListener listener) {
        ImageLoaderUtil.loadingImg(activity, imageUrl, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                listener.displayListener((Bitmap) resource);
            }

            @Override
            public void onLoadFailed() {
                listener.displayListener(null);
            }
        });
    }

    /** Share text: tags dropped, blanks collapsed, at most 140 characters. */
    public static String getShareContent(String content) {
        if (content == null) {
            return "";
        }
        String text = content.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
        return text.length() > MAX_CONTENT ? text.substring(0, MAX_CONTENT - 3) + "..." : text;
    }

    /** Shares the bundle (title, content, content_url, pic_url) to the platform. */
    public static void startShare(Activity activity, String sign, IShare share, Bundle bundle, Object callback, boolean flag) {
        share(activity, sign, share == null ? "more" : share.getPlatform(), bundle);
    }

    /** Sends the share intent. */
    public static void share(Context context, String sign, String platform, Bundle bundle) {
        Bundle data = bundle != null ? bundle : new Bundle();
        String title = data.getString("title", "");
        String text = (data.getString("content", "") + " " + data.getString("content_url", "")).trim();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("platform", platform);
        intent.putExtra("sign", sign);
        intent.putExtra("pic_url", data.getString("pic_url"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i("ShareUtils", "STAND-IN share to " + platform + ": " + title + " | " + text);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("ShareUtils", "no app to share with", e);
        }
    }
}
