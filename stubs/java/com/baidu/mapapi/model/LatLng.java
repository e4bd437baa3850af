/*
 * STAND-IN for the Baidu map SDK's coordinate (com.baidu.mapapi.model.LatLng): the SDK is a native
 * renderer that needs a key and is not part of this project.
 */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + "," + longitude + ")";
    }
}
