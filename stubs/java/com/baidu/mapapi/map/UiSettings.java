/*
 * STAND-IN for the Baidu map SDK's gesture settings: it only keeps the switches.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    boolean overlookingGestures = true;
    boolean rotateGestures = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
