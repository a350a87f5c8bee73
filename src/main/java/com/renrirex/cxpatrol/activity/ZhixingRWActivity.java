/*
 * Runs the screen for carrying out one task: it reads the task id and area from the launching
 * intent, shows a satellite map that follows location broadcasts, collects compressed camera
 * photos plus an optional recorded video, and uploads them with a typed report through
 * HttpUtil.zhixing_renwu. Photos flow from ChooseImgFragment through Luban compression into the
 * parallel lists data and files that back the grid adapter, while the video path arrives later
 * through onNewIntent. Confirming checks, in order, that the latest position lies inside the task
 * area, that at least one photo exists and that the report text is non-empty. Two broadcast
 * receivers and a network observer keep the position and the online flag current.
 */
package com.renrirex.cxpatrol.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lhave.uiarch.decorator.GridSpacingItemDecoration;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.PingjiaIMGAdapter;
import com.renrirex.cxpatrol.callback.CommonCallback;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.fragment.ChooseImgFragment;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.ConvertorUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.DpUtil;
import com.renrirex.cxpatrol.utils.GisUtils;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.Recorder;
import com.renrirex.cxpatrol.utils.ShiPingUtils;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.utils.network.NetType;
import com.renrirex.cxpatrol.utils.network.NetworkManager;
import com.renrirex.cxpatrol.utils.network.annotation.NetWork;
import com.renrirex.cxpatrol.utils.network.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the adapter's listener so the grid's upload tile opens the camera and photo tiles
 * offer deletion.
 */
public class ZhixingRWActivity extends LcsActivity implements PingjiaIMGAdapter.OnAddIMGClickListner {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhixing_rw;
    }

    @BindView(R.id.img_list)
    RecyclerView img_list;

    @BindView(R.id.mapview)
    MapView mapView;

    @BindView(R.id.paishe)
    TextView paishe;

    @BindView(R.id.fujianliebiao)
    LinearLayout fujianliebiao;

    @BindView(R.id.shipinfujian)
    RelativeLayout shipin;

    @BindView(R.id.yinpinfujian)
    RelativeLayout yinpin;

    @BindView(R.id.confirm)
    TextView confirm;

    @BindView(R.id.miaoshu_et)
    EditText miaoshu;

    @BindView(R.id.shanchu_shipin)
    ImageView shanchu_shipin;

    PingjiaIMGAdapter adapter;
    ChooseImgFragment imgFragment;
    /**
     * Adapter items: index 0 holds the upload-tile placeholder and each later entry is a
     * compressed photo path, so data stays one entry longer than files.
     */
    List<String> data;
    /**
     * Compressed photo files in the order they were added; this list, not data, is what the upload
     * sends.
     */
    List<File> files;
    Recorder instance;

    /**
     * Latest position from the location broadcast, sent as strings with the upload; lon and lat
     * stay 0.0 until the first broadcast arrives, so a confirm before then sends "0.0" for both.
     */
    double lon;
    double lat;
    int wx;
    double jd;
    double hb;
    String time;
    double br;
    double sd;
    int lx;
    String dz;

    /**
     * Point tested against the task area on confirm: it starts as the converted stored fix and is
     * replaced by each location broadcast's lat and lon.
     */
    LatLng mLatLng;
    MarkerOptions mLocationMarker;
    AMap aMap;
    ArrayList<String> wkts;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // Registers this activity with NetworkManager for the @NetWork method below; paired with
        // unRegisterObserver in onDestroy.
        NetworkManager.getInstance().registerObserver(this);
        // Seeds the online flag, so the first connected callback shows the restore toast only if
        // the device started offline.
        isConnection = NetworkUtils.isAvailable();
        // If an extra is absent, getStringExtra returns null and replaces the empty-string default
        // of id or wkt.
        id = getIntent().getStringExtra("id");
        wkt = getIntent().getStringExtra("wkt");

        // Converts the stored GCJ-02 fix to WGS-84; gps[0] is latitude and gps[1] is longitude.
        // mLatLng therefore holds WGS-84 and is converted back before it reaches the map.
        // MyApplication.nowLocation must be non-null here.
        double[] gps = ConvertorUtil.gcj02_To_Gps84( MyApplication.nowLocation.getLatitude(), MyApplication.nowLocation.getLongitude());

        LogUtil.e("location", "" + gps[0] + "," + gps[1]);

        mLatLng = new LatLng(gps[0], gps[1]);

        // MapView needs the host's lifecycle calls forwarded; this call pairs with the ones in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();

        //卫星地图
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        aMap.getUiSettings().setZoomControlsEnabled(false);
        mLocationMarker = new MarkerOptions();
        wkts = new ArrayList();
        wkts.add(wkt);
        // Picks the marker icon from the user type: 0 uses forestRangerType 1 or 2 for their own
        // icons and any other value for a default ranger icon, 1 falls through to share 2's icon,
        // and 3 or any unlisted type keeps the default marker icon.
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            switch (MyApplication.getLoginUser().getUserinfo().getUserTypeId()) {
                // 护林员
                case 0:
                    if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                        if (MyApplication.getLoginUser().getUserinfo().getForestRangerType() == 1) {
                            mLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tianbao_min));
                        } else if (MyApplication.getLoginUser().getUserinfo().getForestRangerType() == 2) {
                            mLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ecology_min));
                        } else {
                            mLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.oneself_min));
                        }
                    }
                    break;
                case 1:
                    // 管理员
                case 2:
                    mLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.admin_min));
                    break;
                case 3:
                    break;
            }
        }

        data = new ArrayList<>();
        files = new ArrayList<>();

        // Placeholder for the upload tile at position 0, the reason for the index offset in
        // editnow.
        data.add("上传");
        instance = Recorder.getInstance(this);
        adapter = new PingjiaIMGAdapter(this, data, this);
        imgFragment = new ChooseImgFragment();
        // Each camera photo is compressed before it is listed; only a successful compression adds
        // it, so a failure leaves both lists unchanged and asks the user to retake.
        imgFragment.setOnCompleted(new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                try {
                    LogUtil.e(file.getCanonicalPath());
                    Log.e("图片大小", "压缩前： " + file.length());
                    Luban.with(ZhixingRWActivity.this)
                            .load(file)
                            .ignoreBy(1000)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    LogUtil.e("开始压缩");
                                }

                                @Override
                                public void onSuccess(File file) {
                                    try {
                                        LogUtil.e("压缩成功");
                                        Log.e("图片大小", "压缩后： " + file.length());
                                        // Adds to data and files together so the one-entry offset
                                        // between them holds; setData refreshes the grid.
                                        data.add(file.getCanonicalPath());
                                        files.add(file);
                                        adapter.setData(data);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.e("压缩失败");
                                    ToastUtil.show("图片压缩失败，请重新拍摄");
                                }
                            }).launch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Added without a container, so the fragment places no view here and is reached only
        // through onUpClick to open the camera.
        getSupportFragmentManager().beginTransaction().add(imgFragment, "ChooseImgFragment").commit();

        // Three columns; the decoration takes the same count so its 10 dp spacing, converted to
        // px, lines up with the grid.
        img_list.setLayoutManager(new GridLayoutManager(this, 3));
        img_list.addItemDecoration(new GridSpacingItemDecoration(3, DpUtil.dp2px(10), true));
        img_list.setAdapter(adapter);

        // Clearing shipinpath is what drops the video from the next upload; the attachment list
        // itself stays visible.
        shanchu_shipin.setOnClickListener(view -> {
            DialogUitl.showSimpleDialog(mContext, "确认删除视频？", () -> {
                shipinpath = "";
                shipin.setVisibility(View.GONE);
            });
        });
        // Starts recording with this class as the target; initIntentData later reads the video
        // path from a new intent's video_uri extra.
        paishe.setOnClickListener(view -> {
            ShiPingUtils.startRecording(ZhixingRWActivity.this, ZhixingRWActivity.class);
        });
        yinpin.setOnClickListener(view -> {

        });
        // The checks run in this order and stop at the first failure, each with its own toast; for
        // example, a point outside the area is reported even when no photo was taken.
        confirm.setOnClickListener(view -> {
            if (!GisUtils.getIsContains(wkt,mLatLng.latitude,mLatLng.longitude)){
                ToastUtil.show("执行人必须在任务区域内执行任务");
                return;
            }
            if (files.size()<1){
                ToastUtil.show("执行任务至少需要拍摄一张照片");
                return;
            }
            if (StringUtils.isEmpty(miaoshu.getText().toString())){
                ToastUtil.show("请填写汇报内容");
                return;
            }
            // The video goes with this upload alone, so another tap does not add it again.
            List<File> upload = new ArrayList<>(files);
            if (!StringUtils.isEmpty(shipinpath)){
                upload.add(new File(shipinpath));
            }
            DialogUitl.showLoadingDialog(mContext, "请稍候");
            if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                // The report carries the logged-in user's phone number, and its time comes from
                // the moment of tapping, not from the last fix.
                HttpUtil.zhixing_renwu(miaoshu.getText().toString(),id, "" + lon, "" + lat, DateFormatUtil.getCCurTimeString(System.currentTimeMillis()), MyApplication.getLoginUser().getUserinfo().getPhone(), upload, new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String json) throws JSONException {
                        DialogUitl.disMiss();
                        ToastUtil.show(msg);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Task id and area, read from the launching intent in main; wkt is the area string that
     * GisUtils.getIsContains tests on confirm.
     */
    String id = "";
    String wkt = "";

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.e("new intent");
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this new intent, which initIntentData reads; without
        // it the old launch intent would be read again.
        setIntent(intent);
        initIntentData();
    }

    /**
     * Path of the recorded video; while it is empty, confirm appends no video.
     */
    String shipinpath = "";

    void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String uri = intent.getStringExtra("video_uri");
            // Stored even when the extra is missing, so a new intent without video_uri replaces
            // any earlier video path.
            shipinpath = intent.getStringExtra("video_uri");
            // The video tile is shown and wired up only when a path arrived; tapping it plays that
            // path.
            if (!TextUtils.isEmpty(uri)) {
                intent.removeExtra("video_screenshot");
                fujianliebiao.setVisibility(View.VISIBLE);
                shipin.setVisibility(View.VISIBLE);
                shipin.setOnClickListener(view -> {
                    ShiPingUtils.startVideoPlayerActivity(ZhixingRWActivity.this, uri);
                });
            }
        }
    }


    @Override
    public void editnow(int position) {
        // position counts the upload tile, so the photo's file is at position - 1. Every row is
        // rebound, so the other tiles' positions stay current.
        DialogUitl.showStringArrayDialog(this, new String[]{"删除",}, (text, which) -> {
            if (imgFragment != null) {
                data.remove(position);
                files.remove(position - 1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void editnow(String path) {
    }

    @Override
    public void onUpClick() {
        // Called when the upload tile is tapped; the fragment added in main opens the camera and
        // reports the photo through setOnCompleted.
        imgFragment.forwardCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered as not exported, so broadcasts from other apps do not reach them; each resume
        // also shows a locating dialog that the next location broadcast dismisses.
        ContextCompat.registerReceiver(this, netReceiver, new IntentFilter("net_status"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(this, locationReceiver, new IntentFilter("app_location_action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        DialogUitl.loadingDialog(mContext, "正在定位，请稍候");
        mapView.onResume();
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers registered in onResume and the NetworkManager observer
        // registered in main.
        unregisterReceiver(netReceiver);
        unregisterReceiver(locationReceiver);
        NetworkManager.getInstance().unRegisterObserver(this);

        mapView.onDestroy();
    }

    /**
     * Reads the fix from string extras: every key passed to Double.parseDouble or Integer.parseInt
     * must be present and numeric, or the parse throws.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("定位服務:x = " + Double.parseDouble(intent.getStringExtra("lon")) + ",y = " + Double.parseDouble(intent.getStringExtra("lat")));
            LogUtil.e("城市编码：" + intent.getStringExtra("cc"));
            LogUtil.e(intent.getDoubleExtra("alon", 0) + "," + intent.getDoubleExtra("alat", 0));

            lon = Double.parseDouble(intent.getStringExtra("lon"));
            lat = Double.parseDouble(intent.getStringExtra("lat"));
            wx = Integer.parseInt(intent.getStringExtra("wx"));
            jd = Double.parseDouble(intent.getStringExtra("jd"));
            hb = Double.parseDouble(intent.getStringExtra("hb"));
            // Reads the fix time from a long extra; a missing one falls back to 0.
            time = DateFormatUtil.getCurTimeString(intent.getLongExtra("time", 0));
            br = Double.parseDouble(intent.getStringExtra("br"));
            sd = Double.parseDouble(intent.getStringExtra("sd"));
            lx = Integer.parseInt(intent.getStringExtra("lx"));
            dz = intent.getStringExtra("dz");

            mLatLng = new LatLng(Double.parseDouble(intent.getStringExtra("lat")), Double.parseDouble(intent.getStringExtra("lon")));

            mLocationMarker.position(mLatLng);

            // The loading dialog closes only when this activity is the last entry of the app's
            // activity list, so a dialog shown by a screen on top of it is left alone.
            if (MyApplication.sInstance.getActivityList().get(MyApplication.sInstance.getActivityList().size() - 1) instanceof ZhixingRWActivity) {
                DialogUitl.disMiss();
            }

            // The new point goes through gps84_To_Gcj02 before it moves the camera, and the zoom
            // is set back to 15 after the move.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(ConvertorUtil.gps84_To_Gcj02(mLatLng)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
    };
    private boolean isConnection = false;

    /**
     * Status 0 means offline, 1 Wi-Fi and 2 mobile, and other values change nothing; the restore
     * toast appears only on a change from offline, so repeated connected broadcasts toast once.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("status", 0) == 0) {
                LogUtil.e("无网络");
                ToastUtil.show("检测到网络连接断开，进入离线模式，上报信息将保存在本地");
                isConnection = false;
            } else if (intent.getIntExtra("status", 0) == 1) {
                LogUtil.e("wifi网络已连接");
                if (isConnection == false) {
                    ToastUtil.show("网络正常，恢复在线模式");
                }
                isConnection = true;
            } else if (intent.getIntExtra("status", 0) == 2) {
                LogUtil.e("移动网络已连接");
                if (isConnection == false) {
                    ToastUtil.show("网络正常，恢复在线模式");
                }
                isConnection = true;
            }
        }
    };

    /**
     * AUTO通知网络类型变化回调
     * 在非主线程执行，操作UI线程需要使用runOnUiThread或者Handler,其他线程也适用
     */
    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        // Each branch hops to the UI thread before touching isConnection or showing a toast; WIFI
        // and the CMNET/CMWAP pair both count as online, and NetType values not listed are
        // ignored.
        switch (netType) {
            case WIFI:
                Log.e("network>>>", "wifi");
                runOnUiThread(() -> {
                    LogUtil.e("wifi网络已连接");
                    if (isConnection == false) {
                        ToastUtil.show("网络正常，恢复在线模式");
                    }
                    isConnection = true;
                });
                break;

            case CMNET:
            case CMWAP:
                Log.e("network>>>", "4G");
                runOnUiThread(() -> {
                    LogUtil.e("移动网络已连接");
                    if (isConnection == false) {
                        ToastUtil.show("网络正常，恢复在线模式");
                    }
                    isConnection = true;
                });
                break;

            case NONE:
                Log.e("network>>>", "无网络");
                runOnUiThread(() -> {
                    LogUtil.e("无网络");
                    ToastUtil.show("检测到网络连接断开，进入离线模式，上报信息将保存在本地");
                    isConnection = false;
                });
                break;
        }
    }
}
