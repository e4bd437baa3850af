package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/** Shape drawables. */
public class ViewBackGroundUtil {

    /** Rectangle with corner radius, fill colour and stroke (all in px). */
    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(radius);
        d.setColor(fillColor);
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }
        return d;
    }
}
