package com.zenbefen.android.factory.constants;

/** Keys of the gov-account module. */
public class ModGovApi {
    /** Bundle key of the Serializable ModGovDetailBean handed between the gov screens. */
    public static final String modGovDetailBean = "modGovDetailBean";
}
