/*
 * Wraps a GestureDetector, fed by the owner's touch dispatch, and calls onSwipe only for flings
 * that are long, mostly horizontal and fast.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenbefen.android.factory.util.Util;

/** Detects a clear horizontal fling for the left2Right/right2Left hooks of the base screens. */
abstract class HorizontalSwipe {
    private final GestureDetector detector;

    HorizontalSwipe(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without a start event there is no distance to measure, so no swipe is reported.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Example: if 80 dp is 160 px, a fling with dx 200, dy 60 and velocityX 900 passes
                // (200 > 160, 200 > 120, 900 > 300); with dy 110 it fails, since 200 is not more
                // than 220.
                if (Math.abs(dx) > Util.toDip(80) && Math.abs(dx) > 2 * Math.abs(dy) && Math.abs(velocityX) > 300) {
                    onSwipe(dx > 0);
                    // True marks the fling as handled for the detector; onTouchEvent discards the
                    // result.
                    return true;
                }
                return false;
            }
        });
    }

    void onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
    }

    /** toRight: the finger moved from left to right. */
    abstract void onSwipe(boolean toRight);
}
