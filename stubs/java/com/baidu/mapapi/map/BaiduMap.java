/*
 * STAND-IN for the Baidu map SDK's map controller. The SDK is a native renderer that needs a key;
 * this one keeps the camera (centre, zoom and its bounds), the gesture settings, the listeners and
 * the markers, which are plain child views of the MapView. Nothing else is drawn.
 */
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private float maxZoom = 21;
    private float minZoom = 3;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus status = update.status;
        if (status.target != null) {
            target = status.target;
        }
        if (!Float.isNaN(status.zoom)) {
            zoom = clamp(status.zoom);
        }
        mapView.requestLayout();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = clamp(zoom);
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            // As in the SDK, the callback comes later, never inside this call.
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Puts a marker at the position, its icon above its label; a tap goes to the marker listener. */
    public View addMarker(LatLng position, BitmapDescriptor icon, String label) {
        TextView marker = new TextView(mapView.getContext());
        if (icon != null) {
            marker.setCompoundDrawablesWithIntrinsicBounds(0, icon.resId, 0, 0);
        }
        marker.setText(label);
        marker.setGravity(Gravity.CENTER);
        marker.setTextColor(Color.DKGRAY);
        marker.setTag(position);
        marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(v);
                }
            }
        });
        mapView.addView(marker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        mapView.removeAllViews();
    }

    void onLoaded() {
        loaded = true;
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    /** Screen offset of the position from the map centre, in px (Web Mercator, 256dp tiles). */
    float[] offsetFromCentre(LatLng position, float density) {
        double world = 256 * density * Math.pow(2, zoom);
        return new float[]{(float) (x(position) - x(target)) * (float) world,
                (float) (y(position) - y(target)) * (float) world};
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float clamp(float value) {
        return Math.max(minZoom, Math.min(maxZoom, value));
    }

    public static interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public static interface OnMapStatusChangeListener {
        void onMapStatusChangeFinish(MapStatus status);
    }

    public static interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public static interface OnMarkerClickListener {
        boolean onMarkerClick(View marker);
    }
}
