package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Feedback for credit earned by an action (sharing, commenting).
 */
public class ShareCallBack {

    /** Shows text (and the score, if any) in a toast, centred on the screen when center is set. */
    public static void showScoreAnimofCenterText(Context context, String text, String score, int type, boolean center) {
        Toast toast = Toast.makeText(context, TextUtils.isEmpty(score) ? text : text + " " + score, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
