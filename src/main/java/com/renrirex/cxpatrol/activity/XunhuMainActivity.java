/*
 * Runs the patrol home screen: an AMap map with the user's marker, weather and boundary lines,
 * plus the controls to start, time, stop and upload a patrol and to send an SOS. Location fixes
 * arrive as "app_location_action" broadcasts into shared fields (lat, lon, jd, hb and the rest),
 * and those fields feed the report screens, the SOS request and the map marker. A patrol starts in
 * startTrace, which stores a KaiguanBean and a TrackStatusBean, starts XunchaService and
 * TrackService, and posts the mCounter tick. Each "track_msg" broadcast redraws the line from the
 * "track" preference through drawTrackLine, and the stop dialog either uploads the patrol or
 * queues it for uploadOfflineData and reportAbnormal. Online and offline modes are tracked in
 * isConnection. The network observer, the signal-strength listener and onResume move it, and
 * setonlineClick or setofflineClick swaps every button listener to match.
 */
package com.renrirex.cxpatrol.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.bean.OffLineTrackBean;
import com.renrirex.cxpatrol.bean.RequestBean;
import com.renrirex.cxpatrol.bean.TianqiBean;
import com.renrirex.cxpatrol.bean.TrackStatusBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.fragment.AreaDialogFragment;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.model.ShangbaoType;
import com.renrirex.cxpatrol.model.request.TrackPoint;
import com.renrirex.cxpatrol.server.TrackService;
import com.renrirex.cxpatrol.server.XunchaService;
import com.renrirex.cxpatrol.utils.ConvertorUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.IgnoreBatteryUtils;
import com.renrirex.cxpatrol.utils.LocationHelper;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.MyMapUtils;
import com.renrirex.cxpatrol.utils.MyPermissionCheckUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.utils.WeatherUtils;
import com.renrirex.cxpatrol.utils.mapUtil;
import com.renrirex.cxpatrol.utils.network.NetType;
import com.renrirex.cxpatrol.utils.network.NetworkManager;
import com.renrirex.cxpatrol.utils.network.annotation.NetWork;
import com.renrirex.cxpatrol.utils.network.utils.NetUtils;
import com.renrirex.cxpatrol.utils.network.utils.NetworkUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class XunhuMainActivity extends LcsActivity {
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    AMap aMap;
    /**
     * br, hb, jd, lx, wx, sd, dz and gas are copied from the extras of the same names by
     * locationReceiver. They are passed unchanged to the normal-report screen and to the SOS
     * request.
     */
    double br;
    /**
     * Area code sent to the weather request. main sets it from the current AMap location's ad
     * code, or to the fixed "530102" when there is no location yet.
     */
    String cc;
    double hb;
    double jd;
    int lx;
    /**
     * Passed unchanged as the last paging argument of every HttpUtil.up_report call in
     * reportAbnormal.
     */
    int page = 1;
    /**
     * Battery percentage text, such as "45%", written by powerReceiver and sent with the SOS
     * request. It stays null until the first battery broadcast.
     */
    String power;
    /**
     * Area lists taken from the login user in main and shown by AreaDialogFragment from the
     * zerenqu button. They stay null when no user is logged in.
     */
    ArrayList<LoginModel.MapStBean> stlist;
    ArrayList<LoginModel.MapTbBean> tblist;
    /**
     * Formatted time of the latest location broadcast. It is sent with normal reports and SOS, and
     * startTrace matches it against the stored switch's start time.
     */
    String time;
    int wx;
    @BindView(R.id.kaiguan_btn)
    ImageView kaiguan;//开关
    @BindView(R.id.menu_iv)
    ImageView icon;//头像
    @BindView(R.id.sun)
    ImageView sun;//天气图片
    @BindView(R.id.fengxiang)
    TextView fengxiang;//风向
    @BindView(R.id.huozai)
    TextView huozai;//湿度
    @BindView(R.id.tianqi)
    TextView tianqi;//天气
    @BindView(R.id.mapview)
    MapView mapView;
    @BindView(R.id.lixian)
    TextView lixian;
    @BindView(R.id.tongxunlu_icon)
    ImageView tongxunlu_icon;
    @BindView(R.id.dingwei_btn)
    ImageView dingwei_btn;
    @BindView(R.id.shulin_btn)
    ImageView zerenqu;
    @BindView(R.id.yun_btn)
    ImageView yun_btn;
    @BindView(R.id.tuceng_btn)
    ImageView tuceng_btn;
    @BindView(R.id.qiujiu_btn)
    ImageView qiujiu;
    @BindView(R.id.float_window)
    LinearLayout tianqi_layout;
    @BindView(R.id.yichang)
    ImageView yichang;//上报按钮
    @BindView(R.id.zhengchang)
    TextView zhengchang;//正常
    @BindView(R.id.zhinan_btn)
    ImageView zhinan;
    @BindView(R.id.patrol_info)
    LinearLayout patrol_info; //巡护信息Layout
    @BindView(R.id.stopPatrol)
    ImageView stopPatrol; //结束巡护
    @BindView(R.id.patrol_reported)
    ImageView patrol_reported; //巡护上报
    @BindView(R.id.patrol_time)
    TextView patrol_time; //巡护时长
    @BindView(R.id.patrol_distance)
    TextView patrol_distance; //移动距离
    /**
     * Track length in meters, truncated to whole meters by drawTrackLine. The stop dialog divides
     * it by 1000 to get the km field.
     */
    double patrolDistance;
    /**
     * addLine and addMarker keep at most one track line and one location marker on the map. They
     * remove the previous one before adding the next, so these fields always point at the current
     * one.
     */
    Polyline curPolyLine;
    Marker curMarker;
    /**
     * Only one MarkerOptions object exists, created in initMap. locationReceiver moves it to each
     * fix (converted to GCJ-02), and addMarker turns it into curMarker.
     */
    protected MarkerOptions mLocationMarker;
    PolylineOptions polyline;
    /**
     * Latest position in WGS-84. It is null until main gets an AMap location or the first
     * broadcast arrives, and starting or switching a patrol is refused while it is null.
     */
    LatLng mLatLng;
    public TelephonyManager mTelephonyManager;
    public PhoneStatListener mListener;
    /**
     * Wall-clock start of the running patrol in epoch ms. It is restored from TrackStatusBean in
     * onCreate, so the counter keeps counting from the original start.
     */
    private long mStartPatrolTime;
    public TextView mTextView;
    private final Handler mHandler = new Handler();
    /**
     * Whole elapsed minutes of the running patrol, written by mCounter. The stop button reads it
     * to apply the five-minute rule.
     */
    private int mPatrolMin = 0;
    private int mCount = 0;
    /**
     * Elapsed time is recomputed from mStartPatrolTime on every tick instead of being incremented,
     * so late or skipped ticks do not drift. For example, 3725 s elapsed gives hour 1, min2 2,
     * second 5, shown as "01:02:05", and mPatrolMin becomes 62. The task reposts itself every 1000
     * ms until resetPatrolKaiguanBean or onDestroy removes it.
     */
    private final Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            // The cast applies to the millisecond difference before the division by 1000. The
            // result is correct while that difference fits in an int, which is about 24.8 days.
            mCount = (int) (System.currentTimeMillis() - mStartPatrolTime) / 1000;
            int min = mCount / 60;
            int hour = mCount / 3600;
            // Minutes left after whole hours are removed, so that 3725 s shows as 01:02 and not
            // 01:62.
            int min2 = (mCount - hour * 3600) / 60;
            mPatrolMin = mCount / 60;
            int second = mCount % 60;
            String hourStr = "";
            String minStr = "";
            String secondStr = "";
            if (hour < 10) {
                hourStr = "0" + hour;
            } else {
                hourStr = hour + "";
            }
            if (min2 < 10) {
                minStr = "0" + min2;
            } else {
                minStr = min2 + "";
            }
            if (second < 10) {
                secondStr = "0" + second;
            } else {
                secondStr = second + "";
            }
            patrol_time.setText("巡护时间：" + hourStr + ":" + minStr + ":" + secondStr);
            // The next tick is posted before the preference write. A parsing exception below then
            // still leaves the counter running.
            mHandler.postDelayed(this, 1000);
            // The tick only updates an existing snapshot and never creates one. startTrace saves
            // the first snapshot before posting the counter, and onCreate later reads the saved
            // time, count and start to resume.
            if(!StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("trackStatusBean"))){
                TrackStatusBean trackStatusBean = JSON.parseObject(SharedPreferencesUtil.getInstance().getValue("trackStatusBean"),TrackStatusBean.class);
                trackStatusBean.setTime(hourStr + ":" + minStr + ":" + secondStr);
                trackStatusBean.setCount(mCount);
                trackStatusBean.setStartPatrolTime(mStartPatrolTime);
                SharedPreferencesUtil.getInstance().saveValue("trackStatusBean", JSON.toJSONString(trackStatusBean));
            }
        }
    };
    private boolean initReceiver = false;
    /**
     * Receives sticky ACTION_BATTERY_CHANGED intents registered in onResume. For example, level 45
     * on scale 100 gives 45 * 100 / 100 = "45%", and integer division drops any fraction.
     */
    BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int current = intent.getExtras().getInt("level");// 获得当前电量
            int total = intent.getExtras().getInt("scale");// 获得总电量
            int percent = current * 100 / total;
            power = percent + "%";
        }
    };
    /**
     * Registered on "track_msg" when a patrol starts or resumes, and unregistered by each branch
     * of the stop dialog that ends the patrol. Each broadcast redraws the whole track from the
     * stored points.
     */
    BroadcastReceiver trackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            drawTrackLine();
        }
    };

    /**
     * Rebuilds the track line from the JSON list in the "track" preference, which is stored as
     * WGS-84 points. The points are converted to GCJ-02 for the AMap display, and the measured
     * length is written to the UI and to the TrackStatusBean snapshot.
     */
    private void drawTrackLine() {
        List<TrackPoint> points = new ArrayList<>();
        if (!StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("track"))) {
            points = GsonUtils.getGson().fromJson(SharedPreferencesUtil.getInstance().getValue("track"),
                    new TypeToken<List<TrackPoint>>() {
                    }.getType());
        }
        // locationTime is the ISO text XunchaService stores, which sorts in time order.
        Collections.sort(points, (p1, p2) -> {
            return p1.getLocationTime().compareTo(p2.getLocationTime());
        });
        // With zero or one point no line can be drawn, so the previous line, distance and marker
        // stay as they are.
        if (points.size() < 2) {
            return;
        }
        List<LatLng> ponits = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            // Each point goes through ConvertorUtil.gps84_To_Gcj02 so that it lines up with the
            // map, which uses the same conversion for the marker.
            ponits.add(ConvertorUtil.gps84_To_Gcj02(new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude())));
        }
        // Removes the previous line before the new options are built. addLine removes it again,
        // which does no harm.
        clearMapPolyLines();
        polyline = new PolylineOptions();
        polyline.width(3);
        polyline.color(Color.RED);
        polyline.setPoints(ponits);
        // The (int) cast drops the fraction, so 1234.9 m is stored as 1234.0.
        patrolDistance = (int) mapUtil.calculateLinesDistance(ponits);
        setPatrolDistance(patrolDistance);
        if(!StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("trackStatusBean"))){
            TrackStatusBean trackStatusBean = JSON.parseObject(SharedPreferencesUtil.getInstance().getValue("trackStatusBean"),TrackStatusBean.class);
            // Size receives the displayed text, such as "巡护距离：1.23 千米", while distance keeps the
            // raw meters. onCreate restores the display from distance.
            trackStatusBean.setSize(patrol_distance.getText().toString());
            trackStatusBean.setDistance(String.valueOf(patrolDistance));
            SharedPreferencesUtil.getInstance().saveValue("trackStatusBean", JSON.toJSONString(trackStatusBean));
        }
        addLine(polyline);
        // The marker is rebuilt from the latest options so it stays current while the patrol hides
        // the yichang button.
        addMarker(mLocationMarker);
    }

    /**
     * Registered once in onResume and removed in onDestroy. Every value arrives as a string extra
     * and is parsed. A missing extra makes Double.parseDouble or Integer.parseInt throw, and the
     * fields set before that point keep their new values.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lon = Double.parseDouble(intent.getStringExtra("lon"));
            lat = Double.parseDouble(intent.getStringExtra("lat"));
            wx = Integer.parseInt(intent.getStringExtra("wx"));
            jd = Double.parseDouble(intent.getStringExtra("jd"));
            hb = Double.parseDouble(intent.getStringExtra("hb"));
            time = DateFormatUtil.getCurTimeString(intent.getLongExtra("time", 0));
            br = Double.parseDouble(intent.getStringExtra("br"));
            sd = Double.parseDouble(intent.getStringExtra("sd"));
            lx = Integer.parseInt(intent.getStringExtra("lx"));
            dz = intent.getStringExtra("dz");
            gas = Integer.parseInt(intent.getStringExtra("gas"));
            // lat and lon are parsed again here because the marker needs a LatLng in WGS-84 before
            // the conversion to map coordinates.
            mLatLng = new LatLng(Double.parseDouble(intent.getStringExtra("lat")), Double.parseDouble(intent.getStringExtra("lon")));
            mLocationMarker.position(ConvertorUtil.gps84_To_Gcj02(mLatLng));
            // yichang is visible only while no patrol runs, because startPartolUI hides it. During
            // a patrol the marker is redrawn by drawTrackLine on each track broadcast.
            if(yichang.getVisibility()==View.VISIBLE) {
                addMarker(mLocationMarker);
            }
        }
    };
    /**
     * A lat and lon pair of 0 means that no location broadcast has arrived yet. The normal-report
     * buttons refuse to open until either value is non-zero.
     */
    double lon = 0, lat = 0;
    double sd;
    String dz;
    /**
     * True while the SOS button is held down. It is set on ACTION_DOWN, cleared on UP or CANCEL,
     * and read by sendSOS three seconds after the press.
     */
    boolean ctn = false;
    /**
     * The delay thread of the latest SOS press. A press while it is still alive is refused, so at
     * most one countdown runs.
     */
    Thread thread;
    int gas;
    /**
     * Network availability re-read in onResume and again at the moment the upload button in the
     * stop dialog is pressed.
     */
    boolean isNet = true;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        NetworkManager.getInstance().registerObserver(this);
        // The starting online state. onResume uses it to pick setonlineClick or setofflineClick,
        // and later network and signal callbacks change it.
        isConnection = NetworkUtils.isAvailable();
        // If any single permission is missing, the whole set is requested with code 101. Background
        // location is not in it (Android 11 ignores a request that mixes it with the foreground
        // ones): starting a patrol asks for it alone, through MyPermissionCheckUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                }, 101);
            }
        }
        // Resets the start of the offline ten-minute limit. A switch opened before this screen
        // therefore counts as old enough to close offline.
        nowtime = 0;
        initMap(savedInstanceState);
        // AMap locations are in GCJ-02. They are converted to WGS-84 below so that mLatLng uses
        // the same system as the broadcast fixes.
        AMapLocation aMapLocation = MyApplication.sInstance.getNowLocation();
        if (!isConnection) {
            LogUtil.e("无网络");
            lixian.setVisibility(View.VISIBLE);
            ToastUtil.show("网络异常，进入离线模式");
            setofflineClick();
            isConnection = false;
        }
        if (MyApplication.getLoginUser() != null) {
            stlist = MyApplication.getLoginUser().getMap_st();
            tblist = MyApplication.getLoginUser().getMap_tb();
        }
        if (aMapLocation != null) {
            // gcj[0] is latitude and gcj[1] is longitude, matching the argument order of the call.
            double[] gcj = ConvertorUtil.gcj02_To_Gps84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            LogUtil.e("location", gcj[0] + "," + gcj[1]);
            mLatLng = new LatLng(gcj[0], gcj[1]);
            cc = aMapLocation.getAdCode();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(ConvertorUtil.gps84_To_Gcj02(mLatLng)));
            addMarker(mLocationMarker.position(ConvertorUtil.gps84_To_Gcj02(mLatLng)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        } else {
            cc = "530102";
        }
        getWeather();
        icon.setOnClickListener(view -> {
            startActivity(new Intent(this, XunhuMessageActivity.class));
        });
        tongxunlu_icon.setOnClickListener(view -> {
            startActivity(new Intent(this, CenterActivity.class));
        });
        tianqi_layout.setOnClickListener(view -> {
            startActivity(new Intent(this, TianqiActivity.class));
        });
        // This listener is replaced by setonlineClick or setofflineClick, which onResume always
        // calls.
        kaiguan.setOnClickListener(view -> {
            if (mLatLng == null) {
                ToastUtil.show("正在获取位置，请稍候再试");
            }
            Calendar calendar = Calendar.getInstance();
            String month;
            if ((calendar.get(Calendar.MONTH) + 1) < 10) {
                month = "0" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                month = "" + (calendar.get(Calendar.MONTH) + 1);
            }
            String riqi;
            if (calendar.get(Calendar.DATE) < 10) {
                riqi = "0" + calendar.get(Calendar.DATE);
            } else {
                riqi = "" + calendar.get(Calendar.DATE);
            }
            // Builds today's date as yyyy-MM-dd with two-digit month and day. Calendar.MONTH
            // starts at 0, so index 2 becomes "03", and day 7 becomes "07".
            String time = calendar.get(Calendar.YEAR) + "-" + month + "-" + riqi;
            LogUtil.e("time=" + time);
            LogUtil.e(JSON.toJSONString(MyApplication.getkaiguan()));
            // A stored switch that started today and is not "0" is closed on the server with its
            // own id, start point and weather. Any other state opens a new switch with a fresh
            // 32-character id, which is a UUID with its dashes removed.
            if (MyApplication.getkaiguan()
                    != null && MyApplication.getkaiguan().getStartTime().contains(time) && !"0".equals(MyApplication.getkaiguan().getOnOrOff())) {
                HttpUtil.xunhu_offon(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()), MyApplication.getkaiguan().getStartStopPoint(), MyApplication.getkaiguan().getWeather(), "0", MyApplication.getkaiguan().getId(), "", new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) throws JSONException {
                        ToastUtil.show("关闭巡护");
                        MyApplication.savekaiguan(JSON.parseObject(data, KaiguanBean.class));
                        kaiguan.setImageResource(R.mipmap.ic_follow_me);
                    }
                });
            } else {
                HttpUtil.xunhu_offon(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()), mLatLng.latitude + "," + mLatLng.longitude, tianqi.getText().toString(), "1", UUID.randomUUID().toString().replace("-", ""), "", new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) throws JSONException {
                        ToastUtil.show("开启巡护");
                        MyApplication.savekaiguan(JSON.parseObject(data, KaiguanBean.class));
                        kaiguan.setImageResource(R.mipmap.ic_follow_me_on);
                    }
                });
            }
        });
        // The listener is re-registered in onResume and detached in onPause, so signal-based
        // online and offline changes only happen while the screen is in front.
        mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mListener = new PhoneStatListener();
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        IgnoreBatteryUtils ignoreBatteryUtils = new IgnoreBatteryUtils(this);
        // Asks to exempt the app from battery optimization whenever it is not exempt, on every
        // main call.
        if (!ignoreBatteryUtils.isIgnoringBatteryOptimizations()) {
            showWhiteListDialog();
        }
    }


    /**
     * ButterKnife handlers for these five views. setonlineClick and setofflineClick give each of
     * them a new OnClickListener, and a view holds only one, so these handlers apply only until
     * onResume runs.
     */
    @OnClick({R.id.zhengchang, R.id.yun_btn, R.id.dingwei_btn, R.id.tuceng_btn, R.id.yichang})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.zhengchang:
                if (MyApplication.getkaiguan() != null && "1".equals(MyApplication.getkaiguan().getOnOrOff())) {
                    // Both coordinates must be non-zero, which the receiver guarantees only after
                    // a fix has been broadcast.
                    if (lon != 0 && lat != 0) {
                        Intent intent = new Intent(this, ZhengchangSBActivity.class);
                        intent.putExtra("type", 0);
                        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                            intent.putExtra("areaCode", MyApplication.getLoginUser().getUserinfo().getAreaCode());
                            LogUtil.e("areaCode:" + MyApplication.getLoginUser().getUserinfo().getAreaCode());
                        }
                        intent.putExtra("category", "正常上报");
                        LogUtil.e("category:" + "正常上报");
                        intent.putExtra("lon", lon);
                        intent.putExtra("lat", lat);
                        intent.putExtra("jd", jd);
                        intent.putExtra("hb", hb);
                        intent.putExtra("wx", wx);
                        intent.putExtra("time", time);
                        intent.putExtra("br", br);
                        intent.putExtra("sd", sd);
                        intent.putExtra("lx", lx);
                        intent.putExtra("dz", dz);
                        intent.putExtra("gas", gas);
                        intent.putExtra("chil", "");
                        startActivity(intent);
                    } else {
                        ToastUtil.show("未获取定位信息，请稍候再试");
                    }
                } else {
                    ToastUtil.show("请开启巡护开关");
                }
                break;
            case R.id.yun_btn:
                startActivity(new Intent(this, XunchaListActivity.class));
                break;
            case R.id.dingwei_btn:
                // Centers on the last broadcast WGS-84 position converted to map coordinates.
                // Before any fix this is 0,0.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(ConvertorUtil.gps84_To_Gcj02(new LatLng(lat, lon))));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                break;
            case R.id.tuceng_btn:
                changeMap();
                break;
            case R.id.yichang:
                patrol_info.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Shows a dialog offering app settings or a guide. The positive and neutral handlers are
     * replaced after show() with plain view listeners. Those skip the dialog's automatic dismiss,
     * so the dialog stays open behind the opened screen.
     */
    private void showWhiteListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setCancelable(true);
        builder.setMessage("您还没有设置应用白名单，是否设置？");
        builder.setPositiveButton("确定", (dialogInterface, i) -> {

        });
        builder.setNegativeButton("关闭", (dialogInterface, i) -> {
        });
        builder.setNeutralButton("查看教程", (dialogInterface, i) -> {

        });
        AlertDialog alertDialog = builder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(view -> {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On every device new enough for the rest of this code the first branch
                    // applies, and it opens the system app-details page for this package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    }
                    startActivity(intent);
                });
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                .setOnClickListener((view -> {
                    startActivity(new Intent(this, WhiteListActivity.class));
                }));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_xunhu_main;
    }

    /**
     * mapView.onCreate must run before getMap. The map starts as satellite at zoom 15, and the
     * marker icon is chosen by the login user's ranger type: 1, 2, or anything else.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap(); //显示地图
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        aMap.getUiSettings().setZoomControlsEnabled(false); //缩放设置
        mLocationMarker = new MarkerOptions();
        // With no login user, no icon is set and the marker keeps the map's default icon.
        if(MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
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
     * Item 0 selects the normal map and any other position selects satellite, matching the order
     * of items.
     */
    public void changeMap() {
        String[] items = {"普通地图", "卫星图"};
        DialogUitl.showAlertDialog(mContext, items, "选择地图类型", position -> {
            if (position == 0) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
        });
    }

    /**
     * Fills the weather views for the area in cc. The text in tianqi is later stored as the
     * weather of each new switch, so a switch opened before this reply arrives gets the view's
     * earlier text.
     */
    void getWeather() {
        HttpUtil.get_tianqi(cc, new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) throws JSONException {
                TianqiBean tianqiBean = JSON.parseObject(data, TianqiBean.class);
                sun.setImageResource(R.mipmap.weizhi);
                // The placeholder image is set first and then replaced by WeatherUtils when it
                // matches the weather.
                WeatherUtils.setWeatherImg(sun, tianqiBean);
                tianqi.setText(tianqiBean.getWeather() + "  " + tianqiBean.getTemperature() + "℃");
                huozai.setText("湿度：" + tianqiBean.getHumidity());
                fengxiang.setText("风向：" + tianqiBean.getWinddirection() + "  风速：" + tianqiBean.getWindpower());
            }
        });
    }
    /**
     * On every signal-strength change, the current network type is mapped onto the online or
     * offline mode. This lets the screen react to a weak mobile link as well as to a lost
     * connection.
     */
    private class PhoneStatListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthChanged(int asu) {
            super.onSignalStrengthChanged(asu);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int level = signalStrength.getLevel();
                System.out.println("level====" + level);
            }
            int cdmaDbm = signalStrength.getCdmaDbm();
            int evdoDbm = signalStrength.getEvdoDbm();
            System.out.println("cdmaDbm=====" + cdmaDbm);
            System.out.println("evdoDbm=====" + evdoDbm);
            // Converts the GSM ASU value to dBm. For example, 20 gives 20 * 2 - 113 = -73 dBm. The
            // result is only logged.
            int dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
            System.out.println("dbm===========" + dbm);
            // Codes 2 (2G), 3 (3G), 0 (none) and -1 (error) switch to offline mode, while 4 (4G)
            // and 1 (wifi) switch to online. Any other code leaves the mode unchanged.
            switch (NetUtils.getNetworkState(XunhuMainActivity.this)) {
                //移动网络2G，3G，4G，wifi，未知网络
                case 2: // 2G
                    Log.e("xxxxx", "当前网络为2G移动网络,信号强度为：" + signalStrength.getGsmSignalStrength());
                    switchOffline();
                    break;
                case 3: // 3G
                    Log.e("xxxxx", "当前网络为3G移动网络,信号强度为：" + signalStrength.getGsmSignalStrength());
                    switchOffline();
                    break;
                case 4: // 4G
                    Log.e("xxxxx", "当前网络为4G移动网络,信号强度为：" + signalStrength.getGsmSignalStrength());
                    switchOnline();
                    break;
                case 1: // wifi
                    Log.e("xxxxx", "当前网络为wifi,信号强度为：" + signalStrength.getGsmSignalStrength());
                    switchOnline();
                    break;
                case 0: // 无网络
                    Log.e("xxxxx", "当前没有网络,信号强度为：" + signalStrength.getGsmSignalStrength());
                    switchOffline();
                    break;
                case -1: // 网络错误
                    Log.e("xxxxx", "当前网络错误,信号强度为：" + signalStrength.getGsmSignalStrength());
                    switchOffline();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复上次未结束的巡护
        if (MyApplication.getkaiguan() != null
                && !StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("trackStatusBean"))) {
            TrackStatusBean trackStatusBean = JSON.parseObject(SharedPreferencesUtil.getInstance().getValue("trackStatusBean"), TrackStatusBean.class);
            startPartolUI();
            mCount = trackStatusBean.getCount();
            patrol_time.setText("巡护时间：" + trackStatusBean.getTime());
            // An empty stored distance is shown as 0 meters, and otherwise the raw meters are
            // parsed and formatted.
            setPatrolDistance(StringUtils.isEmpty(trackStatusBean.getDistance())
                    ? 0d : Double.parseDouble(trackStatusBean.getDistance()));
            IntentFilter filter = new IntentFilter("track_msg");
            ContextCompat.registerReceiver(this, trackReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // XunchaService is started again with isopen true so that track recording continues
            // for the resumed patrol.
            startService(new Intent(this, XunchaService.class).putExtra("isopen", true));
            drawTrackLine();
            // The original start time is restored, and the first tick recomputes mCount from it.
            // Time spent while the screen was gone therefore still counts.
            mStartPatrolTime = trackStatusBean.getStartPatrolTime();
            mHandler.post(mCounter);
            ToastUtil.show("上次巡护未结束，继续上次巡护！");
        }
    }

    @Override
    protected void onResume() {
        isNet = NetworkUtils.isAvailable();
        // initReceiver stops a second registration on later resumes. Both receivers are
        // unregistered once, in onDestroy.
        if (!initReceiver) {
            IntentFilter filter = new IntentFilter("app_location_action");
            ContextCompat.registerReceiver(this, locationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            IntentFilter filter2 = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(powerReceiver, filter2);
            initReceiver = true;
        }
        if (isConnection) {
            setonlineClick();
            // Coming back online prompts for any queued offline patrols and connects CIM under the
            // user's phone number if not yet connected.
            uploadOfflineData();
            tianqi_layout.setVisibility(View.VISIBLE);
            if (!MyApplication.isConnect()) {
                MyApplication.connectCIM();
                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                    MyApplication.bindCIM(MyApplication.getLoginUser().getUserinfo().getPhone(), "xunhumain");
                }
            }
        } else {
            setofflineClick();
            lixian.setVisibility(View.VISIBLE);
            tianqi_layout.setVisibility(View.GONE);
        }
        super.onResume();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // While a switch is stored, background location, which onStop enables, is turned off again
        // because the screen is in front.
        if (LocationHelper.mlocationClient != null && MyApplication.getkaiguan() != null) {
            LocationHelper.mlocationClient.disableBackgroundLocation(true);
            drawTrackLine();
        }
        mapView.onResume();
        checkOfflineMap();
        // The boundaries are parsed once per instance but drawn again on every call.
        addScope();
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (((MyApplication) getApplication()).isBackground() && MyApplication.getkaiguan() != null && LocationHelper.mlocationClient != null) {
            LocationHelper.mlocationClient.enableBackgroundLocation(2001, buildNotification());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        // mapView.onPause mirrors onResume, and signal listening stops so that no mode changes
        // happen while paused.
        super.onPause();
        mapView.onPause();
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Sends content to one number, split into parts by SmsManager.divideMessage. Every part shares
     * the same sent and delivered PendingIntents with request code 0.
     */
    public void sendSMS(String mobile, String content) {
        String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        Intent deliveryIntent = new Intent(DELIVERED_SMS_ACTION);

        PendingIntent deliverPI = PendingIntent.getBroadcast(mContext, 0, deliveryIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);

        SmsManager smsManager = SmsManager.getDefault();
        List<String> texts = smsManager.divideMessage(content); // 因为一条短信有字数限制，因此要将长短信拆分
        for (String text : texts) {
            smsManager.sendTextMessage(mobile, null, text, sentPI, deliverPI);
        }
    }

    /**
     * Called through NetworkManager, which main registers this activity with. Every UI change is
     * posted with runOnUiThread.
     */
    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        switch (netType) {
            case WIFI:
                Log.e("network>>>", "wifi");
                runOnUiThread(() -> {
                    ToastUtil.show("Wifi网络正常，恢复在线模式");
                    lixian.setVisibility(View.GONE);
                    tianqi_layout.setVisibility(View.VISIBLE);
                    getWeather();
                    // Wifi always shows the toast. The mobile case below shows it only when the
                    // screen was offline before.
                    isConnection = true;
                    setonlineClick();
                    uploadOfflineData();
                });
                break;
            case CMNET:
            case CMWAP:
                Log.e("network>>>", "4G");
                runOnUiThread(() -> {
                    lixian.setVisibility(View.GONE);
                    if (!isConnection)
                        ToastUtil.show("移动网络正常，恢复在线模式");
                    tianqi_layout.setVisibility(View.VISIBLE);
                    getWeather();
                    isConnection = true;
                    setonlineClick();
                    uploadOfflineData();
                });
                break;
            // Losing the network only shows the offline banner and clears isConnection. The button
            // listeners stay as they were.
            case NONE:
                Log.e("network>>>", "无网络");
                runOnUiThread(() -> {
                    lixian.setVisibility(View.VISIBLE);
                    ToastUtil.show("网络异常，进入离线模式");
                    tianqi_layout.setVisibility(View.GONE);
                    isConnection = false;
                });
                break;
            default:
                break;
        }
    }

    /**
     * Online mode flag read by onResume and switchDuty, and changed by main, network, switchOnline
     * and switchOffline. switchOnline and switchOffline act only when it changes.
     */
    private boolean isConnection = false;

    @Override
    protected void onDestroy() {
        unregisterReceiver(locationReceiver);
        unregisterReceiver(powerReceiver);
        NetworkManager.getInstance().unRegisterObserver(this);
        // The counter ends with the screen; a new one resumes the patrol and its counter.
        mHandler.removeCallbacks(mCounter);
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Installs the online behavior on every button, replacing whatever listener each had. It runs
     * from onResume when connected and from network when a connection returns.
     */
    void setonlineClick() {
        kaiguan.setOnClickListener(view -> {
            // Unlike the listener set in main, this one returns when there is no position yet.
            if (mLatLng == null) {
                ToastUtil.show("正在获取位置，请稍候再试");
                return;
            }
            Calendar calendar = Calendar.getInstance();
            String month;
            if ((calendar.get(Calendar.MONTH) + 1) < 10) {
                month = "0" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                month = "" + (calendar.get(Calendar.MONTH) + 1);
            }
            String riqi;
            if (calendar.get(Calendar.DATE) < 10) {
                riqi = "0" + calendar.get(Calendar.DATE);
            } else {
                riqi = "" + calendar.get(Calendar.DATE);
            }
            String time = calendar.get(Calendar.YEAR) + "-" + month + "-" + riqi;
            LogUtil.e("time=" + time);
            LogUtil.e(JSON.toJSONString(MyApplication.getkaiguan()));
            if (MyApplication.getkaiguan()
                    != null && MyApplication.getkaiguan().getStartTime().contains(time) && !"0".equals(MyApplication.getkaiguan().getOnOrOff())) {
                HttpUtil.xunhu_offon(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()), MyApplication.getkaiguan().getStartStopPoint(), MyApplication.getkaiguan().getWeather(), "0", MyApplication.getkaiguan().getId(), "", new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) throws JSONException {
                        ToastUtil.show("关闭巡护");
                        MyApplication.savekaiguan(JSON.parseObject(data, KaiguanBean.class));
                        kaiguan.setImageResource(R.mipmap.ic_follow_me);
                    }
                });
            } else {
                HttpUtil.xunhu_offon(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()), mLatLng.latitude + "," + mLatLng.longitude, tianqi.getText().toString(), "1", UUID.randomUUID().toString().replace("-", ""), "", new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) throws JSONException {
                        ToastUtil.show("开启巡护");
                        MyApplication.savekaiguan(JSON.parseObject(data, KaiguanBean.class));
                        kaiguan.setImageResource(R.mipmap.ic_follow_me_on);
                    }
                });
            }
        });
        icon.setOnClickListener(view -> {
            startActivity(new Intent(this, XunhuMessageActivity.class));
        });
        tongxunlu_icon.setOnClickListener(view -> {
            startActivity(new Intent(this, CenterActivity.class));
        });
        tianqi_layout.setOnClickListener(view -> {
            startActivity(new Intent(this, TianqiActivity.class));
        });
        zhengchang.setOnClickListener(view -> {  //正常上报
            if (MyApplication.getkaiguan() != null && "1".equals(MyApplication.getkaiguan().getOnOrOff())) {
                if (lon != 0 && lat != 0) {
                    Intent intent = new Intent(this, ZhengchangSBActivity.class);
                    intent.putExtra("type", 0);
                    if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                        intent.putExtra("areaCode", MyApplication.getLoginUser().getUserinfo().getAreaCode());
                        LogUtil.e("areaCode:" + MyApplication.getLoginUser().getUserinfo().getAreaCode());
                    }
                    intent.putExtra("category", "正常上报");
                    LogUtil.e("category:" + "正常上报");
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    intent.putExtra("jd", jd);
                    intent.putExtra("hb", hb);
                    intent.putExtra("wx", wx);
                    intent.putExtra("time", time);
                    intent.putExtra("br", br);
                    intent.putExtra("sd", sd);
                    intent.putExtra("lx", lx);
                    intent.putExtra("dz", dz);
                    intent.putExtra("gas", gas);
                    intent.putExtra("chil", "");
                    startActivity(intent);
                } else {
                    ToastUtil.show("未获取定位信息，请稍候再试");
                }
            } else {
                ToastUtil.show("请开启巡护开关");
            }
        });
        // Starting a patrol needs background location. Without it, the permission flow is started
        // and onActivityResult keeps asking until it is granted, after which a new press reaches
        // startTrace.
        yichang.setOnClickListener(view -> {    //开启巡护
            if (!MyPermissionCheckUtil.isBackLocationServiceEnable()) {   //判断后台定位权限
                MyPermissionCheckUtil.checkBackLocationServiceEnable(this);  //动态申请核心功能权限

            } else {
                startTrace(this);
            }
        });
        patrol_reported.setOnClickListener(view -> {
            // Report types are cached in MyApplication. An empty cache is filled first by
            // reGetReportType, which then opens the report screen itself.
            if (MyApplication.getShangbaoType() != null && MyApplication.getShangbaoType().size() > 0) {
                startActivity(new Intent(mContext, YichangSBActivity.class));
            } else {
                reGetReportType();
            }
        });
        stopPatrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expects a stored switch, because its id picks the offline report list
                // "offlinelist" plus id.
                Context ctx = XunhuMainActivity.this;
                JSONArray offlinelist = JSON.parseArray(SharedPreferencesUtil.getInstance().
                        getValue("offlinelist" + MyApplication.getkaiguan().getId()));
                // A patrol can be uploaded only after five minutes or with at least one offline
                // report. For example, 4 minutes with no report shows this warning, while 4
                // minutes with one report, or 5 minutes with none, goes to the upload dialog.
                if (mPatrolMin < 5 && (offlinelist == null || offlinelist.size() < 1)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("警告提示");
                    builder.setCancelable(false);
                    builder.setMessage("您本次巡护巡护时长不能低于五分钟或者至少有一条上报记录才能上传巡护记录。" +
                            "继续巡护点击【继续】、放弃本次巡护点击【放弃】！");
                    builder.setPositiveButton("继续", (dialogInterface, i) -> {
                        ToastUtil.show("继续巡护！");
                    });
                    // Giving up deletes the patrol's offline reports and stops the patrol without
                    // saving it anywhere.
                    builder.setNegativeButton("放弃", (dialogInterface, i) -> {
                        if (MyApplication.getkaiguan() != null) {
                            SharedPreferencesUtil.getInstance().removeValue("offlinelist" + MyApplication.getkaiguan().getId());
                        }
                        unregisterReceiver(trackReceiver);
                        resetPatrolKaiguanBean();
                        endPartolUI();
                        ToastUtil.show("放弃本次巡护！");
                    });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("结束提示");
                    builder.setCancelable(false);
                    builder.setMessage("是否上传止当前巡护数据？是点击【上传】、继续点击【继续】、删除点击【删除】");
                    builder.setPositiveButton("上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Uploading directly needs the app not to be in its own offline state
                            // and the network to be available right now. Otherwise the patrol is
                            // queued locally below.
                            isNet = NetworkUtils.isAvailable();
                            if (!MyApplication.sInstance.get_Isoffline() && isNet) {
                                DialogUitl.showLoadingDialog(mContext, "正在上传巡护信息，请稍候！");
                                KaiguanBean kaiguanBean = MyApplication.getkaiguan();
                                if (kaiguanBean == null) {
                                    ToastUtil.show("巡护信息为空，不能保存！");
                                    return;
                                }
                                // Meters to km with three decimals. For example, 1234 m gives
                                // "1.234", and 500 m gives ".500" because the "#" pattern prints
                                // no leading zero.
                                double kmTemp = patrolDistance / 1000;
                                DecimalFormat df = new DecimalFormat("#.000");

                                kaiguanBean.setKm(df.format(kmTemp));
                                kaiguanBean.setEndTime(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()));
                                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                                    kaiguanBean.setAreaCode(MyApplication.getLoginUser().getUserinfo().getAreaCode());
                                }
                                List<TrackPoint> points = new ArrayList<>();
                                if (!StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("track"))) {
                                    points = GsonUtils.getGson().fromJson(SharedPreferencesUtil.getInstance().getValue("track"),
                                            new TypeToken<List<TrackPoint>>() {
                                            }.getType());
                                }
                                // The track is stored as the raw WGS-84 point list from the
                                // "track" preference, serialized as JSON.
                                kaiguanBean.setTrack(JSON.toJSONString(points));
                                List<KaiguanBean> list = new ArrayList<>();
                                list.add(kaiguanBean);
                                HttpUtil.newPatrolReported(list, new JsonCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String data) throws JSONException {
                                        JSONArray offlinelist = JSON.parseArray(SharedPreferencesUtil.getInstance().
                                                getValue("offlinelist" + (MyApplication.getkaiguan() == null ? "" : MyApplication.getkaiguan().getId())));
                                        if (offlinelist != null && offlinelist.size() > 0) {
                                            // The patrol waits with the offline patrols until its
                                            // last report is accepted, so a report that fails
                                            // stays in reach of the records.
                                            List<KaiguanBean> kept = MyApplication.get_Offline_Kaiguanlist();
                                            if (kept == null) {
                                                kept = new ArrayList<>();
                                            }
                                            kept.add(kaiguanBean);
                                            MyApplication.save_Offline_Kaiguanlist(kept);
                                            reportAbnormal(offlinelist);
                                        } else {
                                            ToastUtil.show(msg);
                                        }
                                        // The offline reports are keyed by "offlinelist" plus the
                                        // switch id; each leaves it once the server accepted it.
                                        resetPatrolKaiguanBean();
                                        // resetPatrolKaiguanBean runs first, so the switch is
                                        // closed on the server and recording stops before the
                                        // track receiver is removed.
                                        unregisterReceiver(trackReceiver);
                                        endPartolUI();
                                    }

                                    @Override
                                    public void onError(Response<RequestBean> response) {
                                        super.onError(response);
                                        ToastUtil.show("保存出错，请重试");
                                    }

                                });
                            } else {
                                // Offline path: the finished patrol is appended to the offline
                                // patrol list, which uploadOfflineData offers to send when the
                                // screen is online again.
                                KaiguanBean kaiguanBean = MyApplication.getkaiguan();
                                double kmTemp = patrolDistance / 1000;
                                DecimalFormat df = new DecimalFormat("#.000");
                                kaiguanBean.setKm(df.format(kmTemp));
                                kaiguanBean.setEndTime(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()));
                                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                                    kaiguanBean.setAreaCode(MyApplication.getLoginUser().getUserinfo().getAreaCode());
                                }
                                List<TrackPoint> points = new ArrayList<>();
                                if (!StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("track"))) {
                                    points = GsonUtils.getGson().fromJson(SharedPreferencesUtil.getInstance().getValue("track"),
                                            new TypeToken<List<TrackPoint>>() {
                                            }.getType());
                                }
                                kaiguanBean.setTrack(JSON.toJSONString(points));
                                List<KaiguanBean> list = new ArrayList<>();
                                if (MyApplication.get_Offline_Kaiguanlist() != null) {
                                    list = MyApplication.get_Offline_Kaiguanlist();
                                }
                                list.add(kaiguanBean);
                                OffLineTrackBean offLineTrackBean = new OffLineTrackBean();
                                offLineTrackBean.setJuli(patrol_time.getText().toString());
                                offLineTrackBean.setTime(patrol_distance.getText().toString());
                                // The timing summary is saved under the switch id so it can be
                                // matched with the queued patrol.
                                String key = kaiguanBean.getId();
                                MyApplication.saveOffTrackBean(offLineTrackBean, key);
                                MyApplication.save_Offline_Kaiguanlist(list);
                                resetPatrolKaiguanBean();
                                ToastUtil.show("离线存储成功！");
                                unregisterReceiver(trackReceiver);
                                endPartolUI();
                            }
                        }
                    });

                    // Keeps the patrol running. The dialog closes and nothing else changes.
                    builder.setNegativeButton("继续", (dialogInterface, i) -> {
                        ToastUtil.show("取消停止");
                    });
                    // Deleting removes this patrol's offline reports and stops the patrol without
                    // uploading or queuing it.
                    builder.setNeutralButton("删除", (dialogInterface, i) -> {
                        if (MyApplication.getkaiguan() != null) {
                            SharedPreferencesUtil.getInstance().removeValue("offlinelist" + MyApplication.getkaiguan().getId());
                        }
                        resetPatrolKaiguanBean();
                        unregisterReceiver(trackReceiver);
                        endPartolUI();
                        ToastUtil.show("删除当前巡护数据数据！");
                    });
                    builder.show();
                }

            }
        });
        tuceng_btn.setOnClickListener(view -> {
            changeMap();
        });
        zerenqu.setOnClickListener(view -> {
            AreaDialogFragment.newInstance(stlist, tblist).show(getFragmentManager(), "AreaDialogFragment");
        });
        // Long-press SOS. A press starts a three-second countdown thread, and sendSOS then runs on
        // the UI thread and sends only if the button is still held. For example, a press at 0 s
        // and release at 2 s clears ctn, so nothing is sent at 3 s.
        qiujiu.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second press while a countdown is alive is refused. A press after release
                    // but before the three seconds end therefore also gets this toast.
                    if (thread != null && thread.getState() != Thread.State.TERMINATED) {
                        ToastUtil.show("请求过于频繁，请稍候再试");
                        return true;
                    }
                    thread = new Thread(() -> {
                        try {
                            Thread.sleep(3000);
                            runOnUiThread(this::sendSOS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    });
                    ToastUtil.show("继续长按发送求救信息");
                    thread.start();
                    ctn = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.e("取消");
                    ctn = false;
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.e("取消");
                    ctn = false;
                    break;
            }
            // Returning true consumes every touch event, so the button never fires a click.
            return true;
        });
        yun_btn.setOnClickListener(view -> {
            startActivity(new Intent(this, XunchaListActivity.class));
        });
        dingwei_btn.setOnClickListener(view -> {
            // The marker position is already in map coordinates. A 0,0 position is treated as no
            // fix and ignored.
            if (mLocationMarker.getPosition() != null) {
                if (mLocationMarker.getPosition().latitude == 0 && mLocationMarker.getPosition().longitude == 0) {
                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(mLocationMarker.getPosition()));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                }
            } else {
                ToastUtil.show("未获取到位置，请稍等");
            }
        });
    }

    /**
     * Confirms and starts a new patrol. It needs mLatLng, which becomes the switch's start point
     * and the first position sent to TrackService.
     */
    private void startTrace(Context ctx) {
        if (mLatLng == null) {
            ToastUtil.show("正在获取位置，请稍候再试");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("巡护提示");
        builder.setMessage("您将开启巡护，每次巡护时间必须超过5分钟，巡护过程可上报巡护异常，确认点开始！");
        builder.setPositiveButton("开始", (dialogInterface, i) -> {
            // Any switch still stored is closed and cleared first, so a new patrol never inherits
            // the previous one's state.
            resetPatrolKaiguanBean();
            // time here is the field set by locationReceiver, so the check uses the latest fix's
            // formatted time and not a date built from the calendar.
            if (MyApplication.getkaiguan()
                    == null || !MyApplication.getkaiguan().getStartTime().contains(time) || "0".equals(MyApplication.getkaiguan().getOnOrOff())) {
                KaiguanBean kaiguanBean = new KaiguanBean();
                kaiguanBean.setId(UUID.randomUUID().toString().replace("-", ""));
                kaiguanBean.setStartStopPoint(mLatLng.latitude + "," + mLatLng.longitude);
                kaiguanBean.setWeather(tianqi.getText().toString());
                kaiguanBean.setOnOrOff("1");
                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                    kaiguanBean.setPatrolUserId(MyApplication.getLoginUser().getUserinfo().getId());
                }
                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                    kaiguanBean.setUserName(MyApplication.getLoginUser().getUserinfo().getRealname());
                }
                kaiguanBean.setStartTime(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()));
                kaiguanBean.setPatrolDateParam(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()));
                MyApplication.savekaiguan(kaiguanBean);

                // The snapshot must exist before the counter starts, because ticks only update an
                // existing one.
                TrackStatusBean trackStatusBean = new TrackStatusBean();
                trackStatusBean.setSize("0");
                trackStatusBean.setTime("00:00:00");
                String trackStatusJson = JSON.toJSONString(trackStatusBean);
                SharedPreferencesUtil.getInstance().saveValue("trackStatusBean",trackStatusJson);

                IntentFilter filter = new IntentFilter("track_msg");
                ContextCompat.registerReceiver(XunhuMainActivity.this, trackReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                // Online this marks the switch as on at the server. Offline switchDuty returns
                // without a request.
                switchDuty(kaiguanBean, "1", R.mipmap.ic_follow_me_on);
                startService(new Intent(this, XunchaService.class).putExtra("isopen", true));
                // TrackService runs as a foreground service and receives the start position as
                // double extras.
                ContextCompat.startForegroundService(this, new Intent(this, TrackService.class)
                        .putExtra("lat", mLatLng.latitude).putExtra("lon", mLatLng.longitude));
                startPartolUI();
                // The start time is set before posting the counter, so the first tick counts from
                // this moment.
                mStartPatrolTime = System.currentTimeMillis();
                mHandler.post(mCounter);
            }
        });
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            ToastUtil.show("取消巡护");
        });
        builder.show();
    }

    /**
     * Runs on the UI thread three seconds after the SOS press. It sends only if ctn is still true,
     * which means the button was never released.
     */
    void sendSOS() {
        LogUtil.e("开始发送求救信息");
        LogUtil.e("ctn=" + ctn);
        if (ctn) {
            DialogUitl.showLoadingDialog(mContext, "正在发送求救信息");
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
            if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                // The request carries the last broadcast location fields, the battery text and the
                // login user's identity and phone. Without a login user nothing is sent.
                HttpUtil.fabu_qiujiu(jd, dz, hb, MyApplication.getLoginUser().getUserinfo().getAreaCode(), br, gas,
                        "紧急求救", DateFormatUtil.getCurTimeString(System.currentTimeMillis()),
                        MyApplication.getLoginUser().getUserinfo().getId(),
                        MyApplication.getLoginUser().getUserinfo().getIdcard(), lat, time, lx, lon,
                        MyApplication.getLoginUser().getUserinfo().getPhone(),
                        power, MyApplication.getLoginUser().getUserinfo().getRealname(),
                        MyApplication.getLoginUser().getUserinfo().getId(), new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) throws JSONException {
                                DialogUitl.disMiss();
                                ToastUtil.show("求救信息发布成功");
                                // ctn is cleared on success so the same press cannot send again.
                                ctn = false;
                            }
                        });
            }
        }
    }

    /**
     * Offers to upload all queued offline switches. On success, each switch's offline reports are
     * sent, each removed once accepted, and only switches with reports left stay queued. "清除"
     * deletes the queue without uploading.
     */
    private void uploadOfflineData() {
        try {
            List<KaiguanBean> kblist = MyApplication.get_Offline_Kaiguanlist();
            if (kblist == null || kblist.size() < 1) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("离线上报提示");
            builder.setCancelable(false);
            builder.setMessage("您有" + kblist.size() + "条离线巡护数据需要上传，是否上传？");
            builder.setPositiveButton("上传", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The queue is read again at click time, so a queue emptied since the dialog
                    // appeared is reported as already uploaded.
                    List<KaiguanBean> list = MyApplication.get_Offline_Kaiguanlist();
                    if (list == null || list.size() < 1) {
                        ToastUtil.show("离线数据已经上传！");
                        return;
                    }
                    DialogUitl.showLoadingDialog(mContext, "正在上传离线巡护信息，请稍候！");

                    HttpUtil.newPatrolReported(list, new JsonCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String data) throws JSONException {
                            List<KaiguanBean> waiting = new ArrayList<>();
                            // Each uploaded patrol's reports are looked up by "offlinelist" plus
                            // its id and sent on. Only patrols that have reports are kept in
                            // waiting.
                            for (KaiguanBean bean : list) {
                                JSONArray offlinelist = JSON.parseArray(SharedPreferencesUtil.getInstance().
                                        getValue("offlinelist" + bean.getId()));
                                if (offlinelist != null && offlinelist.size() > 0) {//判断有没有巡护异常
                                    waiting.add(bean);
                                    reportAbnormal(offlinelist);
                                }
                            }
                            ToastUtil.show(msg);//巡护上传成功
                            // A patrol whose reports are on their way stays queued until the last
                            // one is accepted; the others leave the queue.
                            MyApplication.save_Offline_Kaiguanlist(waiting);
                        }

                        @Override
                        public void onError(Response<RequestBean> response) {
                            super.onError(response);
                            DialogUitl.disMiss();
                            ToastUtil.show("传离线巡护数据时出错");
                        }
                    });
                }
            });
            builder.setNegativeButton("关闭", (dialogInterface, i) -> {
                ToastUtil.show("关闭离线数据上传提示，下次打开数据后再次上传！");
            });
            builder.setNeutralButton("清除", (dialogInterface, i) -> {
                MyApplication.delete_Offline_Kaiguanlist();
                ToastUtil.show("清除离线数据！");
            });
            builder.show();
        } catch (Exception e) {
            ToastUtil.show("上传离线巡护数据时出错,详细：" + e.getMessage());
        }
    }

    /**
     * Each stored report is uploaded separately with its files. An exception on one entry ends the
     * loop, so later entries are not sent. The loading dialog is dismissed in finally, right after
     * the requests are queued. A report leaves its stored list only once the server accepted it,
     * and the last one to leave takes its patrol out of the offline patrols.
     */
    private void reportAbnormal(JSONArray offlinelist) {
        try {
            // The requests run in the background. This loop only queues them, and each callback
            // reacts to its own entry.
            for (int i = 0; i < offlinelist.size(); i++) {
                JSONObject object = offlinelist.getJSONObject(i);
                List<File> files = new ArrayList<>();
                // "files" holds a JSON list of local file paths, and each one becomes a File
                // attached to the upload.
                List<String> fileList = GsonUtils.getGson().fromJson(object.getString("files"), new TypeToken<List<String>>() {
                }.getType());
                for (int j = 0; j < fileList.size(); j++) {
                    files.add(new File(fileList.get(j)));
                }
                HttpUtil.up_report(object.getString("uuid"), object.getString("datas"), files,
                        object.getDouble("longitude"), object.getDouble("latitude"), object.getString("area_code")
                        , object.getString("content"), object.getString("type"), object.getString("Category"), object.getString("forester_id"),
                        0, object.getDouble("accuracy"), object.getDouble("altitude"), object.getString("location_time"), object.getDouble("bearing")
                        , object.getDouble("speed"), object.getInteger("locationtype"), object.getString("address"), object.getInteger("gps_accuracy_status"),
                        page, new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) throws JSONException {
                                ToastUtil.show("异常上报成功");
                                // All callbacks share this one JSONArray, so each accepted report
                                // shrinks it. The list saved after each removal holds only the
                                // reports still waiting.
                                offlinelist.remove(object);
                                // The "uuid" of a report is used as the id of its patrol, both for
                                // the preference key and for finding the patrol in the offline
                                // list below.
                                SharedPreferencesUtil.getInstance().saveValue("offlinelist" + object.getString("uuid"), JSON.toJSONString(offlinelist));
                                if (offlinelist.isEmpty()) {
                                    List<KaiguanBean> kept = MyApplication.get_Offline_Kaiguanlist();
                                    for (int k = 0; kept != null && k < kept.size(); k++) {
                                        if (kept.get(k).getId().equals(object.getString("uuid"))) {
                                            // k-- keeps the index on the element that moved into
                                            // the removed slot, so the next item is not skipped.
                                            kept.remove(k--);
                                            MyApplication.save_Offline_Kaiguanlist(kept);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<RequestBean> response) {
                                super.onError(response);
                                ToastUtil.show("异常上报出错");
                            }
                        });
            }
        } catch (Exception e) {
            ToastUtil.show("异常上报出错，详细信息：" + e.getMessage());
        } finally {
            DialogUitl.disMiss();
        }
    }

    /**
     * Installs the offline behavior on every button. Switches are opened and closed only locally,
     * server-only screens show a toast, and the queue gets the closed switch for a later upload.
     */
    void setofflineClick() {//离线模式
        kaiguan.setOnClickListener(view -> {
            // Set to 1 when the last offline report of the open switch was taken after nowtime,
            // which lifts the ten-minute limit.
            int newerReport = 0;
            if (mLatLng == null) {
                ToastUtil.show("正在获取位置，请稍候再试");
                return;
            }
            Calendar calendar = Calendar.getInstance();
            String month;
            if ((calendar.get(Calendar.MONTH) + 1) < 10) {
                month = "0" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                month = "" + (calendar.get(Calendar.MONTH) + 1);
            }
            String riqi;
            if (calendar.get(Calendar.DATE) < 10) {
                riqi = "0" + calendar.get(Calendar.DATE);
            } else {
                riqi = "" + calendar.get(Calendar.DATE);
            }
            String time = calendar.get(Calendar.YEAR) + "-" + month + "-" + riqi;
            LogUtil.e("time=" + time);
            LogUtil.e(JSON.toJSONString(MyApplication.getkaiguan()));
            if (MyApplication.getkaiguan()
                    != null && MyApplication.getkaiguan().getStartTime().contains(time) && !"0".equals(MyApplication.getkaiguan().getOnOrOff())) {
                try {
                    if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                        JSONArray offlinelist = JSON.parseArray(SharedPreferencesUtil.getInstance().
                                getValue("offlinelist" + MyApplication.getkaiguan().getId()));
                        // Parses the ISO location_time of the latest report. Z reads numeric
                        // offsets such as +0800, and a text that does not match throws
                        // ParseException, caught below.
                        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        if (offlinelist != null) {
                            // The last element is taken as the newest report, which assumes
                            // reports are appended in time order.
                            JSONObject object = offlinelist.getJSONObject(offlinelist.size() - 1);
                            String timestr = object.getString("location_time");
                            if (!StringUtils.isEmpty(timestr)) {
                                Date lastTime = isoFormat.parse(timestr);
                                if (lastTime != null) {
                                    long last = lastTime.getTime();
                                    // nowtime 0, set in main when no switch was opened offline,
                                    // makes any report newer. The same 0 also lets the ten-minute
                                    // check pass at once.
                                    if(offlinelist.size() > 0 && last > nowtime){
                                        newerReport = 1;
                                    }

                                }
                            }
                        }
                        // 10 * 60 * 1000 = 600000 ms, the minimum offline patrol length, counted
                        // from nowtime. A newer offline report (newerReport == 1) lifts this limit.
                        if (System.currentTimeMillis() - nowtime < 10 * 60 * 1000 && newerReport == 0) {
                            ToastUtil.show("每次巡护至少需要持续十分钟");
                        } else {
                            // A closed offline switch is saved with "0" and appended to the offline
                            // patrols that are uploaded later.
                            KaiguanBean kaiguanBean = MyApplication.getkaiguan();
                            kaiguanBean.setEndTime(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()));
                            kaiguanBean.setOnOrOff("0");
                            MyApplication.savekaiguan(kaiguanBean);
                            List<KaiguanBean> kblist;
                            if (MyApplication.get_Offline_Kaiguanlist() == null) {
                                kblist = new ArrayList<>();
                            } else {
                                kblist = MyApplication.get_Offline_Kaiguanlist();
                            }
                            kblist.add(kaiguanBean);
                            MyApplication.save_Offline_Kaiguanlist(kblist);
                            ToastUtil.show("关闭巡护");
                            kaiguan.setImageResource(R.mipmap.ic_follow_me);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                // Opening offline makes a local switch with a fresh 32-character id and no server
                // call. nowtime starts the ten-minute limit, so closing at nowtime plus 6 minutes
                // without a newer report is refused.
                KaiguanBean kaiguanBean = new KaiguanBean();
                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                    kaiguanBean.setPatrolUserId(MyApplication.getLoginUser().getUserinfo().getId());
                    kaiguanBean.setUserName(MyApplication.getLoginUser().getUserinfo().getRealname());
                }
                kaiguanBean.setOnOrOff("1");
                kaiguanBean.setEndTime("");
                kaiguanBean.setStartTime(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()));
                kaiguanBean.setStartStopPoint(mLatLng.latitude + "," + mLatLng.longitude);
                kaiguanBean.setId(UUID.randomUUID().toString().replace("-", ""));
                kaiguanBean.setWeather(tianqi.getText().toString());
                ToastUtil.show("开启巡护");
                MyApplication.savekaiguan(kaiguanBean);
                nowtime = System.currentTimeMillis();
                kaiguan.setImageResource(R.mipmap.ic_follow_me_on);
            }
        });
        icon.setOnClickListener(view -> {
            ToastUtil.show("您处在离线模式，暂不可用");
        });
        tongxunlu_icon.setOnClickListener(view -> {
            ToastUtil.show("您处在离线模式，暂不可用");
        });
        tianqi_layout.setOnClickListener(view -> {
            ToastUtil.show("您处在离线模式，暂不可用");
        });
        zhengchang.setOnClickListener(view -> {//正常上报
            if (MyApplication.getkaiguan() != null && "1".equals(MyApplication.getkaiguan().getOnOrOff())) {
                if (lon != 0 && lat != 0) {
                    Intent intent = new Intent(this, ZhengchangSBActivity.class);
                    intent.putExtra("type", 0);
                    // Here the area code is read without the null checks used by the online
                    // listener, so this path needs a logged-in user with user info.
                    intent.putExtra("areaCode", MyApplication.getLoginUser().getUserinfo().getAreaCode());
                    LogUtil.e("areaCode:" + MyApplication.getLoginUser().getUserinfo().getAreaCode());
                    intent.putExtra("category", "正常上报");
                    LogUtil.e("category:" + "正常上报");
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    intent.putExtra("jd", jd);
                    intent.putExtra("hb", hb);
                    intent.putExtra("wx", wx);
                    intent.putExtra("time", time);
                    intent.putExtra("br", br);
                    intent.putExtra("sd", sd);
                    intent.putExtra("lx", lx);
                    intent.putExtra("dz", dz);
                    intent.putExtra("gas", gas);
                    intent.putExtra("chil", "");
                    startActivity(intent);
                } else {
                    ToastUtil.show("未获取定位信息，请稍候再试");
                }
            } else {
                ToastUtil.show("请开启巡护开关");
            }
        });
        // Offline, this button only shows the patrol info layout and does not start a patrol or
        // its services.
        yichang.setOnClickListener(view -> {
            patrol_info.setVisibility(View.VISIBLE);
        });
        zhinan.setOnClickListener(view -> {
            ToastUtil.show("您处在离线模式，暂不可用");
        });
        tuceng_btn.setOnClickListener(view -> {
            ToastUtil.show("您处在离线模式，暂不可用");
        });
        zerenqu.setOnClickListener(view -> {
            ToastUtil.show("您处在离线模式，暂不可用");
        });
        yun_btn.setOnClickListener(view -> {
            ToastUtil.show("您处在离线模式，暂不可用");
        });
        // Centers on the marker position without the null and 0,0 checks of the online version.
        dingwei_btn.setOnClickListener(view -> {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(mLocationMarker.getPosition()));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        });
    }

    /**
     * Epoch ms when the current switch was opened offline. It is 0 after main, and the ten-minute
     * offline limit counts from it.
     */
    long nowtime;

    /**
     * Fetches report types, caches them in MyApplication, and opens the abnormal report screen
     * once the cache is non-empty. An empty reply shows a retry toast.
     */
    public void reGetReportType() {
        HttpUtil.shangbao_type(new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) throws JSONException {
                List<ShangbaoType> types = GsonUtils.getGson().fromJson(data, new TypeToken<List<ShangbaoType>>() {
                }.getType());
                MyApplication.saveshangbaotype(types);
                if (MyApplication.getShangbaoType() != null && MyApplication.getShangbaoType().size() > 0) {
                    Intent intent = new Intent(mContext, YichangSBActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show("上报类型获取失败，请重试");
                }
            }
        });
    }

    /**
     * Centers the map on the marker and redraws it, unless there is no position yet or it is 0,0.
     */
    private void locationCenter() {
        if(mLocationMarker.getPosition()!= null) {
            if (mLocationMarker.getPosition().latitude == 0 && mLocationMarker.getPosition().longitude == 0) {
            } else {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(mLocationMarker.getPosition()));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                addMarker(mLocationMarker);
            }
        }
    }

    /**
     * Patrol mode: the patrol info, stop and report buttons appear, and the start button is
     * hidden. locationReceiver reads that hidden state to leave marker drawing to drawTrackLine.
     */
    private void startPartolUI() {
        patrol_info.setVisibility(View.VISIBLE);
        stopPatrol.setVisibility(View.VISIBLE);
        patrol_reported.setVisibility(View.VISIBLE);
        yichang.setVisibility(View.INVISIBLE);

    }

    /**
     * Leaves patrol mode by restoring the start button and removing the track line and the
     * location marker from the map.
     */
    private void endPartolUI() {
        patrol_info.setVisibility(View.INVISIBLE);
        stopPatrol.setVisibility(View.INVISIBLE);
        patrol_reported.setVisibility(View.INVISIBLE);
        yichang.setVisibility(View.VISIBLE);
        clearMapPolyLines();
        if (curMarker != null) {
            curMarker.remove();
        }
    }

    /**
     * Turns a stored switch off and stops its recording, clears the stored switch and track, zeroes
     * the counter and distance, and stops the ticks.
     */
    private void resetPatrolKaiguanBean() {
        if (MyApplication.getkaiguan() != null) {
            // The off request reuses the switch's stored start time, start point and weather, with
            // "0" as its state.
            switchDuty(MyApplication.getkaiguan(), "0", R.mipmap.ic_follow_me);
            // XunchaService gets isopen false so it stops recording, and TrackService is stopped
            // outright.
            startService(new Intent(this, XunchaService.class).putExtra("isopen", false));
            stopService(new Intent(this, TrackService.class));
        }
        MyApplication.clearkaiguan();
        MyApplication.clearTrack();
        // mCount and the distance reset here, but mPatrolMin keeps its last value until the next
        // tick writes it.
        mCount = 0;
        setPatrolDistance(0d);
        clearMapPolyLines();
        locationCenter();
        // Removing the callbacks stops the counter. A pending tick that has not run yet is dropped
        // too.
        mHandler.removeCallbacks(mCounter);
    }


    /**
     * Turns the patrol's duty switch on ("1") or off ("0") on the server and shows it. Off line
     * the switch is kept with the offline patrols, which are uploaded later.
     */
    private void switchDuty(KaiguanBean k, String onOff, int icon) {
        // Offline there is no request and the icon stays as it is.
        if (!isConnection) {
            return;
        }
        HttpUtil.xunhu_offon(k.getStartTime(), k.getStartStopPoint(), k.getWeather(), onOff, k.getId(), "", new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                kaiguan.setImageResource(icon);
            }
        });
    }

    private void clearMapPolyLines() {
        if (curPolyLine != null) {
            curPolyLine.remove();
        }
    }

    /**
     * Builds the foreground notification that onStop passes to background location. On Android O
     * and newer, the channel, whose id is the package name, is created once per activity instance
     * as tracked by isCreateChannel.
     */
    public Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知栏
            if (null == notificationManager) {
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = this.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);  //开启指示灯
                notificationChannel.setLightColor(Color.BLUE);  //指示灯颜色
                notificationChannel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.cxlogo)
                .setContentTitle("实时位置")
                .setContentText("定位服务持续运行")
                .setWhen(System.currentTimeMillis());

        // Builders older than Jelly Bean have no build(), so getNotification is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            return builder.getNotification();
        }
        return notification;
    }

    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;

    /**
     * Downloads the offline map for the current city code on every resume, with empty progress
     * callbacks. Any exception, such as a missing current location, is caught and only printed.
     */
    private void checkOfflineMap() {
        try {
            String adcode = MyApplication.nowLocation.getCityCode();
            OfflineMapManager amapManager = new OfflineMapManager(this, new OfflineMapManager.OfflineMapDownloadListener() {
                @Override
                public void onDownload(int status, int completeCode, String name) {
                }

                @Override
                public void onCheckUpdate(boolean hasNew, String name) {
                }

                @Override
                public void onRemove(boolean success, String name, String describe) {

                }
            });
            amapManager.downloadByCityCode(adcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a change from online to offline, so repeated signal callbacks do not repeat UI
     * work. The button listeners stay in their online form.
     */
    private void switchOffline() {
        if (isConnection) {
            isConnection = false;
            runOnUiThread(() -> {
                lixian.setVisibility(View.VISIBLE);
                tianqi_layout.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Acts only on a change from offline to online. It then shows the weather again, requests
     * fresh weather, and offers the queued offline uploads once.
     */
    private void switchOnline() {
        if (!isConnection) {
            isConnection = true;
            runOnUiThread(() -> {
                lixian.setVisibility(View.GONE);
                tianqi_layout.setVisibility(View.VISIBLE);
                getWeather();
                uploadOfflineData();
            });
        }
    }

    /**
     * One formatter shared by every distance update. setPatrolDistance sets its fraction digits on
     * each call, so earlier settings never leak into the next call.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    /**
     * Up to 1000 m the distance is shown as whole meters, and above that as kilometers with at
     * most two decimals. For example, 999.6 gives "1,000 米" or "1000 米" depending on locale
     * grouping, while 1234.567 gives "1.23 千米".
     */
    private void setPatrolDistance(double distance) {
        if (distance > 1000) {
            // 保留两位小数
            nf.setMaximumFractionDigits(2);
            patrol_distance.setText("巡护距离：" + nf.format(distance / 1000) + " 千米");
        } else {
            // 保留整数
            nf.setMaximumFractionDigits(0);
            patrol_distance.setText("巡护距离：" + nf.format(distance) + " 米");
        }
    }

    List<List<LatLng>> boundarys;

    /**
     * Reads boundary.json from assets once, where each feature's "coordinates" is a list of
     * [longitude, latitude] pairs. Each feature is drawn as one yellow line on every call.
     */
    private void addScope() {
        if (boundarys == null) {
            boundarys = new ArrayList<>();
            String json = MyMapUtils.getJson(this, "boundary.json");
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray features = (JSONArray) jsonObject.get("features");
            for (int i = 0; i < features.size(); i++) {
                JSONObject feature = (JSONObject) features.get(i);
                String coordinates = feature.get("coordinates").toString();
                JSONArray tempArray = JSONArray.parseArray(coordinates);
                List<LatLng> boundary = new ArrayList<>();
                for (int j = 0; j < tempArray.size(); j++) {
                    JSONArray temp = JSONArray.parseArray(tempArray.get(j).toString());
                    // The pair order is swapped for LatLng. For example, [102.7, 25.0] becomes
                    // LatLng(25.0, 102.7). No coordinate conversion is applied.
                    LatLng latLng = new LatLng(Double.parseDouble(temp.get(1).toString()), Double.parseDouble(temp.get(0).toString()));
                    boundary.add(latLng);
                }
                boundarys.add(boundary);
            }
        }
        for (List<LatLng> latLngs : boundarys) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(3);
            polylineOptions.color(Color.YELLOW);
            polylineOptions.setPoints(latLngs);
            aMap.addPolyline(polylineOptions);
        }
    }

    /**
     * Replaces the single location marker with a new one built from the given options.
     */
    private void addMarker(MarkerOptions markerOptions) {
        if (curMarker != null) {
            curMarker.remove();
        }
        curMarker = aMap.addMarker(markerOptions);
    }

    /**
     * Replaces the single track line with a new one built from the given options.
     */
    private void addLine(PolylineOptions polylineOptions) {
        if (curPolyLine != null) {
            curPolyLine.remove();
        }
        curPolyLine = aMap.addPolyline(polylineOptions);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent intent) {
        super.onActivityResult(requestCode, resultCode,  intent);
        if (requestCode == MyPermissionCheckUtil.REQUEST_BACK_LOCATION) {
            if (!MyPermissionCheckUtil.isBackLocationServiceEnable()) {   //判断后台定位权限
                MyPermissionCheckUtil.checkBackLocationServiceEnable(this);  //动态申请核心功能权限
            }
        }

    }

}
