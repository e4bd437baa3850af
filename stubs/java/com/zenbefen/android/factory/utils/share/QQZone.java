/* STAND-IN for the QQZone share SDK: sharing goes out as an ACTION_SEND intent (see ShareUtils). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

public class QQZone implements IShare {

    public QQZone(Activity activity) {
    }

    @Override
    public String getPlatform() {
        return "QQZone";
    }
}
