/*
 * STAND-IN for the Baidu map cluster helper (clusterutil, not served by the package registries):
 * a group of items shown as one marker.
 */
package com.baidu.mapapi.clusterutil.clustering;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    Collection<T> getItems();

    int getSize();
}
