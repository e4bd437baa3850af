/*
 * STAND-IN for the Baidu map cluster helper (clusterutil): an item that can be put in a cluster.
 */
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    BitmapDescriptor getBitmapDescriptor();

    LatLng getPosition();
}
