package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/** Theme values read from the configuration: colour ints, and the bottom menu height in dp. */
public class ModuleData {
    private static final String DEFAULT_MAIN_COLOR = "#1f7ae0";

    public static int getButtonBgColor(Map<String, String> moduleData) {
        return ConfigureUtils.getMultiColor(moduleData, "attrs/buttonBackground", mainColorValue());
    }

    public static int getListBgColor(Map<String, String> moduleData) {
        return ConfigureUtils.getMultiColor(moduleData, "attrs/listBackground", "#ffffff");
    }

    /** The app's main (theme) colour: global attrs/mainColor. */
    public static int getMainColor() {
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/mainColor", DEFAULT_MAIN_COLOR);
    }

    /** Height in dp of the app's bottom main menu (global attrs/menuHeight; 0 = no menu). */
    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
    }

    public static int getNavBarBackground(Map<String, String> moduleData) {
        return ConfigureUtils.getMultiColor(moduleData, "attrs/navBarBackground", mainColorValue());
    }

    /** Title colour of the nav bar; white (-1) when unset, which screens read as the default theme. */
    public static int getNavBarTitleColor(Map<String, String> moduleData) {
        return ConfigureUtils.getMultiColor(moduleData, "attrs/navBarTitleColor", "#ffffff");
    }

    private static String mainColorValue() {
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/mainColor", DEFAULT_MAIN_COLOR);
    }
}
