/*
 * Shows a satellite map and a four-column grid of report types, then waits for the first
 * "app_location_action" broadcast to capture a location fix. The receiver stores that fix in
 * shared fields, shows it formatted, and places a marker. Tapping a grid item reads those fields
 * and starts ZhengchangSBActivity with type 1 plus the fix. main must run initMap before any
 * broadcast arrives, because the receiver uses aMap and mLocationMarker. The receiver is
 * registered in onResume and unregistered in onDestroy, and only the first broadcast is applied.
 */
package com.renrirex.cxpatrol.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.ShangbaoTypeAdapter;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.utils.ConvertorUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class YichangSBActivity extends LcsActivity implements View.OnClickListener {
    @BindView(R.id.mapview)
    MapView mapView;
    @BindView(R.id.type_list)
    RecyclerView type_list;
    @BindView(R.id.weixing)
    TextView weixing;
    @BindView(R.id.shijian)
    TextView shijian;
    @BindView(R.id.jingdu)
    TextView jingdu;
    @BindView(R.id.weidu)
    TextView weidu;
    @BindView(R.id.jingquedu)
    TextView jingquedu;
    @BindView(R.id.haiba)
    TextView haiba;
    @BindView(R.id.dizhi)
    TextView dizhi;
    @BindView(R.id.dizhi_et)
    EditText dizhi_et;


    /**
     * Created in initMap and used later by the receiver to move the camera and add the marker.
     */
    AMap aMap;
    /**
     * Created in initMap, where its icon depends on the login user's ranger type; the receiver
     * later sets its icon and position before adding it.
     */
    MarkerOptions mLocationMarker;


    /**
     * Turns true after the first broadcast is applied, so later broadcasts are ignored and both
     * the shown fix and the launch extras stay frozen at that first fix.
     */
    boolean inited = false;
    /**
     * lon and lat stay 0 until the receiver runs; the grid callback treats 0 as "no fix yet".
     */
    double lon, lat, jd, hb, br, sd;
    int wx, lx, gas;
    String time, dz;


    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // Must come before any use of the bound views below.
        ButterKnife.bind(this);


        List shangbaoType = MyApplication.getShangbaoType();

        // Four columns, so eight types fill two rows.
        GridLayoutManager mRecyclerViewLayoutManager = new GridLayoutManager(mContext, 4);


        type_list.setLayoutManager(mRecyclerViewLayoutManager);

        // Lets the grid scroll with its parent instead of on its own.
        type_list.setNestedScrollingEnabled(false);

        ShangbaoTypeAdapter adapter = new ShangbaoTypeAdapter(shangbaoType, mContext, (areaCode, category, chil) -> {

            // A coordinate of exactly 0 blocks launching and shows a toast instead; for example,
            // lon 0 with lat 30 is still rejected.
            if (lon == 0 || lat == 0) {
                ToastUtil.show("正在获取定位信息，请稍候再试");
            } else {
                Intent intent = new Intent(this, ZhengchangSBActivity.class);

                LogUtil.e("areaCode", areaCode);
                intent.putExtra("type", 1);
                intent.putExtra("areaCode", areaCode);
                LogUtil.e("areaCode:" + areaCode);
                intent.putExtra("category", category);
                LogUtil.e("category:" + category);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                intent.putExtra("jd", jd);
                intent.putExtra("hb", hb);
                intent.putExtra("wx", wx);
                intent.putExtra("time", time);
                intent.putExtra("br", br);
                intent.putExtra("sd", sd);
                intent.putExtra("lx", lx);

                // A typed address wins over the broadcast one. Trimming makes whitespace-only
                // input empty, so "   " falls back to dz.
                String typedAddress = dizhi_et.getText().toString().trim();
                if (StringUtils.isEmpty(typedAddress)) {
                    intent.putExtra("dz", dz);
                } else {
                    intent.putExtra("dz", typedAddress);
                }

                intent.putExtra("gas", gas);
                intent.putExtra("chil", chil);
                LogUtil.e("chil:" + chil);

                startActivity(intent);
            }
        });
        type_list.setAdapter(adapter);


        // Must run before any broadcast can arrive; that is guaranteed because the receiver is
        // only registered later, in onResume.
        initMap(savedInstanceState);

        setTitle("巡护情况上报");


        // Only the receiver dismisses this dialog, and only while this activity is on top.
        DialogUitl.loadingDialog(mContext, "正在定位").show();

    }

    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!inited) {


                // Every numeric extra is read as a string and parsed. A missing lon, lat, jd, hb,
                // br or sd makes Double.parseDouble throw NullPointerException, and a missing wx,
                // lx or gas makes Integer.parseInt throw NumberFormatException.
                String lonLat = "定位服務:x = " + Double.parseDouble(intent.getStringExtra("lon"))
                        + ",y = " + Double.parseDouble(intent.getStringExtra("lat"));
                LogUtil.e(lonLat);

                lon = Double.parseDouble(intent.getStringExtra("lon"));
                lat = Double.parseDouble(intent.getStringExtra("lat"));
                wx = Integer.parseInt(intent.getStringExtra("wx"));
                jd = Double.parseDouble(intent.getStringExtra("jd"));
                hb = Double.parseDouble(intent.getStringExtra("hb"));
                // A missing time falls back to 0 milliseconds before formatting.
                time = DateFormatUtil.getCurTimeString(intent.getLongExtra("time", 0));
                br = Double.parseDouble(intent.getStringExtra("br"));
                sd = Double.parseDouble(intent.getStringExtra("sd"));
                lx = Integer.parseInt(intent.getStringExtra("lx"));
                dz = intent.getStringExtra("dz");
                gas = Integer.parseInt(intent.getStringExtra("gas"));


                // These locals shadow the fields with the same parsed values and are used only for
                // display.
                double lon = Double.parseDouble(intent.getStringExtra("lon"));
                double lat = Double.parseDouble(intent.getStringExtra("lat"));
                // Rounds to four decimals for display; for example, 120.123456 becomes "120.1235".
                DecimalFormat decimalFormat = new DecimalFormat("0.0000");

                String y = decimalFormat.format(new BigDecimal(lat));
                String x = decimalFormat.format(new BigDecimal(lon));

                jingdu.setText("经度：" + x);
                weidu.setText("纬度：" + y);
                weixing.setText("卫星数：" + intent.getStringExtra("wx"));
                jingquedu.setText("精度：" + intent.getStringExtra("jd"));
                haiba.setText("海拔：" + intent.getStringExtra("hb"));
                // The broadcast address is shown as the hint, so an empty field falls back to it
                // when the grid callback launches.
                dizhi_et.setHint(intent.getStringExtra("dz"));
                shijian.setText("时间：" + DateFormatUtil.getMCurTimeString(intent.getLongExtra("time", 0)));

                // Replaces the ranger-type icon chosen in initMap.
                mLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.renyuan));
                // Treats the broadcast coordinates as WGS-84 and converts them to GCJ-02 for AMap;
                // LatLng takes latitude first.
                mLocationMarker.position(ConvertorUtil.gps84_To_Gcj02(new LatLng(Double.parseDouble(intent.getStringExtra("lat")), Double.parseDouble(intent.getStringExtra("lon")))));


                // Centres the map on the marker and keeps the zoom of 15 set in initMap.
                aMap.moveCamera(CameraUpdateFactory
                        .changeLatLng(mLocationMarker.getPosition()));

                aMap.addMarker(mLocationMarker);

                // Dismisses only when the last entry of MyApplication's activity list is a
                // YichangSBActivity; an empty list would make get(-1) throw.
                if (MyApplication.sInstance.getActivityList().get(MyApplication.sInstance.getActivityList().size() - 1) instanceof YichangSBActivity) {
                    DialogUitl.disMiss();
                }

                // Set last, after the views and the marker are updated.
                inited = true;
            }
        }
    };


    private void initMap(Bundle savedInstanceState) {
        // Must come before getMap, and it passes on the bundle that onSaveInstanceState filled.
        mapView.onCreate(savedInstanceState);


        aMap = mapView.getMap();
        //卫星地图模式aMap是地图控制器对象。

        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        // The zoom stays at 15 because the receiver later moves only the centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // If there is no login user or no userinfo, no icon is set here; type 1, type 2 and every
        // other type each get their own icon.
        mLocationMarker = new MarkerOptions();
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            if (MyApplication.getLoginUser().getUserinfo().getForestRangerType() == 1) {
                mLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tianbao_min));
            } else if (MyApplication.getLoginUser().getUserinfo().getForestRangerType() == 2) {
                mLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ecology_min));
            } else {
                mLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.oneself_min));
            }
        }
    }


    /**
     * Registers the location receiver as not exported, so only broadcasts from inside this app
     * reach it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册广播
        ContextCompat.registerReceiver(this, locationReceiver, new IntentFilter("app_location_action"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // MapView needs each host lifecycle call forwarded to it.
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves map state into the same bundle that initMap later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void setTitle(String name) {
        super.setTitle(name);
    }

    @Override
    public void backClick(View view) {
        super.backClick(view);
    }

    /**
     * Unregisters the location receiver that onResume registered, then destroys the map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //注销广播
        unregisterReceiver(locationReceiver);

        mapView.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id bound in YichangSBActivity_ViewBinding.
        return R.layout.activity_yichang_sb;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Starts ZhengchangSBActivity with no extras, unlike the grid callback, which passes the whole
     * fix.
     */
    void gridclick(View view) {
        startActivity(new Intent(this, ZhengchangSBActivity.class));
    }

}
