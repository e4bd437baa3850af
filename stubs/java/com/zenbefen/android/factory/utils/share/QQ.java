/* STAND-IN for the QQ share SDK: sharing goes out as an ACTION_SEND intent (see ShareUtils). */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

public class QQ implements IShare {

    public QQ(Activity activity) {
    }

    @Override
    public String getPlatform() {
        return "QQ";
    }
}
