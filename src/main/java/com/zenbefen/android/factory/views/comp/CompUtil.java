package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Builds the configurable components of a module from its module data.
 */
public class CompUtil {

    /**
     * The column bar, or null when the module configures none ("attrs/CompColumnBar").
     */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> moduleData) {
        if (moduleData == null || TextUtils.isEmpty(ConfigureUtils.getMultiValue(moduleData, "attrs/CompColumnBar", ""))) {
            return null;
        }
        return new CompColumnBarBase(context, moduleData);
    }

    public static CompModuleBase getCompModule(Context context, Map<String, String> moduleData) {
        return new CompModuleBase(context);
    }

    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> moduleData) {
        return new SliderImageViewBase(context);
    }
}
