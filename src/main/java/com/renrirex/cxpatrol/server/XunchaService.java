/*
 * Runs a foreground service that records patrol track points. A receiver keeps the latest location
 * broadcast in fields. Each start with the "isopen" extra set to true appends that fix as a
 * TrackPoint to a JSON list kept in SharedPreferences under "track", then arms a wakeup alarm
 * aimed at XunchaReceiver ten seconds later. A start with the flag false instead announces a
 * close, cancels that alarm and stops the service. Listeners learn of each case through a
 * "track_msg" broadcast whose "isclose" extra tells them which one happened.
 */
package com.renrirex.cxpatrol.server;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.model.request.TrackPoint;
import com.renrirex.cxpatrol.receiver.XunchaReceiver;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class XunchaService extends Service {

    private int startId;
    public static final String CHANNEL = "xuncha_service";
    private MyBinder mBinder = new MyBinder();
    int REQUEST_CODE_PERMISSION = 101;
    double lon;
    double lat;
    String time;
    double accuracy;
    double altitude;
    double bearing;
    double speed;
    int pointLocationType;
    int satelliteCount;
    int gpsAccuracyStatus;
    String address;
    /**
     * Parsed from the same "lx" extra as pointLocationType; its only use is to decide whether a
     * new point is skipped.
     */
    int locationType;//定位结果类型

    boolean isTrack = false;

    /**
     * Stays null until the first location broadcast arrives, so a tracking start before then
     * records nothing.
     */
    LatLng mLatLng;

    Location mlocation;

    AlarmManager manager;
    PendingIntent alarmIntent;
    boolean ConnectBlutoothGPS = false;
    String logit = "";
    String lati = "";
    String alti = "";


    @Override
    public void onCreate() {
        super.onCreate();
        setupForegroundNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, new IntentFilter("app_location_action"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, new IntentFilter("app_location_action"));
        }

    }

    /**
     * Built with the no-argument constructor while the service is constructed on the main thread,
     * so messages run on the main looper, in turn with locationReceiver, and never read a fix that
     * is only half written.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mLatLng != null) {
                        List<TrackPoint> mTempArray = new ArrayList<>();
                        // The list starts empty when the key is unset or empty; otherwise the
                        // whole stored JSON list is parsed, extended by one point and written
                        // back.
                        if (!StringUtils.isEmpty(SharedPreferencesUtil.getInstance().getValue("track"))) {
                            mTempArray = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("track"), TrackPoint.class);
                        }
                        //定位类型为0或2且已有轨迹点时不记录
                        if ((locationType == 2 || locationType == 0) && mTempArray.size() > 0) {
                        } else {
                            // Example: with an empty list a type 0 fix is still saved as the first
                            // point; once one point exists, later fixes of type 0 or 2 are dropped
                            // and only other types append.
                            TrackPoint mTempTrackPoint = new TrackPoint();
                            mTempTrackPoint.setAccuracy(accuracy);
                            mTempTrackPoint.setAltitude(altitude);
                            mTempTrackPoint.setBearing(bearing);
                            mTempTrackPoint.setLatitude(lat);
                            mTempTrackPoint.setLongitude(lon);
                            mTempTrackPoint.setSpeed(speed);
                            mTempTrackPoint.setLocationTime(time);
                            mTempTrackPoint.setAddress(address);
                            mTempTrackPoint.setGpsAccuracyStatus(gpsAccuracyStatus);
                            mTempTrackPoint.setLocationtype(pointLocationType);
                            // The user id is set only when both a login user and its user info
                            // exist; otherwise the point is saved without it.
                            if (MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null){
                                mTempTrackPoint.setUserId(MyApplication.getLoginUser().getUserinfo().getId());
                            }
                            mTempTrackPoint.setPatrolId(MyApplication.getkaiguan().getId());
                            mTempArray.add(mTempTrackPoint);
                            SharedPreferencesUtil.getInstance().saveValue("track", JSON.toJSONString(mTempArray));
                            // Sent only after the save, so a listener that gets isclose false can
                            // already read the new point from storage.
                            Intent intent = new Intent();
                            intent.setAction("track_msg");
                            intent.putExtra("isclose", false);
                            sendBroadcast(intent);
                        }
                    }
                    break;
                // Only announces the close; the stored track is left as it is.
                case 2:
                    Intent intent = new Intent();
                    intent.setAction("track_msg");
                    intent.putExtra("isclose", true);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        // Without extras, isTrack keeps its value from the previous start; a sticky restart after
        // the process died passes no intent.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle != null) {
            isTrack = bundle.getBoolean("isopen");
        }
        // Request code 0 and the same explicit intent on every start give an equivalent
        // PendingIntent each time, so the cancel below removes an alarm set by an earlier start.
        manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(XunchaService.this, XunchaReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(XunchaService.this, 0, i, PendingIntent.FLAG_IMMUTABLE);

        if (isTrack) {
            // The worker thread only queues message 1 and sets the alarm; the point itself is
            // written later on the main thread.
            new Thread(() -> {
                mHandler.sendEmptyMessage(1);
                // A one-shot alarm ten seconds ahead: with elapsedRealtime at 500000 ms it fires
                // at 510000 ms and wakes the device if it is asleep.
                long firstime = SystemClock.elapsedRealtime();//开机之后到现在经历的时间(包括睡眠时间)
                //定时定义
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 当前系统版本 >= 6.0
                    // 设备空闲(Doze)时也会准时触发
                    manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime + 10 * 1000, alarmIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 当前系统版本4.4 ~ 6.0  小于23的
                    manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime + 10 * 1000, alarmIntent);
                } else {
                    manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime + 10 * 1000, alarmIntent);
                }
            }).start();
        } else {
            // Stopping announces the close, drops any pending alarm and ends the service.
            mHandler.sendEmptyMessage(2);
            manager.cancel(alarmIntent);
            stopSelf(startId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called from onCreate so the service is in the foreground before any start command runs. On
     * Android 8 and later the low-importance channel must exist before the builder names it.
     */
    private void setupForegroundNotification() {
        Notification mNotification;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL, getString(R.string.trackService), NotificationManager.IMPORTANCE_LOW);
            // 配置通知渠道的属性
            mChannel.enableLights(true);

            mChannel.setShowBadge(true);
            //设置在锁定屏幕的可见性
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
            builder = new Notification.Builder(getApplicationContext(), CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        mNotification = builder.build();
        startForeground(1, mNotification);
    }


    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate; stopForeground(true) also removes the
        // notification posted with id 1.
        unregisterReceiver(locationReceiver);
        stopForeground(true);
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Lets clients in the same process that bind to the service reach it directly through
     * getService.
     */
    public class MyBinder extends Binder {
        public XunchaService getService() {
            return XunchaService.this;
        }
    }


    /**
     * Every extra except "dz" and "time" must be present and numeric, because parseDouble and
     * parseInt throw on null or malformed text; a missing "time" becomes 0 before formatting.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lon = Double.parseDouble(intent.getStringExtra("lon"));
            lat = Double.parseDouble(intent.getStringExtra("lat"));
            satelliteCount = Integer.parseInt(intent.getStringExtra("wx"));
            accuracy = Double.parseDouble(intent.getStringExtra("jd"));  // 精度
            altitude = Double.parseDouble(intent.getStringExtra("hb"));  //海拔
            time = DateFormatUtil.getCurTimeString(intent.getLongExtra("time", 0));
            bearing = Double.parseDouble(intent.getStringExtra("br"));  //方向
            speed = Double.parseDouble(intent.getStringExtra("sd"));   //速度
            pointLocationType = Integer.parseInt(intent.getStringExtra("lx")); //定位类型
            address = intent.getStringExtra("dz");     ///地址
            gpsAccuracyStatus = Integer.parseInt(intent.getStringExtra("gas")); //GPS信号
            locationType = Integer.parseInt(intent.getStringExtra("lx"));
            // Built from the same "lat" and "lon" extras as the fields above, latitude first as
            // LatLng expects.
            mLatLng = new LatLng(Double.parseDouble(intent.getStringExtra("lat")), Double.parseDouble(intent.getStringExtra("lon")));

        }
    };

}
