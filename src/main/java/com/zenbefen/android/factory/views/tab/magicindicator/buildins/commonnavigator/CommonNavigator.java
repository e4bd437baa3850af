/*
 * Builds a row of page titles over an indicator and keeps both in step with a pager. setAdapter
 * and setAdjustMode rebuild the views from the adapter. The pager callbacks update the selected
 * index and the scroll position and fraction. moveIndicator turns these into a left..right span,
 * which it gives to the indicator and, shifted into each title's own coordinates, to every title.
 * Layout re-runs moveIndicator because title positions are only known after layout.
 * onPageScrollStateChanged must be fed so that onPageSelected can tell a jump from a scroll.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Lays the adapter's titles out in a row (sharing the width equally in adjust mode, otherwise each
 * as wide as its text) over the adapter's indicator. The indicator spans the title of the current
 * page and slides towards the next title as the pager scrolls; the selected title is marked with
 * View.setSelected.
 */
public class CommonNavigator extends FrameLayout {
    /**
     * A single container is created once and emptied and refilled on each build.
     */
    private final LinearLayout titleContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    /**
     * The index marked selected; it survives rebuilds while it is still in range.
     */
    private int selectedIndex;
    /**
     * scrollPosition and scrollOffset hold the page the pager is on or leaving and the fraction (0
     * to 1) moved towards the next one.
     */
    private int scrollPosition;
    private float scrollOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (adapter != null) {
            build();
        }
    }

    /**
     * Each call discards every view and rebuilds from the adapter. The selected page is kept when
     * the new title count still covers it; otherwise selection falls back to 0.
     */
    private void build() {
        removeAllViews();
        titleContainer.removeAllViews();
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        indicator = adapter.getIndicator(context);
        // The indicator is added before the titles, so FrameLayout draws it underneath them. An
        // adapter result that is not a View is kept for callbacks but not shown.
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                // In adjust mode each title gets zero width and weight 1, so 4 titles on a 400 px
                // bar get 100 px each. Otherwise each title takes the width it measures.
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
            }
        }
        // This catches a shorter adapter: with selectedIndex 5 and 3 titles, selection resets to
        // 0.
        if (selectedIndex >= titleContainer.getChildCount()) {
            selectedIndex = 0;
        }
        // The indicator is placed directly on the selected title with no scroll fraction.
        scrollPosition = selectedIndex;
        scrollOffset = 0;
        markSelected();
        moveIndicator();
    }

    private void markSelected() {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            titleContainer.getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    /**
     * Interpolates the indicator between the current title and the next one. With titles at 0..100
     * and 100..250 and scrollOffset 0.4: left = 0 + (100 − 0) × 0.4 = 40 and right = 100 + (250 −
     * 100) × 0.4 = 160.
     */
    private void moveIndicator() {
        int count = titleContainer.getChildCount();
        if (count == 0) {
            return;
        }
        // The position is clamped so that a pager index beyond the titles cannot index past the
        // container.
        int position = Math.max(0, Math.min(scrollPosition, count - 1));
        View current = titleContainer.getChildAt(position);
        // On the last title, next is the title itself, so the offset has no effect and the
        // indicator stays put.
        View next = titleContainer.getChildAt(Math.min(position + 1, count - 1));
        // Title positions are relative to the container, so its left is added to give navigator
        // coordinates, the frame the indicator draws in.
        float offset = titleContainer.getLeft();
        float left = offset + current.getLeft() + (next.getLeft() - current.getLeft()) * scrollOffset;
        float right = offset + current.getRight() + (next.getRight() - current.getRight()) * scrollOffset;
        if (indicator != null) {
            indicator.onIndicatorMoved(position, left, right);
        }
        for (int i = 0; i < count; i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                // Each title gets the span relative to its own left edge. In the example above,
                // the title at 100 sees -60..60, so its first 60 px are covered.
                float childLeft = offset + child.getLeft();
                ((IPagerTitleView) child).onIndicatorMoved(left - childLeft, right - childLeft);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first layout every title's left and right are 0, which gives an empty span.
        // Running again here places the indicator once real positions exist.
        moveIndicator();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        moveIndicator();
    }

    /**
     * Marks the title selected. Without a scroll under way (e.g. a jump without animation) the
     * indicator moves there at once; otherwise onPageScrolled carries it.
     */
    public void onPageSelected(int position) {
        selectedIndex = position;
        markSelected();
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = position;
            scrollOffset = 0;
            moveIndicator();
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
