/*
 * Draws one patrol's track as a red line on a satellite AMap and shows its distance label and
 * point count. The constructor stores its arguments and calls initView, which binds the views,
 * creates the map with the saved state, centres it and calls initData. Offline, the label and
 * points come from objects held by MyApplication; online, the distance passed in is formatted and
 * the points are fetched for the logged-in user and the patrol id. Both paths end in dealData,
 * which fills the labels and draws the line. The host must forward its lifecycle calls to the
 * public onResume, onPause, onDestroy and onSaveInstanceState methods.
 */
package com.renrirex.cxpatrol.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.base.PageStyleFragment;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.bean.OffLineTrackBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.request.TrackPoint;
import com.renrirex.cxpatrol.utils.ConvertorUtil;
import com.renrirex.cxpatrol.utils.GisUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportTrajectoryPager extends PageStyleFragment {


    Context mContext;
    boolean mIsOffLine;
    Bundle mSavedInstanceState;
    String mPatrolId;//巡检id
    List<TrackPoint> trackPoints = new ArrayList<>();
    String mDistance;//巡检距离
    MapView page_report_map;
    AMap aMap;
    OffLineTrackBean offLineTrackBean;
    ImageView page_report_location;
    List<LatLng> geoPointList;
    TextView page_report_count;
    TextView page_report_distance;
    /**
     * @param context
     * @param isOffLine      是否为离线
     * @param savedInstanceState
     */
    public ReportTrajectoryPager(Context context, boolean isOffLine,String patrolId,String distance,Bundle savedInstanceState) {
        // The fields are set before initView, since initView and initData read the saved state,
        // mode, patrol id and distance.
        super(context);
        mContext = context;
        mIsOffLine = isOffLine;
        this.mPatrolId=patrolId;
        this.mDistance=distance;
        this.mSavedInstanceState = savedInstanceState;
        initView();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pager_report_trajectory, this,true);
        page_report_map=findViewById(R.id.page_report_map);
        aMap=page_report_map.getMap();
        page_report_location=findViewById(R.id.page_report_location);
        page_report_distance=findViewById(R.id.page_report_distance);
        page_report_count=findViewById(R.id.page_report_count);
        // Re-centres on the first track point; it does nothing until dealData has built
        // geoPointList from at least one point.
        page_report_location.setOnClickListener(v->{
            if (geoPointList!=null&&geoPointList.size()>0){
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(geoPointList.get(0)));
            }
        });
        // MapView needs onCreate with the saved state before the map is configured; the other
        // lifecycle calls are forwarded by the methods at the end.
        page_report_map.onCreate(mSavedInstanceState);
        aMap=page_report_map.getMap();
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        // The camera starts at the current location when one is known, and the zoom is then set to
        // 15 in either case.
        if (MyApplication.nowLocation!=null){
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(MyApplication.nowLocation.getLatitude(),MyApplication.nowLocation.getLongitude())));
        }
        aMap.moveCamera( CameraUpdateFactory.zoomTo(15) );
        aMap.getUiSettings().setLogoBottomMargin(-50);  //去除高德地图logo
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放控件

        initData();
    }

    @Override
    public String Title() {
        return "巡护轨迹";
    }

    @Override
    public void initData() {

        if (mIsOffLine){

            offLineTrackBean = MyApplication.getOffTrackBean(mPatrolId);
            // Without a stored track bean, the method returns before dealData, so the labels and
            // the map stay empty.
            if (offLineTrackBean == null) {
                return;
            }
            // In offline mode, the distance label shows the bean's time value.
            mDistance = offLineTrackBean.getTime();
            if (MyApplication.get_Offline_Kaiguanlist()!=null&&MyApplication.get_Offline_Kaiguanlist().size()>0){
                List<KaiguanBean>list=MyApplication.get_Offline_Kaiguanlist();

                // Points come from the offline patrol whose id equals mPatrolId; if several match,
                // the last one wins.
                for (int i = 0; i <list.size() ; i++) {
                    if (list.get(i).getId().equals(mPatrolId)){
                        trackPoints=(JSON.parseArray(list.get(i).getTrack(),TrackPoint.class));
                    }
                }

            }

            dealData();



        }else {
            // A null distance yields a zero label instead of calling the formatter.
            if (mDistance != null) {
                mDistance = "巡护距离：" + GisUtils.dealDistance(mDistance);
            } else {
                mDistance = "巡护距离：0m";
            }


            // No request is sent without a logged-in user that has user info, and then dealData
            // never runs.
            if (MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null){
                HttpUtil.getTrajectoryListForPatrolId(MyApplication.getLoginUser().getUserinfo().getId(), mPatrolId, new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        // An empty response body means no points; any other body is parsed by Gson
                        // into a TrackPoint list.
                        if ("".equals(data)){
                            trackPoints = new ArrayList<>();
                        }else {
                            trackPoints = GsonUtils.getGson().fromJson(data, new TypeToken<List<TrackPoint>>() {}.getType());
                        }
                        dealData();
                    }
                });
            }





        }
    }

    private void dealData() {
        // Labels are set before the empty check, so a track with no points still shows its
        // distance and a count of 0.
        page_report_distance.setText(mDistance);
        page_report_count.setText("巡护点数: " + trackPoints.size() + " 个");
        if (trackPoints.size() < 1) {
            return;
        }
        geoPointList = new ArrayList<LatLng>();
        // Each point is passed through ConvertorUtil.gps84_To_Gcj02 before drawing. Example: three
        // track points give a three-vertex polyline, a count of 3 and the camera on the first
        // point.
        for (TrackPoint track : trackPoints){
            LatLng pointGps=new LatLng(track.getLatitude(),track.getLongitude());//gps
            LatLng point = ConvertorUtil.gps84_To_Gcj02(pointGps);//gcj02
            geoPointList.add(point);
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.RED);
        polylineOptions.setPoints(geoPointList);
        polylineOptions.width(10f);
        aMap.addPolyline(polylineOptions);

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(geoPointList.get(0)));

    }

    @Override
    public void initda() {

    }

    public void onResume() {

        page_report_map.onResume();
    }

    public void onDestroy() {

        page_report_map.onDestroy();
    }

    public void onPause() {

        page_report_map.onPause();

    }

    public void onSaveInstanceState(Bundle outState) {

        page_report_map.onSaveInstanceState(outState);

    }



}
