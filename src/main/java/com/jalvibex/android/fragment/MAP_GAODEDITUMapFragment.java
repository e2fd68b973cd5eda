/*
 * AMap implementation of the collection map screen. It hosts a 2D MapView created in code,
 * forwards the fragment lifecycle to it, runs blocking POI searches one page at a time, and places
 * markers. Each search result records the city code of its phone number in areacodes, so
 * disposePhoneXX can later pass that number with its city code to Tools.disposePhoneXX. A number
 * never returned by a search gets a null code.
 */
package com.jalvibex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvibex.android.R;
import com.jalvibex.android.bean.DisposePhoneBean;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.utils.Tools;
import com.jalvibex.android.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zf.tools.toolslibrary.log.FLog;

/**
 * 高德地图
 */
public class MAP_GAODEDITUMapFragment extends BaseMapFragment {

    private FrameLayout flMap = null;
    private MapView mapView = null;
    /**
     * Keyed by the phone string, and never cleared. When two results share a phone, the city code
     * of the last one seen wins.
     */
    private HashMap<String, String> areacodes = new HashMap<>();//电话 -> 所在城市区号(citycode)

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        flMap = (FrameLayout) view.findViewById(R.id.flMap);
        mapView = new MapView(mActivity);
        // A MapView built in code needs onCreate with the saved state before it is shown. The
        // overrides below keep its lifecycle in step with the fragment.
        mapView.onCreate(savedInstanceState);
        flMap.addView(mapView);
    }

    @Override
    public void setValue() {

    }

    @Override
    public void setEvent() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is stored in the fragment's own bundle and comes back through onCreate in
        // init.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public List<MapItemBean> getSearch(String keyword, String code, int page) {
        ArrayList<MapItemBean> mapItemBeans = new ArrayList<>();
        // An empty type string means no category filter. code limits the search area, and the
        // caller's page number is passed straight to the query.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", code);
        query.setPageNum(page);
        try {
            // searchPOI blocks until the server answers, so this method must be called off the UI
            // thread.
            for (PoiItem item : new PoiSearch(mActivity, query).searchPOI().getPois()) {
                MapItemBean bean = new MapItemBean();
                bean.maptype = "MAP_GAODEDITU";
                bean.name = item.getTitle();
                bean.address = item.getSnippet();
                bean.phone = item.getTel();
                bean.lon = item.getLatLonPoint().getLongitude();
                bean.lat = item.getLatLonPoint().getLatitude();
                bean.province = item.getProvinceName();
                bean.city = item.getCityName();
                bean.county = item.getAdName();
                areacodes.put(bean.phone, item.getCityCode());
                mapItemBeans.add(bean);
            }
        } catch (AMapException e) {
            FLog.i("PoiSearch:" + e.getMessage());
        }
        return mapItemBeans;
    }

    @Override
    public DisposePhoneBean disposePhoneXX(String phone) {
        // The ";" argument matches records that hold several numbers separated by semicolons.
        return Tools.disposePhoneXX(phone, areacodes.get(phone), ";");
    }

    @Override
    public void addShowPoint(double lon, double lat, String name, String phone) {
        // LatLng takes latitude first, while this method receives longitude first.
        LatLng latLng = new LatLng(lat, lon);
        mapView.getMap().addMarker(new MarkerOptions().position(latLng).title(name).snippet(phone));
        // The camera recenters on each newly added marker.
        mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    public String helpPath() {
        // The path is relative, so BASE_URL is put in front of it.
        return Urls.disposeUri("/helps/map");
    }
}
