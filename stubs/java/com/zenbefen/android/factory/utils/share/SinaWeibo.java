/* STAND-IN for the SinaWeibo share SDK: sharing goes out as an ACTION_SEND intent (see ShareUtils). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

public class SinaWeibo implements IShare {

    public SinaWeibo(Activity activity) {
    }

    @Override
    public String getPlatform() {
        return "SinaWeibo";
    }
}
