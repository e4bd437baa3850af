/*
 * getContentView builds a RelativeLayout with a full-size MapView and a hidden list along the
 * bottom, then requests the gov_map list. The first valid response creates the
 * MapMarkerClusterUtil, centred by initMap, and each valid response adds its markers to it. The
 * cluster helper's callbacks either fill and show the list or hide it. clusterUtil stays null
 * until that first response, so resume, pause and destroy reach the helper only once it exists.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.factory.adapter.ModGovMapListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MapMarkerClusterUtil;
import com.zenbefen.android.factory.util.ModGovJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * "地图推荐" page: the contents that have a place, as clustered markers on a map. Tapping a marker
 * lists its contents under the map; tapping the map again hides the list.
 */
public class ModGovEnterpriseStyle1MapFragment extends BaseSimpleFragment {
    private ViewGroup mContentView;
    private MapView mapView;
    private RecyclerView listView;
    private ModGovMapListAdapter adapter;
    private MapMarkerClusterUtil clusterUtil;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ModGovEnterpriseStyle1MapFragment() {
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Runs before initViews and loadMapList, which read sign and api_data.
        getModuleData();
        actionBar.setHide_actionBar(true);
        initViews();
        loadMapList();
        return mContentView;
    }

    private void initViews() {
        mContentView = new RelativeLayout(mContext);
        mapView = new MapView(mContext);
        // A rebuilt view has a new map: the helper of the old one is dropped and made anew.
        clusterUtil = null;
        mContentView.addView(mapView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listView = new RecyclerView(mContext);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ModGovMapListAdapter(mContext, sign);
        listView.setAdapter(adapter);
        // The list takes the lower part of the map and stays hidden until a marker is tapped.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(240));
        listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContentView.addView(listView, listParams);
        listView.setVisibility(View.GONE);
    }

    /**
     * The map is centred on the device location, or on the newest content when the location is
     * unknown, so that the first markers are in view.
     */
    private void initMap(ModGovDataBean first) {
        // Each coordinate falls back in two steps: first Variable.LAT or LNG if it parses, then
        // the first content's Baidu coordinate, then the fixed 34.0 or 108.0. Example: if LAT is
        // null and the first latitude is "30.5", the result is 30.5; if the list is empty (first
        // is null), it is 34.0.
        double lat = parse(Variable.LAT, parse(first != null ? first.getBaidu_latitude() : null, 34.0));
        double lng = parse(Variable.LNG, parse(first != null ? first.getBaidu_longitude() : null, 108.0));
        clusterUtil = new MapMarkerClusterUtil(mContext, mapView, lat, lng);
        clusterUtil.setMapMakerListener(new MapMarkerClusterUtil.MapMarkerClusterListener() {
            @Override
            public void onClusterClickCallBack(ArrayList<ModGovDataBean> list) {
                adapter.clearData();
                adapter.appendData(list);
                listView.scrollToPosition(0);
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMapClickCallBack() {
                listView.setVisibility(View.GONE);
            }
        });
        // If the data arrives after onResume has run, onResume found clusterUtil null, so the new
        // helper is resumed here instead.
        if (isResumed()) {
            clusterUtil.resume();
        }
    }

    private void loadMapList() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "gov_map"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (ValidateHelper.isValidData(mActivity, json, false)) {
                    ArrayList<ModGovDataBean> list = ModGovJsonUtil.getModMapList(json);
                    // Only the first valid response builds the helper; later responses only add
                    // markers. With an empty list initMap gets null and centres on the device
                    // location or the fixed default.
                    if (clusterUtil == null) {
                        initMap(list.isEmpty() ? null : list.get(0));
                    }
                    clusterUtil.addMarkers(list);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // The message follows Util.isConnected(): error_connection while it reports a
                // connection, no_connection otherwise.
                showToast(Util.getString(mContext, Util.isConnected() ? R.string.error_connection : R.string.no_connection));
            }
        });
    }

    /**
     * Any failure gives defValue: a null value (NullPointerException) and non-numeric text
     * (NumberFormatException) alike.
     */
    private static double parse(String value, double defValue) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clusterUtil != null) {
            clusterUtil.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (clusterUtil != null) {
            clusterUtil.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Before the first valid response no helper exists, so there is nothing to release.
        if (clusterUtil != null) {
            clusterUtil.destory();
        }
    }
}
