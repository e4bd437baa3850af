/*
 * STAND-IN for the Baidu map SDK's MapView. No map is rendered (the SDK's native engine and key
 * are not part of this project): the view shows a plain background, keeps its BaiduMap and the
 * lifecycle state, lays the markers out at their projected places and reports touches.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private boolean zoomControls = true;
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        setBackgroundColor(0xFFE6EEDD);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View marker = getChildAt(i);
            if (marker.getTag() instanceof LatLng) {
                float[] offset = map.offsetFromCentre((LatLng) marker.getTag(), density);
                int x = (int) (getWidth() / 2f + offset[0]) - marker.getMeasuredWidth() / 2;
                int y = (int) (getHeight() / 2f + offset[1]) - marker.getMeasuredHeight() / 2;
                marker.layout(x, y, x + marker.getMeasuredWidth(), y + marker.getMeasuredHeight());
            }
        }
    }
}
