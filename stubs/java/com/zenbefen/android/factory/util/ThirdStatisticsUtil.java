/*
 * STAND-IN for the third-party statistics SDKs (TRS, WM, YiChun), which are outside services. Each
 * report gets its extras from NewsReportExtraUtil, so they are filled only for the platforms that
 * were initialised, and goes to HGLNewsReport, which records it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;
import java.util.Map;

public class ThirdStatisticsUtil {

    public static void onArticalClickAction(Context context, Object statBean) {
        report("click", statBean);
    }

    public static void onArticalCollectAction(Context context, Object statBean) {
        report("collect", statBean);
    }

    public static void onArticalFinishAction(Context context, Object statBean) {
        report("finish", statBean);
    }

    public static void onVideoClickAction(Context context, Object statBean) {
        report("video_click", statBean);
    }

    /** statBean is NewsDetailUtil.getThirdStaticBean's map: id, title, column_id, module_id. */
    private static void report(String action, Object statBean) {
        Map<?, ?> stat = statBean instanceof Map ? (Map<?, ?>) statBean : new HashMap<>();
        String id = (String) stat.get("id");
        HashMap<String, Object> extras = NewsReportExtraUtil.getTRSExtraParams("detail", (String) stat.get("title"), action,
                (String) stat.get("module_id"));
        extras.putAll(NewsReportExtraUtil.getYiChunNewsExtras((String) stat.get("column_id"),
                NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION, action, id));
        HGLNewsReport.onEvent(action, id, extras);
    }
}
