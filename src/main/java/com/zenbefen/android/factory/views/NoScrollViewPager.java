/*
 * ViewPager whose touch input can be turned off with forbidScroll(true). While it is off,
 * dispatchTouchEvent consumes every event before the pager or its pages see it.
 */
package com.zenbefen.android.factory.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

@TargetApi(9)
public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, so touches behave normally until forbidScroll(true) is called.
     */
    private boolean forbid;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event as handled without passing it on, so both paging and taps
        // inside the current page are blocked.
        if (forbid) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void forbidScroll(boolean forbid) {
        this.forbid = forbid;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


}
