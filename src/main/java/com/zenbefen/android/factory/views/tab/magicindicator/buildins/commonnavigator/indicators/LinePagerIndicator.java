/*
 * A View used as a CommonNavigator indicator that stores the span and page index it is given and
 * draws a rounded bar there. The bar's vertical placement is computed in onDraw from the current
 * height. Nothing is drawn until colours are set and the span has positive width.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the current title: lineHeight tall, its bottom yOffset above the bottom
 * edge, drawn in colors[page % colors.length].
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<Integer> colors = new ArrayList<>();
    private float lineHeight;
    private float roundRadius;
    private float yOffset;
    private int index;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // The default height is 3 dp; at xhdpi (density 2) that is 6 px.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(Integer... colors) {
        // A null varargs array becomes an empty list, which turns drawing off. Arrays.asList is a
        // fixed-size view of the given array.
        this.colors = colors == null ? new ArrayList<Integer>() : Arrays.asList(colors);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    @Override
    public void onIndicatorMoved(int index, float left, float right) {
        // Only the span and page index are stored here; the vertical edges are set at draw time.
        this.index = index;
        lineRect.left = left;
        lineRect.right = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty or inverted span occurs before layout and whenever a zero-width title is
        // current.
        if (colors.isEmpty() || lineRect.right <= lineRect.left) {
            return;
        }
        // Colours cycle by page: with 3 colours, page 4 uses colours[1]. A null entry draws
        // transparent.
        Integer color = colors.get(index % colors.size());
        paint.setColor(color == null ? Color.TRANSPARENT : color);
        // The vertical edges are set here because the view's height is only known after layout.
        // With height 120, yOffset 4 and lineHeight 6, the bar runs from y 110 to y 116.
        lineRect.bottom = getHeight() - yOffset;
        lineRect.top = lineRect.bottom - lineHeight;
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
