/*
 * Shows a set of prepared pages in a ViewPager, with a row of indicator dots over it, and turns
 * the pages on a timer. Callers build the pages with setImages, whose callback fills each one.
 * setAttr and setPageIndicator optionally configure size, dot colour and dot position. show then
 * binds an adapter to that page list, draws the dots and starts the timer. Auto-turning runs only
 * while canAutoScroll holds: show, setForbitScroll and window attachment restart the timer,
 * detachment cancels it, and the runnable posts itself again after each turn.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Image slider: pages in a ViewPager with dots for the current page, turning to the next page
 * every 4 s while shown, attached and not forbidden (setForbitScroll).
 */
public class SliderImageViewBase extends FrameLayout {
    /**
     * Milliseconds before the first turn and between turns.
     */
    private static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dots;
    /**
     * Kept only for getSliderData; the pages are not built from it here.
     */
    private List sliderData;
    /**
     * Pages built by the last setImages; show binds the adapter to this exact list.
     */
    private List<SliderImageViewItem> pages = new ArrayList<>();
    /**
     * Colour of the current dot; white until setAttr changes it.
     */
    private int dotColor = 0xffffffff;
    private boolean forbidScroll;
    /**
     * Stays false until show runs, so no turn is posted before an adapter exists.
     */
    private boolean shown;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Rechecked on every tick because state can change after posting. With 3 pages, page 2
            // wraps to (2 + 1) % 3 = 0. When the check fails the chain stops until the next
            // restart.
            if (canAutoScroll()) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        // A unique id keeps this pager's saved state from clashing with other views that share an
        // id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        dots.setPadding(padding, padding, padding, padding);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recolours the dots on every page change, whether from a swipe or from the timer.
                updateDots();
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public List getSliderData() {
        return sliderData;
    }

    /**
     * Size of the slider in px; the current dot takes the module's selected colour
     * ("attrs/navBtnSelectedColor", white if unset).
     */
    public void setAttr(Context context, Map<String, String> moduleData, int width, int height) {
        // Width and height are in pixels and replace any earlier layout params.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        if (moduleData != null) {
            // A null map keeps the current dot colour.
            dotColor = ConfigureUtils.getMultiColor(moduleData, "attrs/navBtnSelectedColor", "#ffffff");
        }
    }

    public void setForbitScroll(boolean forbid) {
        forbidScroll = forbid;
        // Takes effect at once: forbidding cancels the pending turn, and allowing starts a full
        // new interval.
        restartAutoScroll();
    }

    /**
     * Builds count pages and has the callback bind each one.
     */
    public void setImages(int count, LoadImageCallback callback) {
        // A fresh list leaves the one captured by an earlier show untouched until show is called
        // again.
        pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(getContext());
            if (callback != null) {
                // Without a callback the pages stay blank.
                callback.loadImage(i, item);
            }
            pages.add(item);
        }
    }

    /**
     * 0: dots at the bottom right (beside the captions); any other value: bottom centre.
     */
    public void setPageIndicator(int index) {
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM
                | (index == 0 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        // Lays the dot row out again so the new gravity applies.
        dots.requestLayout();
    }

    public void setSliderData(List sliderData, Object extra) {
        this.sliderData = sliderData;
    }

    /**
     * Shows the pages built by setImages from the first one and starts turning them.
     */
    public void show(Context context) {
        // Captured so the adapter's count always matches the views it hands out.
        final List<SliderImageViewItem> shownPages = pages;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return shownPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = shownPages.get(position);
                // Page views are reused rather than created, and adding a view that still has a
                // parent throws, so it is detached first.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in the list for the next instantiateItem.
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        // Dots are drawn only for two or more pages: 3 pages give three 6 dp dots with 3 dp on
        // each side, and a single page gets none.
        for (int i = 0; i < shownPages.size() && shownPages.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // Colours the dots now, because the first page is shown without a page change.
        updateDots();
        shown = true;
        // shown is set before restarting, or canAutoScroll would fail.
        restartAutoScroll();
    }

    private void updateDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The current page's dot takes dotColor and the others are half-transparent white.
            shape.setColor(i == viewPager.getCurrentItem() ? dotColor : 0x80ffffff);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private boolean canAutoScroll() {
        // Requiring attachment keeps turns from being posted while the slider is off the window.
        return shown && !forbidScroll && pages.size() > 1 && isAttachedToWindow();
    }

    private void restartAutoScroll() {
        // Removing first keeps at most one pending runnable, so repeated restarts never speed up
        // the turning.
        removeCallbacks(nextPage);
        if (canAutoScroll()) {
            postDelayed(nextPage, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning when the view comes back onto a window.
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so no turn runs off-window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
