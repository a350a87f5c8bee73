/*
 * Lets the user pick one point on an AMap map and returns it to the caller. The marker field is
 * the only shared state: the start position seeds it, pick replaces it on each tap, and confirm
 * reads it, refusing to return while it is null. The MapView needs the activity's lifecycle passed
 * on to it, so each lifecycle override forwards its call after the superclass runs.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.utils.ToastUtil;

/**
 * 选择位置: a tap on the map moves the marker there; confirm returns it as the doubles "lat" and
 * "lon". The marker starts at the current location when one is known.
 */
public class LocationActivity extends LcsActivity {
    MapView mapView;
    AMap aMap;
    Marker marker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        mapView = findViewById(R.id.mapview);
        // MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        if (MyApplication.nowLocation != null) {
            pick(new LatLng(MyApplication.nowLocation.getLatitude(), MyApplication.nowLocation.getLongitude()));
        } else if (MyApplication.lastLatitude != 0 || MyApplication.lastLongitude != 0) {
            pick(new LatLng(MyApplication.lastLatitude, MyApplication.lastLongitude));
        }
        // The camera centres on the start marker only when one was placed; otherwise it keeps its
        // default centre at zoom 15.
        if (marker != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        }
        aMap.setOnMapClickListener(this::pick);
        findViewById(R.id.confirm).setOnClickListener(v -> {
            if (marker == null) {
                ToastUtil.show("请在地图上选择位置");
                return;
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra("lat", marker.getPosition().latitude)
                    .putExtra("lon", marker.getPosition().longitude));
            finish();
        });
    }

    private void pick(LatLng point) {
        // Removing the old marker first keeps at most one marker on the map.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions().position(point));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
