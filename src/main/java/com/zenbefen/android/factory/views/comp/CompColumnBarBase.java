/*
 * Builds a row of equal-width title views from the tab list, colours the current one and draws an
 * underline beneath it that can slide between neighbouring titles. setTagsList and setViewPager
 * only store their arguments; showColunmBar creates the children from the stored list, so it must
 * run after them. setCurrentIndex recolours the children and resets the underline through move,
 * and dispatchDraw reads the position and fraction that move stored. No page listener is
 * registered here, so the underline follows the pager only as far as a caller passes the pager's
 * scroll position and fraction to move.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Column bar: the tab titles share the width of the container it is added to; the current one is
 * drawn in the column bar's selected colour ("attrs/CompColumnBar/columnSelectedColor") with a line
 * under it that follows the pager. Tapping a title turns the linked pager to that page.
 */
public class CompColumnBarBase extends LinearLayout {
    /**
     * Text colour of every title except the current one.
     */
    private static final int NORMAL_COLOR = 0xff333333;

    private final int selectedColor;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<TabData> tags = new ArrayList<>();
    private ViewPager viewPager;
    private int currentIndex;
    private int linePosition;
    private float lineOffset;

    public CompColumnBarBase(Context context, Map<String, String> moduleData) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Falls back to "#1f7ae0" when the key is unset; the same colour serves the current title
        // and the underline paint.
        selectedColor = ConfigureUtils.getMultiColor(moduleData, "attrs/CompColumnBar/columnSelectedColor", "#1f7ae0");
        linePaint.setColor(selectedColor);
    }

    /**
     * Takes a left page index and a fraction from 0 towards the next page, in the form of
     * ViewPager's onPageScrolled position and offset; it only stores them and asks for a redraw.
     */
    public void move(int position, float offset) {
        linePosition = position;
        lineOffset = offset;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        // The cast holds because showColunmBar adds only TextViews; an index outside the children
        // leaves every title in the normal colour.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? selectedColor : NORMAL_COLOR);
        }
        // Offset 0 puts the underline exactly under the chosen title.
        move(index, 0);
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tags) {
        // A null list becomes empty, so showColunmBar builds no titles; a non-null list is kept as
        // given, and changes to it show on the next showColunmBar.
        this.tags = tags == null ? new ArrayList<TabData>() : tags;
        return this;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void showColunmBar() {
        // Rebuilds from scratch, so a second call does not duplicate titles.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            // A null entry still gets a blank title, which keeps title indices equal to page
            // indices.
            title.setText(tags.get(i) == null ? "" : tags.get(i).getTitle());
            title.setTextSize(15);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // Without a pager only the bar changes.
                        viewPager.setCurrentItem(index, true);
                    }
                    setCurrentIndex(index);
                }
            });
            // Width 0 with weight 1 splits the width evenly: three titles in 900 px get 300 px
            // each.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps the previous index into the new list: currentIndex 5 with 3 tags becomes 2; an
        // empty list gives 0, which recolours nothing.
        setCurrentIndex(Math.min(currentIndex, Math.max(0, tags.size() - 1)));
        setVisibility(VISIBLE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the underline lies over them.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Clamping keeps a stale position from move within the current children.
        int position = Math.max(0, Math.min(linePosition, count - 1));
        View current = getChildAt(position);
        // For the last title next is the title itself, so the offset has no effect.
        View next = getChildAt(Math.min(position + 1, count - 1));
        // Interpolates both edges: current left 0, next left 300, offset 0.5 gives left 150;
        // rights 300 and 600 give 450.
        float left = current.getLeft() + (next.getLeft() - current.getLeft()) * lineOffset;
        float right = current.getRight() + (next.getRight() - current.getRight()) * lineOffset;
        // 2 dp in pixels, e.g. 6 px at density 3, drawn along the bottom edge.
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), linePaint);
    }
}
