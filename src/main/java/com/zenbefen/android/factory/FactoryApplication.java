/*
 * Fills process-wide statics once at start-up, before any screen reads them. The two init calls
 * come first because every later line reads ConfigureUtils.config_map or the resources through the
 * global context.
 */
package com.zenbefen.android.factory;

import android.app.Application;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;

/**
 * App start: global context, configuration, screen width and the statistics platforms of
 * config_map "statistics_plats", ready before any screen.
 */
public class FactoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtils.init(this);
        ConfigureUtils.init(this);
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
        Variable.SHARE_URL_DEFAULT = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareUrl", "");
        // System.getProperty returns null when the property is unset; the fallback to an empty
        // string keeps webviewDefaultAgent non-null.
        String agent = System.getProperty("http.agent");
        Variable.webviewDefaultAgent = agent != null ? agent : "";
        // Example: "a,,b" splits into a, empty and b, and the empty entry is skipped; an unset
        // list (the empty default) starts no platform.
        for (String plat : ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "statistics_plats", "").split(",")) {
            if (!plat.isEmpty()) {
                HGLNewsReport.initPlat(plat);
            }
        }
    }
}
