/*
 * Wraps children in a FrameLayout that watches touches with a GestureDetector and turns each fling
 * into one of four callbacks, chosen by its larger axis. onInterceptTouchEvent feeds every event
 * to the detector but never intercepts, so children still get taps and scrolls, and onTouchEvent
 * handles touches that no child takes. When no OnGesture is set, flings are ignored.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Container that reports swipes over it (up, down, left, right); taps still reach its children. */
public class VerticalGestureDetector extends FrameLayout {
    private OnGesture onGesture;
    private final GestureDetector detector;

    public interface OnGesture {
        void up();

        void down();

        void left();

        void right();
    }

    public VerticalGestureDetector(Context context) {
        this(context, null);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes later moves come back to this view, which the
                // detector needs in order to see a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 may be null, and such a fling is dropped.
                if (onGesture == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger displacement wins: dx -30 with dy -80 gives up, dx 50 with dy 40
                // gives right, and equal sizes count as horizontal.
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0) {
                        onGesture.up();
                    } else {
                        onGesture.down();
                    }
                } else if (dx < 0) {
                    onGesture.left();
                } else {
                    onGesture.right();
                }
                return true;
            }
        });
    }

    public void setOnGesture(OnGesture onGesture) {
        this.onGesture = onGesture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
