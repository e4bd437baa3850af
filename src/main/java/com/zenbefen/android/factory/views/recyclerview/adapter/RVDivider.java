/*
 * Draws a solid bar after each list item except the last, using the paint colour from the
 * constructor. getItemOffsets reserves the gap and onDraw paints into it. Both decide through
 * hasDivider, so the space and the bar always agree.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of the given thickness (px) and colour after every row but the last. orientation 1
 * (RecyclerView.VERTICAL) puts it below the rows of a vertical list, 0 to the right of the items
 * of a horizontal one.
 */
public class RVDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RVDivider(Context context, int orientation, int height, int color) {
        this.orientation = orientation;
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The divider test is by adapter position, not by child index. With 5 items, positions 0 to 3
     * get a bar and position 4 does not. A child with NO_POSITION (for example one being removed)
     * or a list with no adapter gets none.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A zero rect means the item takes no extra space; this covers the last item and children
        // with no adapter position.
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // Starting below the bottom margin places the bar exactly in the gap that
                // getItemOffsets added outside the item's margins.
                int top = child.getBottom() + params.bottomMargin;
                // The bar spans the list's width inside its padding, whatever the item's own width
                // or side margins are.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
            } else {
                // In the horizontal case the bar starts after the right margin and runs the list's
                // height inside its top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + height, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
