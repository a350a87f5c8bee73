/*
 * Shows one location as a marker on a satellite AMap, read from intent extras: lat and lon arrive
 * either as doubles or as strings, and the optional cate string picks the marker icon and the
 * screen title. main binds the views, reports a non-zero msg_id through HttpUtil.read_xiaoxi, sets
 * up the map, passes the point through ConvertorUtil.gps84_To_Gcj02 and centres the camera on the
 * marker. The lifecycle overrides forward each activity callback to mapView, as AMap's MapView
 * requires, so mapView must be bound before any of them runs.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.ConvertorUtil;
import com.renrirex.cxpatrol.utils.LogUtil;

public class QiujiuMapActivity extends LcsActivity {
    @BindView(R.id.mapview)
    MapView mapView;
    /**
     * Taken from mapView after mapView.onCreate, so it is usable only once main has run.
     */
    AMap aMap;
    /**
     * Built up in main: position first, then the icon chosen by cate, then handed to addMarker.
     */
    MarkerOptions marker;
    LatLng point;
    @BindView(R.id.dingwei_btn)
    ImageView dingwei_btn;
    /**
     * Never null after main: a missing extra becomes "", which falls to the default case.
     */
    String cate = "";

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // Must run before mapView or dingwei_btn is touched; both stay null until bound.
        ButterKnife.bind(this);
        // A msg_id of 0 or no msg_id skips the request; the callback only logs, so the screen
        // never waits on it.
        if (getIntent().getLongExtra("msg_id", 0) != 0) {
            HttpUtil.read_xiaoxi(getIntent().getLongExtra("msg_id", 0) + "", new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String zhengtao) throws JSONException {
                    LogUtil.e("阅读成功" + getIntent().getLongExtra("msg_id", 0));
                }
            });
        }
        // MapView needs onCreate with the saved state before getMap and before the other forwarded
        // lifecycle calls.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        // Initial zoom only; the camera is recentred and zoomed to 18 once the marker is placed.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        marker = new MarkerOptions();
        cate = getIntent().getStringExtra("cate");
        // A switch on a null String throws NullPointerException, so null is mapped to "" here.
        if (cate == null) {
            cate = "";
        }
        dingwei_btn.setVisibility(View.GONE);
        LogUtil.e("进到center了");
        // A missing double extra reads as 0, and so does a String extra read with getDoubleExtra,
        // so this branch parses lat and lon as strings; RenwuDetailActvity sends them that way,
        // e.g. "30.5" becomes 30.5.
        if (getIntent().getDoubleExtra("lat", 0) == 0) {
            point = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")), Double.parseDouble(getIntent().getStringExtra("lon")));
            LogUtil.e(point.latitude + "," + point.longitude);
        } else {
            point = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lon", 0));
            LogUtil.e(point.latitude + "," + point.longitude);
        }
        LogUtil.e("坐标", point.latitude + "," + point.longitude);
        // The point is converted before it is used; the logs above show the unconverted values.
        marker.position(ConvertorUtil.gps84_To_Gcj02(point));
        // Each known category sets its own icon and a title equal to the category, except "sos",
        // whose title differs; any other value, including "", gets the renyuan icon and the
        // generic title.
        switch (cate) {
            case "sos":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.admin_min));
                setTitle("求救位置");
                break;
            case "公益林管理":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.forest));
                setTitle("公益林管理");
                break;
            case "法律法规":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.law));
                setTitle("法律法规");
                break;
            case "病虫害":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pests));
                setTitle("病虫害");
                break;
            case "正常上报":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.daily));
                setTitle("正常上报");
                break;
            case "林政管理":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.policy));
                setTitle("林政管理");
                break;
            case "动物疫情":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.animal));
                setTitle("动物疫情");
                break;
            case "森林火灾":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.fire));
                setTitle("森林火灾");
                break;
            case "其他":
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.qita));
                setTitle("其他");
                break;
            default:
                setTitle("位置信息");
                marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.renyuan));
                break;
        }
        // Centre on the converted position, then zoom to 18; moveCamera applies each change at
        // once, without animation.
        aMap.addMarker(marker);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void backClick(View view) {
        super.backClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zaixian;
    }
}
