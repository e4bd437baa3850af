/*
 * STAND-IN for the Baidu map SDK's camera state: the centre and the zoom level of the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    /** Centre of the map; null in a status that only changes the zoom. */
    public final LatLng target;
    /** Zoom level; NaN in a status that only moves the centre. */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder() {
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }

        public MapStatus.Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus.Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }
    }
}
