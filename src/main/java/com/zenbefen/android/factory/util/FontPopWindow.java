/*
 * Builds a bottom dialog in code with one equal-width label for each text level. Tapping a label
 * stores that level, tells the callback and dismisses the dialog. show must run before any tap,
 * because the click handler uses the dialog that show creates.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;

import net.tsz.afinal.db.FinalDb;

/**
 * Text-size chooser: small, middle, big, super big (levels 0 to 3). The chosen level is stored
 * (NewsDetailUtil.getTextSize reads it back) and reported through callBack.setFontSize.
 */
public class FontPopWindow {

    /**
     * The array index is the level passed to saveTextSize and setFontSize.
     */
    private static final int[] LABELS = {R.string.font_size_small, R.string.font_size_mid, R.string.font_size_big, R.string.font_size_super_big};

    private final Context mContext;
    private final NewsDetailUtil.INewsDetailCallBack callBack;
    /**
     * Set by show and read by the click handlers when a label is tapped.
     */
    private Dialog dialog;

    public FontPopWindow(Context context, FinalDb fdb, NewsDetailUtil.INewsDetailCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /** Shows the levels in a row, the current one (fontSize) marked. */
    public void show(int fontSize) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LABELS.length; i++) {
            // Copied into a final local so that each listener captures its own level.
            final int level = i;
            TextView option = new TextView(mContext);
            option.setText(LABELS[i]);
            option.setGravity(Gravity.CENTER);
            // Label sizes rise through 15, 17, 19 and 21 sp, so each label previews its level.
            option.setTextSize(15 + 2 * i);
            // A fontSize outside 0 to 3 marks no label.
            option.setTextColor(i == fontSize ? 0xff1f7ae0 : 0xff333333);
            option.setPadding(0, Util.toDip(15), 0, Util.toDip(15));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDetailUtil.saveTextSize(mContext, level);
                    callBack.setFontSize(level);
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 splits the row into four equal columns.
            row.addView(option, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog = new Dialog(mContext);
        dialog.setTitle(R.string.font_size_title);
        dialog.setContentView(row);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
