/*
 * Shows one patrol member's attendance page. The header details arrive as intent extras, while the
 * statistics, patrol track and report records all come from one HttpUtil.geren_kaoqin request
 * keyed by the "id" extra. The success callback fills the text views, adds one star view per star
 * count, places an icon marker for each report and draws the track as a blue polyline. Every
 * server coordinate is passed through ConvertorUtil.gps84_To_Gcj02 before it goes on the map. The
 * MapView is created in main, and the matching activity callbacks then forward resume, pause,
 * saved-state and destroy events to it.
 */
package com.renrirex.cxpatrol.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.GerenKQBean;
import com.renrirex.cxpatrol.bean.GuijiBean;
import com.renrirex.cxpatrol.bean.ShangbaoBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.common.RoundAngleImageView;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.ConvertorUtil;
import com.renrirex.cxpatrol.utils.mapUtil;

import java.util.ArrayList;
import java.util.List;

public class GerenKQActivity extends LcsActivity {
    @BindView(R.id.touxiang)
    RoundAngleImageView touxiang;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.dizhi)
    TextView dizhi;
    @BindView(R.id.licheng)
    TextView licheng;
    @BindView(R.id.shichang)
    TextView shichang;
    @BindView(R.id.kaoqinlv)
    TextView kaoqin;
    @BindView(R.id.xunhuzhi)
    TextView xunhuzhi;
    @BindView(R.id.licheng_m)
    TextView licheng_m;
    @BindView(R.id.dianshu)
    TextView dianshu;
    @BindView(R.id.mapview)
    MapView mapView;
    @BindView(R.id.star_layout)
    LinearLayout star_layout;
    AMap aMap;
    /**
     * Identifier of the member whose attendance is shown; it is read from the "id" extra and sent
     * unchanged to HttpUtil.geren_kaoqin.
     */
    String id;
    /**
     * Header values taken from intent extras, not from the response; they are written to the views
     * only when the request succeeds, so the header stays as laid out until then.
     */
    String  name_s,touxiang_s,danwei_s;
    /**
     * Raw track points exactly as the server returned them; the point-count label shows their
     * number.
     */
    List<GuijiBean.DataBean> pointList;
    /**
     * Track points after conversion, in the server's order; this list is built only when the track
     * has at least one point and otherwise stays null.
     */
    List<LatLng> geoPointList;
    mapUtil mapUtil;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        name_s = getIntent().getStringExtra("name");
        touxiang_s = getIntent().getStringExtra("touxiang");
        danwei_s = getIntent().getStringExtra("danwei");
        // MapView.onCreate has to run, with the same saved state, before getMap and before any of
        // the lifecycle calls forwarded further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // The current location is already in the GCJ-02 frame the map draws in. This position
        // only holds until a track loads and moves the camera; without a fix yet the map keeps
        // its own.
        if (MyApplication.nowLocation != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(MyApplication.nowLocation.getLatitude(), MyApplication.nowLocation.getLongitude())));
        }
        // Zoom 15 is applied whether or not a location was available; a loaded track later
        // replaces both the centre and the zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        // Every view update for the page happens inside onSuccess, so until the request succeeds
        // only the map setup and the title are shown.
        HttpUtil.geren_kaoqin(id, new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) throws JSONException {
                GerenKQBean kqBean = JSON.parseObject(data, GerenKQBean.class);
                name.setText(name_s);
                dizhi.setText(danwei_s);
                if (!StringUtils.isEmpty(touxiang_s)) {
                    Glide.with(mContext).load("http://" + touxiang_s).into(touxiang);
                }

                // Without a statistics block the four figures and the stars are left untouched,
                // but the track and markers below are still drawn.
                if(kqBean.getPatrolStatics()!=null){
                    // The mileage is truncated to a whole number and then integer-divided by 1000:
                    // 2500.7 becomes 2500 and shows as 2km, and anything under 1000 shows 0km.
                    licheng.setText(Double.valueOf(kqBean.getPatrolStatics().getTotaleffmileage()).intValue()/1000 + "km");
                    shichang.setText(kqBean.getPatrolStatics().getOnlinetime() + "h");
                    kaoqin.setText(kqBean.getPatrolStatics().getAttendance() + "%");
                    // The rate is truncated toward zero before display, so 87.9 shows as 87.
                    xunhuzhi.setText(Double.valueOf(kqBean.getPatrolStatics().getRate()).intValue() + "");
                    // One star layout is inflated and appended for each unit of the star count; a
                    // count of 0 or less adds none.
                    for (int i = 0; i < kqBean.getPatrolStatics().getStar(); i++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.geren_star_item, null);
                        star_layout.addView(view);
                    }
                }

                pointList = kqBean.getPatrol().getData();
                // This counts the raw server points before the emptiness check below, so an empty
                // track shows 0.
                dianshu.setText("总轨迹点数:" + pointList.size() + "个");
                licheng_m.setText("巡护总里程" + kqBean.getPatrol().getPatrolLength());

                // Each report record gets one marker; its category string picks the icon, and any
                // category not listed falls through to the default icon.
                for(ShangbaoBean.RecordsBean recordbean:kqBean.getPatrol().getInfoList()){
                    MarkerOptions markerOption = new MarkerOptions();
                    switch (recordbean.getCategory()){
                        case "林政管理":
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.policy));
                            break;
                        case "森林火灾":
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.fire));
                            break;
                        case "病虫害":
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pests));
                            break;
                        case "法律法规":
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.law));
                            break;
                        case "动物疫情":
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.animal));
                            break;
                        case "公益林管理":
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.forest));
                            break;
                        case "其他":
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.qita));
                            break;
                        case "正常上报":
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.daily));
                            break;
                        default:
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.renyuan));
                            break;
                    }
                    // Record coordinates go through the same conversion as the track points, so
                    // markers and track share one coordinate frame.
                    markerOption.position(ConvertorUtil.gps84_To_Gcj02(new LatLng(recordbean.getLatitude(), recordbean.getLongitude())));
                    aMap.addMarker(markerOption);
                }

                // With no points nothing is drawn, and the camera keeps the position and zoom set
                // in main.
                if (pointList.size() > 0) {
                    geoPointList = new ArrayList<>();
                    for (GuijiBean.DataBean bean : pointList) {
                        double latitude = bean.getLatitude();
                        double longitude = bean.getLongitude();
                        LatLng geoLat = ConvertorUtil.gps84_To_Gcj02(new LatLng(latitude, longitude));
                        geoPointList.add(geoLat);
                    }
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.BLUE);
                    polylineOptions.setPoints(geoPointList);
                    polylineOptions.width(5);
                    aMap.addPolyline(polylineOptions);
                    // changeLatLng keeps the current zoom, so the zoom to 18 is a separate update;
                    // together they centre the map closely on the first track point.
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(geoPointList.get(0)));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                }
            }
        });

        setTitle("个人考勤");

    }

    /**
     * The AMap MapView relies on its host activity to pass on resume, pause, destroy and
     * saved-state events; each override here forwards one of them after the activity's own
     * handling.
     */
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
    protected int getLayoutId() {
        // This layout must contain every id that GerenKQActivity_ViewBinding looks up.
        return R.layout.activity_geren_kq;
    }
}
