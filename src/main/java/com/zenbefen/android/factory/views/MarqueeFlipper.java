/*
 * Vertical marquee: a ViewFlipper wrapped in a VerticalGestureDetector, both inflated from one
 * layout. An up swipe steps to the next page with bottom-to-top animations, and a down swipe steps
 * to the previous page with top-to-bottom ones. setLoop(true) starts automatic flipping every 2
 * seconds. Callers fill the pages through addFlipperView and removeAllFlipperView.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.ui.views.VerticalGestureDetector;

/**
 * 滚动字幕控件。包含VerticalGestureDetector手势滑动处理类和ViewFlipper。
 */
public class MarqueeFlipper extends LinearLayout {
    /**
     * ViewFlipper的包装手势处理类
     */
    private VerticalGestureDetector verticalGestureDetector;
    /**
     * 滚动的ViewFlipper
     */
    private ViewFlipper viewFlipper;
    private Context mContext;

    public MarqueeFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarqueeFlipper(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The layout is inflated with a null root, so the attributes of its root element's layout
        // params are dropped and addView gives it default LinearLayout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.marqueeflipper, null);
        verticalGestureDetector = (VerticalGestureDetector) view.findViewById(R.id.notice_gesture);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.notice_vf);
        setListener();
        addView(view);
    }

    private void setListener() {
        verticalGestureDetector.setOnGesture(new VerticalGestureDetector.OnGesture() {
            @Override
            public void up() {
                // Flipping stops before the animations change and the page moves, and then
                // restarts. This restarts the interval, so an automatic flip does not fire right
                // after a manual swipe.
                viewFlipper.stopFlipping();
                viewFlipper.setInAnimation(mContext, R.anim.in_bottomtop);
                viewFlipper.setOutAnimation(mContext, R.anim.out_bottomtop);
                viewFlipper.showNext();
                viewFlipper.startFlipping();
            }

            @Override
            public void right() {

            }

            @Override
            public void left() {

            }

            @Override
            public void down() {
                viewFlipper.stopFlipping();
                viewFlipper.setInAnimation(mContext, R.anim.in_topbottom);
                viewFlipper.setOutAnimation(mContext, R.anim.out_topbottom);
                viewFlipper.showPrevious();
                viewFlipper.startFlipping();
            }
        });
    }

    /**
     * Passing false does nothing and does not stop flipping that is already running.
     */
    public void setLoop(boolean b) {
        if (b) {
            viewFlipper.setInAnimation(mContext, R.anim.in_bottomtop);
            viewFlipper.setOutAnimation(mContext, R.anim.out_bottomtop);
            viewFlipper.setFlipInterval(2000);
            viewFlipper.startFlipping();
        }
    }

    public void removeAllFlipperView() {
        if (viewFlipper != null && viewFlipper.getChildCount() > 0) {
            viewFlipper.removeAllViews();
        }
    }

    public void addFlipperView(View view) {
        if (view != null && viewFlipper != null)
            viewFlipper.addView(view);
    }
}
