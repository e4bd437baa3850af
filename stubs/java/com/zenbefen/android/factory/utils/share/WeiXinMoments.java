/* STAND-IN for the WeiXinMoments share SDK: sharing goes out as an ACTION_SEND intent (see ShareUtils). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

public class WeiXinMoments implements IShare {

    public WeiXinMoments(Activity activity, boolean flag) {
    }

    @Override
    public String getPlatform() {
        return "WeiXinMoments";
    }
}
