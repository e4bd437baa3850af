/*
 * STAND-IN for the Baidu map cluster helper (clusterutil, not served by the package registries):
 * a small replacement that groups the items lying within 100dp of each other at the map's current
 * zoom into one marker (labelled with the number of items), regroups them when the zoom changes,
 * and reports a tap on a marker to the cluster click listener. A single item is a cluster of one.
 */
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    /** Items nearer than this (in dp on the map at the current zoom) share one marker. */
    private static final double MAX_DISTANCE_DP = 100;

    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<View, Cluster<T>> markers = new HashMap<>();
    private OnClusterClickListener<T> clusterClickListener;
    private float clusteredZoom = Float.NaN;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
        cluster();
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(View marker) {
        Cluster<T> cluster = markers.get(marker);
        return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    /** Greedy grouping: each item not yet placed takes every other free item near it. */
    private void cluster() {
        map.clear();
        markers.clear();
        clusteredZoom = map.getMapStatus().zoom;
        double world = 256 * Math.pow(2, clusteredZoom);
        List<T> free = new ArrayList<>(items);
        while (!free.isEmpty()) {
            T first = free.remove(0);
            StaticCluster<T> cluster = new StaticCluster<>();
            cluster.items.add(first);
            double[] p = point(first.getPosition(), world);
            for (Iterator<T> it = free.iterator(); it.hasNext(); ) {
                T other = it.next();
                double[] q = point(other.getPosition(), world);
                if (Math.abs(p[0] - q[0]) <= MAX_DISTANCE_DP && Math.abs(p[1] - q[1]) <= MAX_DISTANCE_DP) {
                    cluster.items.add(other);
                    it.remove();
                }
            }
            String label = cluster.getSize() > 1 ? String.valueOf(cluster.getSize()) : "";
            markers.put(map.addMarker(first.getPosition(), first.getBitmapDescriptor(), label), cluster);
        }
    }

    /** Web Mercator position in dp on a world of the given size. */
    private static double[] point(LatLng p, double world) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360 * world,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world};
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }

    public static interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }
}
