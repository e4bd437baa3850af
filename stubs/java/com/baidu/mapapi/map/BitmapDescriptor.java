/*
 * STAND-IN for the Baidu map SDK's marker icon: the drawable a marker shows.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
