/*
 * A View used as a CommonNavigator title that measures itself to its text plus padding and draws
 * the text centred. It draws the text once in the text colour and again in the clip colour,
 * clipped to the horizontal range the indicator last reported. The clip range is narrowed to the
 * view's width when it is received, and a range that ends up empty draws no overlay.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A centred title drawn in the text colour, with the part the indicator covers drawn in the clip
 * colour. The title is also its content description.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textColor = Color.BLACK;
    private int clipColor = Color.WHITE;
    private float clipLeft;
    private float clipRight;

    public ClipPagerTitleView(Context context) {
        super(context);
        // Defaults are 15 sp text and 10 dp padding on the left and right; there is no vertical
        // padding.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setClipColor(int color) {
        clipColor = color;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        setContentDescription(this.text);
        // The measured width depends on the text, so a new text needs a new layout as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void onIndicatorMoved(float left, float right) {
        // The range is narrowed to 0..width. Input of -60..60 on a 120 px title becomes 0..60, and
        // a range wholly outside the title ends with clipRight ≤ clipLeft.
        clipLeft = Math.max(0, left);
        clipRight = Math.min(getWidth(), right);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the text's advance plus padding, and the height is the font's
        // ascent-to-descent box plus padding, both rounded up.
        int width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact spec win. In adjust mode, for example, the width is the
        // weighted share and not the text width.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = (getWidth() - paint.measureText(text)) / 2;
        // This baseline centres the font box, since ascent is negative. With height 100, ascent
        // -30 and descent 8, y = (100 − 8 + 30) / 2 = 61, so the glyph box spans 31..69 around the
        // middle at 50.
        float y = (getHeight() - metrics.descent - metrics.ascent) / 2;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        // The second pass paints over the first only inside the clip, and restore removes the clip
        // before any later drawing.
        if (clipRight > clipLeft) {
            canvas.save();
            canvas.clipRect(clipLeft, 0, clipRight, getHeight());
            paint.setColor(clipColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }
}
