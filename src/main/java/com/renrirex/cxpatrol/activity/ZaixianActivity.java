/*
 * Shows a satellite map centred on the device's current position with the user's own marker, then
 * loads the online staff of the login user's area and adds a marker for each other person.
 * Positions from MyApplication.nowLocation go from gcj02 to WGS84 and back to gcj02, and server
 * positions go from WGS84 to gcj02, because the map draws in gcj02. Tapping a staff marker opens
 * an info window built from the marker's title. Its phone button checks that person's online
 * status, sends an invitation and then opens VideoChatViewtoActivity with the same generated id as
 * the channel. MapView needs the activity's lifecycle calls, so each one is passed on to it.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.SendMSGBean;
import com.renrirex.cxpatrol.bean.ZaixianBean;
import com.renrirex.cxpatrol.bean.ZaixianStatusBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.ConvertorUtil;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.util.List;
import java.util.UUID;

public class ZaixianActivity extends LcsActivity {

    @BindView(R.id.mapview)
    MapView mapView;
    /**
     * Map controller taken from mapView in main; onResume, the click handlers and the network
     * callbacks all use it.
     */
    AMap aMap;
    /**
     * Options for the user's own marker, shared by main, onResume and both buttons; its position
     * is rewritten on each recentre and reused when the map is cleared and redrawn.
     */
    MarkerOptions markerOption;
    @BindView(R.id.dingwei_btn)
    ImageView dingwei_btn;
    @BindView(R.id.tongxunlu_icon)
    ImageView tongxunlu_iv;

    String[] arr={"cxbhqjx"};

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // MapView has to receive onCreate before getMap is called, and the rest of the lifecycle
        // is forwarded in the overrides below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE); // 设置卫星地图模式，aMap是地图控制器对象。
        CameraUpdate cu= CameraUpdateFactory.zoomTo(15);
        aMap.moveCamera(cu);
        UiSettings settings=aMap.getUiSettings();
        settings.setLogoBottomMargin(-50);
        // Zoom buttons are hidden, so zoom is set only in code through zoomTo.
        settings.setZoomControlsEnabled(false);

        markerOption=new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.oneself_min));
        if (MyApplication.nowLocation!=null){
            // The position goes to WGS84 and back to gcj02, the same system the staff markers end
            // up in, so both kinds of marker share one coordinate system.
            double [] gps= ConvertorUtil.gcj02_To_Gps84(MyApplication.nowLocation.getLatitude(),MyApplication.nowLocation.getLongitude());
            markerOption.position(ConvertorUtil.gps84_To_Gcj02(new LatLng(gps[0], gps[1])));
            aMap.addMarker(markerOption);

            // Centring and then zooming to 18 overrides the zoom of 15 set above.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(markerOption.getPosition()));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            // Returning false keeps the map's default marker handling, so tapping a marker still
            // opens its info window.
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });

            // The locate button is wired only when a fix existed at startup; it reads nowLocation
            // again on each click, so it centres on the latest fix.
            dingwei_btn.setOnClickListener(view->{
                double [] cordinate=ConvertorUtil.gcj02_To_Gps84(MyApplication.nowLocation.getLatitude(),MyApplication.nowLocation.getLongitude());
                LogUtil.e("location", cordinate[0]+","+cordinate[1]);
                markerOption.position(ConvertorUtil.gps84_To_Gcj02(new LatLng(cordinate[0], cordinate[1])));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(markerOption.getPosition()));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            });
        }else {
            // Without a fix the own marker and the locate button are skipped, but the staff
            // markers can still load.
            ToastUtil.show("当前定位失败，请稍候再试");
        }

        tongxunlu_iv.setVisibility(View.VISIBLE);
        // clear removes every marker, including the user's own, so the own marker is added back
        // from markerOption before the staff list is reloaded.
        tongxunlu_iv.setOnClickListener(view->{
            aMap.clear();
            aMap.addMarker(markerOption);
            initData();
        });

        // With a "lat" extra the staff are not loaded on entry and appear only after the refresh
        // button is pressed.
        if (getIntent().getStringExtra("lat")==null){
            initData();
        }


        setTitle("在线人员");

    }

    /**
     * 初始化数据，在地图中显示在线人
     */
    private void initData(){
        // With no login user or no user info, no request is sent and the map shows only the own
        // marker.
        if (MyApplication.getLoginUser()==null)
            return;
        if (MyApplication.getLoginUser().getUserinfo()==null)
            return;
        //巡查员区域编码
        String areacode=MyApplication.getLoginUser().getUserinfo().getAreaCode();
        // The login user's area code decides which staff the server returns.
        HttpUtil.get_zaixian(areacode, new JsonCallback() {
            @Override
            public void onSuccess(int code, String message, String data) throws JSONException {
                // The response can arrive after the activity is gone; in that case it is dropped
                // so nothing is drawn on a destroyed map.
                if (!isDestroyed()){
                    // data holds a JSON array, and each element becomes one ZaixianBean and at
                    // most one marker.
                    List<ZaixianBean> list=JSON.parseArray(data,ZaixianBean.class);
                    for (int i=0;i<list.size();i++){
                        ZaixianBean bean=list.get(i);
                        //过滤本人，不添加到地图上
                        if (MyApplication.getLoginUser()==null)
                            continue;
                        if (MyApplication.getLoginUser().getUserinfo()==null)
                            continue;
                        // Entries whose phone matches the login user's phone are skipped, so the
                        // user is not shown twice.
                        if (bean.getPhone().equals(MyApplication.getLoginUser().getUserinfo().getPhone()))
                            continue;
                        MarkerOptions options=new MarkerOptions();
                        // render splits this title on ":", so "A:123:B" gives name "A", phone
                        // "123" and area "B"; a colon inside any field would shift these parts.
                        options.title(bean.getRealname()+":"+bean.getPhone()+":"+bean.getAreaName());//合并标题、电话、区域，便于弹出框页面化直接取用
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ecology_min));
                        //对地图上标记的坐标进行坐标系转换（地图使用的是gcj02坐标）
                        options.position(ConvertorUtil.gps84_To_Gcj02(new LatLng(bean.getLatitude(),bean.getLongitude())));
                        // A new adapter is built for each entry, and setInfoWindowAdapter below
                        // replaces the previous one.
                        AMap.InfoWindowAdapter infoWindowAdapter=new AMap.InfoWindowAdapter() {
                            View infoWindow = null;


                            @Override
                            public View getInfoWindow(Marker marker) {
                                // Returning null keeps the map's default window frame and fills it
                                // through getInfoContents.
                                return null;
                            }

                            @Override
                            public View getInfoContents(Marker marker) {
                                // The layout is inflated once per adapter and reused; render
                                // rewrites its texts and its click listener each time a window
                                // opens.
                                if(infoWindow == null){
                                    infoWindow = LayoutInflater.from(ZaixianActivity.this).inflate(
                                            R.layout.d_item_infowindow, null);
                                }
                                render(marker, infoWindow);
                                return infoWindow;
                            }
                            public void render(Marker marker, View view){
                                String []s=marker.getTitle().split(":");
                                ((TextView)view.findViewById(R.id.name)).setText(s[0]);
                                ((TextView)view.findViewById(R.id.dianhua)).setText("电话："+s[1]);
                                ((TextView)view.findViewById(R.id.quyu)).setText("区域："+s[2]);
                                // The listener is set again on every render, so the captured s
                                // always belongs to the marker whose window is open.
                                view.findViewById(R.id.dianhua_iv).setOnClickListener(view1 -> {
                                    // The same id goes with the invitation and becomes the
                                    // "pindao" channel, so the invitation and the video call share
                                    // one channel name. The phone is the one of this window's
                                    // marker (s[1]): the map keeps only the last adapter.
                                    UUID uuid = UUID.randomUUID();
                                    //在线状态检测
                                    HttpUtil.get_zaixian_status(s[1], new JsonCallback() {
                                        @Override
                                        public void onSuccess(int code, String message, String data) throws JSONException {
                                            ZaixianStatusBean statusBean= JSON.parseObject(data,ZaixianStatusBean.class);
                                            // Only status 1 leads to an invitation; any other
                                            // status shows the offline toast.
                                            if (data!=null&&statusBean.getStatus()==1){
                                                // The invitation carries the inviter's real name,
                                                // the callee's phone and the shared id.
                                                HttpUtil.send("邀请人："+MyApplication.getLoginUser().getUserinfo().getRealname(), s[1], uuid.toString(), new JsonCallback() {
                                                    @Override
                                                    public void onSuccess(int code, String message, String data) throws JSONException {
                                                        LogUtil.e("发送成功");
                                                        // The id returned for the sent message goes to the
                                                        // video screen as "msgid".
                                                        SendMSGBean msgBean=JSON.parseObject(data,SendMSGBean.class);
                                                        Intent intent = new Intent(mContext,
                                                                VideoChatViewtoActivity.class);
                                                        intent.putExtra("pindao", uuid.toString());
                                                        intent.putExtra("appid", "YOUR_VIDEO_APP_ID");
                                                        intent.putExtra("msgid",msgBean.getId());
                                                        LogUtil.e("phone2="+s[1]);
                                                        intent.putExtra("receiver",s[1]);
                                                        startActivity(intent);
                                                    }
                                                });
                                            }else {
                                                // Nothing is sent, and the user is asked to refresh
                                                // the list.
                                                ToastUtil.show("对方已离线，请刷新数据");
                                            }
                                        }
                                    });

                                });

                            }
                        };
                        aMap.setInfoWindowAdapter(infoWindowAdapter);
                        aMap.addMarker(options);
                    }
                }
            }
        });


    }


    /**
     * The override only calls the parent, so the back behaviour is LcsActivity's.
     */
    @Override
    public void backClick(View view) {
        super.backClick(view);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_zaixian;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each return to the screen the camera recentres on the latest fix; markerOption is set
        // in main, so main has run by this point.
        if (MyApplication.nowLocation!=null) {
            double [] gps= ConvertorUtil.gcj02_To_Gps84(MyApplication.nowLocation.getLatitude(),MyApplication.nowLocation.getLongitude());
            LogUtil.e("location", gps[0]+","+gps[1]);
            markerOption.position(ConvertorUtil.gps84_To_Gcj02(new LatLng(gps[0], gps[1])));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(markerOption.getPosition()));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        }

        // The map is resumed after the camera moves, matching the onPause forwarding below.
        mapView.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding onDestroy lets MapView release the map's resources together with the
        // activity.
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
        // MapView saves its own state into outState, which main then hands back through
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
    }
}
