package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper behind a detail page made from the newspage.html template: the page and its detail
 * request, night mode and text size (kept in the app's preferences), the article body with its
 * pictures, sharing, favourites, comments and likes.
 * The page's JS functions it calls: changeNight(bg, text), changeDay(), loadImages(), setDigg(id).
 */
public class NewsDetailUtil {

    private static final Pattern IMG = Pattern.compile("<img([^>]*?)\\ssrc=\"([^\"]*)\"");
    private static final Pattern AUDIO = Pattern.compile("<audio[^>]*?\\ssrc=\"([^\"]*)\"");
    private static final Pattern MARKER = Pattern.compile("\\{#(\\w+)#\\}");
    private static final Pattern SLOT = Pattern.compile("\\{##([\\w/.]+?)##\\}");

    protected Context mContext;
    public int night_bg_color;
    private int night_text_color;
    private WebView mWebView;
    private Handler mHandler;
    /** picture url -> loaded into the page; null once the screen is gone. */
    private Map<String, Boolean> isSuccessLoadImageMap = new LinkedHashMap<>();
    private final List<String> imageUrls = new ArrayList<>();

    public NewsDetailUtil(Context context, WebView webView, Handler handler, boolean isToMain) {
        mContext = context;
        mWebView = webView;
        mHandler = handler;
        night_bg_color = context.getResources().getColor(R.color.night_bg_color);
        night_text_color = context.getResources().getColor(R.color.night_text_color);
    }

    private SharedPreferences prefs() {
        return prefs(mContext);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("news_detail_style", Context.MODE_PRIVATE);
    }

    /** Reports the stored night mode through callBack.changeStyle and returns it. */
    public boolean getStyle(FinalDb fdb, boolean reload, INewsDetailCallBack callBack) {
        boolean night = prefs().getBoolean("night", false);
        if (callBack != null) {
            callBack.changeStyle(night, reload);
        }
        return night;
    }

    /** Reports the stored text size (0 small .. 3 super big, 1 by default) through callBack.setFontSize. */
    public void getTextSize(FinalDb fdb, INewsDetailCallBack callBack) {
        callBack.setFontSize(prefs().getInt("font_size", 1));
    }

    /** Stores the text size that getTextSize reports. */
    static void saveTextSize(Context context, int fontSize) {
        prefs(context).edit().putInt("font_size", fontSize).apply();
    }

    /** Stores the night mode that getStyle reports. */
    public void setNightMode(boolean isNight) {
        prefs().edit().putBoolean("night", isNight).apply();
    }

    public void changeNight() {
        loadJs(String.format("changeNight('#%06x','#%06x')", night_bg_color & 0xffffff, night_text_color & 0xffffff));
    }

    public void changeDay() {
        loadJs("changeDay()");
    }

    private void loadJs(String call) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + call);
        }
    }

    /** Replaces the template's {#name#} markers with the strings newspage_name. */
    public String replaceChineseInTemplate(String html) {
        Matcher m = MARKER.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int id = mContext.getResources().getIdentifier("newspage_" + m.group(1), "string", mContext.getPackageName());
            m.appendReplacement(out, Matcher.quoteReplacement(id == 0 ? m.group() : mContext.getString(id)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The template asset name, its {#name#} markers replaced; "" when it cannot be read. */
    public String readTemplate(String name) {
        try (InputStream in = mContext.getAssets().open(name)) {
            byte[] res = new byte[in.available()];
            in.read(res);
            return replaceChineseInTemplate(new String(res, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Sets the page up for the template (UTF-8, JavaScript, no file-URL access) with bridge as its "news" object. */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(Object bridge) {
        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.addJavascriptInterface(bridge, "news");
    }

    /**
     * Requests the detail at url for activity: a valid answer goes to onData, an invalid one closes
     * the screen, a failure shows a toast and goes to onError. Answers after the screen closed are dropped.
     */
    public void requestDetail(final Activity activity, String url, final HGLNet.SuccessResponseListener onData,
                              final HGLNet.ErrorResponseListener onError) {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (activity.isFinishing()) {
                    return;
                }
                if (!ValidateHelper.isHogeValidData(activity, json)) {
                    activity.finish();
                    return;
                }
                onData.successResponse(json);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (activity.isFinishing()) {
                    return;
                }
                CustomToast.showToast(activity, Util.isConnected() ? R.string.error_connection : R.string.no_connection, 100);
                onError.errorResponse(error);
            }
        });
    }

    /** The detail object of a response (an object or a one-element array); null when it is no JSON. */
    public static JSONObject toDetailObject(String data) {
        try {
            return data.trim().startsWith("[") ? new JSONArray(data).getJSONObject(0) : new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shows the detail obj in the page once its body is ready (handelHtmlThread): the template with
     * {##content##}, {##adinfo##} and the {##a.b##} paths of obj filled in. Then shown runs.
     */
    public void showDetail(final String template, final JSONObject obj, final NewsDetailBean bean, final Runnable shown) {
        handelHtmlThread(bean, new HandelHtmlListener() {
            @Override
            public void doNext() {
                mWebView.loadDataWithBaseURL("file:///android_asset/", fillTemplate(template, obj, bean), "text/html", "UTF-8", "");
                shown.run();
            }

            @Override
            public void Audio(String link) {
            }
        });
    }

    /** An element whose class names an empty path gets the class "hide". */
    private String fillTemplate(String html, JSONObject obj, NewsDetailBean bean) {
        Matcher matcher = SLOT.matcher(html);
        while (matcher.find()) {
            String name = matcher.group(1);
            if (TextUtils.equals("content", name)) {
                html = html.replace(matcher.group(), getBody(bean, 1));
            } else if (TextUtils.equals("adinfo", name)) {
                html = html.replace(matcher.group(), getSpecialData(bean));
            } else {
                DetailJsonUtil.initJsonString();
                try {
                    DetailJsonUtil.parseJson(obj, name.split("\\."), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = DetailJsonUtil.getJsonString();
                html = html.replace(matcher.group(), data);
                Matcher classMatcher = Pattern.compile("class=\"" + name + "(.*)\"").matcher(html);
                if (TextUtils.isEmpty(data) && classMatcher.find()) {
                    String classHtml = classMatcher.group();
                    html = html.replace(classHtml, classHtml.substring(0, classHtml.length() - 1) + " hide\"");
                }
            }
        }
        return html;
    }

    /**
     * Collects the body's pictures (and an audio link, if any) on a worker thread, then calls the
     * listener on the handler's thread.
     */
    public void handelHtmlThread(final NewsDetailBean bean, final HandelHtmlListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                String content = bean.getContent() == null ? "" : bean.getContent();
                Matcher m = IMG.matcher(content);
                while (m.find()) {
                    urls.add(m.group(2));
                }
                Matcher audio = AUDIO.matcher(content);
                final String audioLink = audio.find() ? audio.group(1) : null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccessLoadImageMap == null) {
                            return;
                        }
                        imageUrls.clear();
                        imageUrls.addAll(urls);
                        for (String url : urls) {
                            isSuccessLoadImageMap.put(url, false);
                        }
                        if (audioLink != null) {
                            listener.Audio(audioLink);
                        }
                        listener.doNext();
                    }
                });
            }
        }).start();
    }

    /**
     * The body for {##content##}: each picture keeps its url in data-src until startLoadImage, and a
     * tap on it opens it (news.openImageUrl with its position).
     */
    public String getBody(NewsDetailBean bean, int type) {
        if (bean == null || bean.getContent() == null) {
            return "";
        }
        Matcher m = IMG.matcher(bean.getContent());
        StringBuffer out = new StringBuffer();
        int position = 0;
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement("<img" + m.group(1) + " data-src=\"" + m.group(2)
                    + "\" onclick=\"news.openImageUrl('" + (position++) + "')\""));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The advert/special block for {##adinfo##}: the detail's adinfo HTML, or nothing. */
    public String getSpecialData(NewsDetailBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getAdinfo())) {
            return "";
        }
        return "<div class=\"adinfo\">" + bean.getAdinfo() + "</div>";
    }

    public Map<String, Boolean> getIsSuccessLoadImageMap() {
        return isSuccessLoadImageMap;
    }

    /** Lets the page load its pictures (data-src to src). */
    public void startLoadImage() {
        if (isSuccessLoadImageMap == null) {
            return;
        }
        for (String url : isSuccessLoadImageMap.keySet()) {
            isSuccessLoadImageMap.put(url, true);
        }
        loadJs("loadImages()");
    }

    public void clearVariable() {
        isSuccessLoadImageMap = null;
        imageUrls.clear();
        mWebView = null;
    }

    /** The screen is gone: drops pending posts, takes the page out of its parent, destroys it and clears the rest. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.stopLoading();
            mWebView.destroy();
        }
        clearVariable();
    }

    /** Adds a "download" button over the page at position "left,top,width,height" (px) that opens column (the file url). */
    public void addDownloadView(String position, final String column, boolean flag) {
        if (mWebView == null || TextUtils.isEmpty(position) || TextUtils.isEmpty(column)) {
            return;
        }
        String[] p = position.split(",");
        if (p.length < 4) {
            return;
        }
        TextView button = new TextView(mContext);
        button.setText(R.string.news_detail_download);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(column)));
            }
        });
        mWebView.addView(button, new AbsoluteLayout.LayoutParams(Util.toDip(Float.parseFloat(p[2])), Util.toDip(Float.parseFloat(p[3])),
                Util.toDip(Float.parseFloat(p[0])), Util.toDip(Float.parseFloat(p[1]))));
    }

    /** Likes the article: signs in first when needed, then stores the like and marks it in the page. */
    public void diggOfLogin(final String id, final NewsDetailBean bean, final String contentId) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(bean == null ? null : bean.getModule_id(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    diggOfLogin(id, bean, contentId);
                }
            });
            return;
        }
        SupportUtil.saveSupportDate(FinalDb.create(mContext), bean == null ? null : bean.getModule_id(), contentId, Variable.SETTING_USER_ID);
        loadJs("setDigg('" + id + "')");
    }

    /** Opens the picture at position (of the body's pictures). */
    public void openImageUrl(String position, String sign, NewsDetailBean bean) {
        try {
            String url = imageUrls.get(Integer.parseInt(position));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "image/*");
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Opens the gallery (tuji) with id. */
    public void openImageUrls(String id, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        Go2Util.goTo(mContext, Go2Util.join("tuji", "", params), "", "", null);
    }

    /**
     * Adds the article to the local favourites of module sign, or removes it (isFavor); without a
     * titled article there is only the "add failed" toast.
     */
    public void handlerFavor(boolean isFavor, FinalDb fdb, String sign, String id, NewsDetailBean bean, FavoriteUtil.HandleFavor handle) {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            CustomToast.showToast(mContext, R.string.add_favor_fail, 0);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("module_id", sign);
        map.put("title", bean.getTitle());
        map.put("pic1", bean.getIndexpic());
        map.put("comment_count", TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
        FavoriteUtil.handlerFavor(isFavor, fdb, map, handle);
    }

    public Bundle getShareBundle(NewsDetailBean bean, String id, String outlink) {
        return getShareBundle(bean, id, outlink, false);
    }

    /** title, content (the brief), content_url, pic_url and the in-app link of the article; null without an article. */
    public Bundle getShareBundle(NewsDetailBean bean, String id, String outlink, boolean isVideo) {
        if (bean == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", TextUtils.isEmpty(bean.getBrief()) ? bean.getTitle() : bean.getBrief());
        bundle.putString("content_url", TextUtils.isEmpty(bean.getContent_url()) ? Variable.SHARE_URL_DEFAULT : bean.getContent_url());
        bundle.putString("pic_url", bean.getIndexpic());
        bundle.putString("outlink", outlink);
        return bundle;
    }

    public void goShareActivity(String sign, NewsDetailBean bean, String id, String outlink, boolean isFavor) {
        shareActivity(sign, bean, id, outlink, null, isFavor, false);
    }

    public void shareActivity(String sign, NewsDetailBean bean, String id, String outlink, String fromFullVideo, boolean isCollect, boolean isVideo) {
        Bundle bundle = getShareBundle(bean, id, outlink, isVideo);
        if (bundle == null) {
            return;
        }
        bundle.putString("share_collect_state", isCollect ? "1" : "0");
        if (!TextUtils.isEmpty(fromFullVideo)) {
            bundle.putString("from_full_video", fromFullVideo);
        }
        Go2Util.goShareActivity(mContext, sign, bundle, bean.getShareMap());
    }

    /** Opens the comment editor (isFromMessageActivity) or the comment list of contentId. */
    public void goCommentActivity(String sign, NewsDetailBean bean, String contentId, boolean isFromMessageActivity) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        ModGovUtil.goToComment(mContext, sign, isFromMessageActivity, bundle);
    }

    /** What the statistics services get for the article: id, title, column and module. */
    public Object getThirdStaticBean(NewsDetailBean bean) {
        Map<String, String> stat = new HashMap<>();
        if (bean != null) {
            stat.put("id", bean.getId());
            stat.put("title", bean.getTitle());
            stat.put("column_id", bean.getColumn_id());
            stat.put("column_name", bean.getColumn_name());
            stat.put("module_id", bean.getModule_id());
        }
        return stat;
    }

    /** A comment-count listener that shows the count in footer. */
    public static ICommentCountListener showCommentNum(final NewsDetailBottomBaseView footer) {
        return new ICommentCountListener() {
            @Override
            public void onNext(int count) {
                footer.setCommentNum(String.valueOf(count));
            }
        };
    }

    public void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public interface HandelHtmlListener {
        void doNext();

        void Audio(String link);
    }

    public interface ICommentCountListener {
        void onNext(int count);
    }

    public interface INewsDetailCallBack {
        void setFontSize(int fontSize);

        void setFavor(boolean isFavor);

        void changeStyle(boolean isNight, boolean isLoadContent);
    }
}
