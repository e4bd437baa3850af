/*
 * Shows records as clustered markers on a Baidu MapView and reports taps on them. The constructor
 * centres the map at zoom 5, keeps zoom between 5 and 12, turns off tilt and rotation, and creates
 * the cluster manager. addMarkers then loads the records and connects the map's status, marker and
 * touch events to the manager and the listener. A showState flag makes the two callbacks take
 * turns: a cluster tap reports its records once, and the next map touch reports a blank tap and
 * enables cluster taps again. The host forwards its lifecycle through resume, pause and destory.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.MotionEvent;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;

import java.util.ArrayList;
import java.util.List;

/// baidu 的地图点聚合
public class MapMarkerClusterUtil {

    private Context mContext;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MapMarkerClusterListener listener;
    /**
     * True from a reported cluster tap until the next map touch; while it is true, further cluster
     * taps are ignored.
     */
    private boolean showState;

    /**
     * 点聚合管理器
     */
    private ClusterManager<MyItem> mClusterManager;

    public MapMarkerClusterUtil(Context context, MapView mapView, double lat, double lon) {
        this.mContext = context;
        this.mMapView = mapView;
        ms = new MapStatus.Builder().target(
                new LatLng(lat,lon)).zoom(5).build();
        mBaiduMap = this.mMapView.getMap();
        // The callback is registered before the first animation, so the zoom-6 step in
        // mapLoadedCallback runs once the map has loaded.
        mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);//地图加载成功回调
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        mBaiduMap.setMaxAndMinZoomLevel(12.0f, 5.0f);
        //百度地图点聚合
        mClusterManager = new ClusterManager<>(context, mBaiduMap);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mMapView.showZoomControls(false);
    }

    BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // Replaces ms with a status that sets only zoom 6 and no target, moving the view from
            // the initial zoom of 5.
            ms = new MapStatus.Builder().zoom(6).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        }
    };

    private MapStatus ms;


    public void addMarkers(ArrayList<ModGovDataBean> list) {
        // Clearing first makes each call replace the previous markers instead of adding to them; a
        // null or empty list leaves the map with no markers.
        mClusterManager.clearItems();
        List<MyItem> myItemList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ModGovDataBean bean : list) {
                try {
                    MyItem item = new MyItem(bean);
                    myItemList.add(item);
                } catch (NumberFormatException | NullPointerException e) {
                    // A record without numeric coordinates gets no marker.
                }
            }
            mClusterManager.addItems(myItemList);
        }
        // The listeners are set again on every call, even when the list is empty.
        setListeners();
    }

    private void setListeners() {
        //设置地图监听
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);

        //添加Marker点击事件监听
        mBaiduMap.setOnMarkerClickListener(mClusterManager);

        //添加聚合点击事件监听
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // Example: the first tap on a cluster of 3 sets showState and passes 3 records; a
                // second cluster tap is ignored until a map touch clears the flag.
                if (listener != null && !showState) {
                    showState = true;
                    if (cluster != null && cluster.getSize() > 0) {
                        ArrayList<ModGovDataBean> list = new ArrayList<>();
                        for (MyItem item : cluster.getItems()) {
                            list.add(item.getData());
                        }
                        listener.onClusterClickCallBack(list);
                    }
                }

                return false;
            }
        });
        //设置地图点击事件回调
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Every touch event arrives here, so the first one after a reported cluster fires
                // onMapClickCallBack and enables cluster taps again.
                if (listener != null && showState) {
                    showState = false;
                    listener.onMapClickCallBack();
                }

            }
        });

    }

    //生命周期回调
    public void resume() {
        // Forwards the host's lifecycle to the MapView; destory should be the last call made on
        // this object.
        mMapView.onResume();
    }

    public void pause() {
        mMapView.onPause();
    }

    public void destory() {
        mMapView.onDestroy();
    }

    /**
     * Can be set before or after addMarkers, because the handlers read the field only when an
     * event arrives; while it is null, taps change nothing.
     */
    public void setMapMakerListener(MapMarkerClusterListener listener) {
        this.listener = listener;
    }

    // 定义接口 地图聚合后的两种回调：点击聚合后的mark 点击地图空白
    public interface MapMarkerClusterListener {
        void onClusterClickCallBack(ArrayList<ModGovDataBean> list);

        void onMapClickCallBack();
    }

    /**
     * 每个Marker点，包含Marker点坐标以及图标
     */
    public class MyItem implements ClusterItem {
        private ModGovDataBean mBean;
        private final LatLng mPosition;

        public MyItem(ModGovDataBean bean) {
            this.mBean = bean;
            // Both coordinates must be numeric strings. Otherwise parsing throws here, and
            // addMarkers leaves the record out.
            mPosition = new LatLng(Double.parseDouble(mBean.getBaidu_latitude()), Double.parseDouble(mBean.getBaidu_longitude()));
        }

        public ModGovDataBean getData() {
            return mBean;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // A new descriptor is built from the same drawable on each call, so every marker uses
            // one icon.
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.gov_menu_sub2);
        }

    }
}
