package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Util;

/** Drawing helpers for images and rounded backgrounds. */
public class ThemeUtil {

    public static void setImageResource(Context context, ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null && resId != 0) {
            view.setImageResource(resId);
        }
    }

    /** Rounded background filled with the colour (radius in px). */
    public static void setSolideBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(color);
        view.setBackground(d);
    }

    /** Rounded outline (1dp) in the colour, transparent inside (radius in px). */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(Color.TRANSPARENT);
        d.setStroke(Math.max(1, Util.toDip(1)), color);
        view.setBackground(d);
    }
}
