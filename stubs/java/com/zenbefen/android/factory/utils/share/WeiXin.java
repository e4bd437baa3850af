/* STAND-IN for the WeiXin share SDK: sharing goes out as an ACTION_SEND intent (see ShareUtils). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

public class WeiXin implements IShare {

    public WeiXin(Activity activity, boolean flag) {
    }

    @Override
    public String getPlatform() {
        return "WeiXin";
    }
}
