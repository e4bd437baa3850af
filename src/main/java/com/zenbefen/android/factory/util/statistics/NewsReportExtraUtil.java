/*
 * Builds the extra-parameter maps handed to statistics reporting, one builder per reporting
 * flavour, each returning a fresh HashMap the caller owns. getYiChunNewsExtras and
 * getTRSExtraParams check HGLNewsReport.isPlatInit first and return an empty map when their
 * platform is not initialized. The two user-info builders never check and always return a filled
 * map. Device, user and agent values come either from arguments or, in getYiChunNewsExtras, from
 * global Variable fields and Util helpers read at call time.
 */
package com.zenbefen.android.factory.util.statistics;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;

public class NewsReportExtraUtil {

    /**
     * paramsType
     */
    public static final String TYPE_YICHUN_USER_INFO = "yichun_user_info";
    public static final String TYPE_YICHUN_NEWS_ACTION = "yichun_news_action";
    /**
     * Written under the paramsType key by getNewYiChunUserInfoParams, as TYPE_YICHUN_USER_INFO is
     * by getYiChunUserInfoParams.
     */
    public static final String TYPE_YICHUN_NEW_VERSION = "yichun_new_version";

    /**
     * 官方上报参数用
     *
     * @param orgnizationId
     * @param paramsType
     * @param userAction
     * @param actionArgs
     */
    public static HashMap<String, Object> getYiChunNewsExtras(String orgnizationId, String paramsType, String userAction, String actionArgs) {
        // The map is created before the platform check, so callers always get a non-null map,
        // empty if "YiChun_statistics" is not initialized.
        HashMap<String, Object> param = new HashMap<>();
        if (HGLNewsReport.isPlatInit("YiChun_statistics")) {
            param.put("orgnizationId", orgnizationId);
            param.put("paramsType", paramsType);
            param.put("userAction", userAction);
            param.put("actionArgs", actionArgs);
            // Unlike the other values, clientId, userId, userAgent and screen are not passed in;
            // they are read from the application context and Variable at the moment of the call.
            param.put("clientId", Util.getDeviceToken(ContextUtils.getApplicationContext()));
            param.put("userId", Variable.SETTING_USER_ID);
            param.put("clientType", "app");
            param.put("userAgent", Variable.webviewDefaultAgent);
            param.put("screen", Util.getScreenInfo(ContextUtils.getApplicationContext()));
        }
        return param;
    }


    /**
     * 官方上报参数用
     *
     * @param reg_mallId   orgnizationId（多个机构）
     * @param reg_userId   用户id
     * @param reg_clientId 设备号
     */
    public static HashMap<String, Object> getYiChunUserInfoParams(String reg_mallId, String reg_userId, String reg_clientId, String reg_sex, String reg_age,
                                                                  String reg_ip, String reg_connected, String reg_telephone, String reg_Proprietor,
                                                                  String reg_phonemodel, String reg_downloadtime, String reg_lastusetime, String reg_province,
                                                                  String reg_city) {
        // Output keys do not repeat the argument names, and values are matched by position, so
        // swapping two String arguments at a call site silently files values under the wrong keys.
        HashMap<String, Object> params = new HashMap<>(8);
        // op_type is the string form of StatsEventType.click, the same value
        // getNewYiChunUserInfoParams writes.
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("orgnizationId", reg_mallId);
        params.put("userId", reg_userId);
        params.put("clientId", reg_clientId);

        // Mapping used here: reg_sex to gender, reg_age to birthday, reg_ip to regip,
        // reg_connected to lastip.
        params.put("gender", reg_sex);
        params.put("birthday", reg_age);
        params.put("regip", reg_ip);
        params.put("lastip", reg_connected);

        params.put("mobile", reg_telephone);
        params.put("systemId", reg_Proprietor);
        params.put("phoneType", reg_phonemodel);
        // reg_downloadtime is stored under address, and below reg_province under city and reg_city
        // under county.
        params.put("address", reg_downloadtime);

        params.put("lastDate", reg_lastusetime);
        params.put("city", reg_province);
        params.put("county", reg_city);
        params.put("paramsType", TYPE_YICHUN_USER_INFO);
        // Null arguments are stored as null values rather than skipped, so every key is present in
        // the result.
        return params;
    }


    /**
     * 新宜春统计新上传的参数
     */

    public static HashMap<String, Object> getNewYiChunUserInfoParams(String action, String date, String userId, String deviceId,
                                                                     String appVersion, String pageAction, String path, String searchTerm,
                                                                     String type, String hit, String content) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("action", action);
        params.put("date", date);
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        params.put("appVersion", appVersion);
        // system is fixed to "android" rather than taken from an argument.
        params.put("system", "android");

        params.put("pageAction", pageAction);
        params.put("path", path);
        params.put("searchTerm", searchTerm);
        params.put("type", type);
        params.put("hit", hit);

        params.put("content", content);
        params.put("paramsType", TYPE_YICHUN_NEW_VERSION);
        return params;
    }


    /**
     * Builds the se_* extras used when either the TRS or the WM statistics platform is
     * initialized; either one is enough.
     */
    public static HashMap<String, Object> getTRSExtraParams(String se_pageType, String se_name, String se_action, String se_objectType) {

        HashMap<String, Object> params = new HashMap<>();

        if (HGLNewsReport.isPlatInit("TRS_statistics")
                || HGLNewsReport.isPlatInit("WM_statistics")) {
            // Only se_pageType is dropped when null or empty; the other three keys are written
            // even when their value is null.
            if (!TextUtils.isEmpty(se_pageType)) {
                params.put("se_pageType", se_pageType);
            }
            params.put("se_name", se_name);
            params.put("se_action", se_action);
            params.put("se_objectType", se_objectType);
        }

        // Empty map when neither platform is initialized, e.g. both isPlatInit calls false gives
        // {}.
        return params;
    }
}
