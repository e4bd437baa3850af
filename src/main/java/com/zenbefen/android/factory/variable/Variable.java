package com.zenbefen.android.factory.variable;

import android.content.Intent;

/** Process-wide runtime values. FactoryApplication fills WIDTH; sign-in fills the user fields. */
public class Variable {
    /** Pseudo user id under which likes of a signed-out user are stored. */
    public static String ANONYMITY_SETTING_USER_ID = "anonymous";
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_CITY_NAME = "";
    public static int REQUEST_MEDIA_PROJECTION = 1001;
    public static String SETTING_USER_ID = "";
    /** Access token of the signed-in user; empty when signed out. */
    public static String SETTING_USER_TOKEN = "";
    public static String SHARE_URL_DEFAULT = "";
    /** Screen width in px. */
    public static int WIDTH;
    public static String webviewDefaultAgent = "";
}
