package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/** Theme values that only the gov-account module configures. */
public class ModGovModuleData {

    /** Colour of the selected nav tab (attrs/navBtnSelectedColor); the button colour when unset. */
    public static int getNavBtnSelectedColor(Map<String, String> moduleData) {
        String buttonColor = ConfigureUtils.getMultiValue(moduleData, "attrs/buttonBackground", "#1f7ae0");
        return ConfigureUtils.getMultiColor(moduleData, "attrs/navBtnSelectedColor", buttonColor);
    }
}
