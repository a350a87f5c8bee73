/*
 * A started service (onBind returns null) that keeps patrol tracking running, in the foreground
 * under a silent "PATROL_TRACK" channel on API 26 and above. It holds the latest location, parsed
 * from "app_location_action" broadcasts into plain fields and point. It also shows or finishes a
 * ScreenManager activity as the screen turns off or on, and sets isrun from network changes.
 * onCreate registers two receivers and the network observer, and onDestroy unregisters the same
 * three, so the two methods must stay paired. saveTrack and getTrack store and reload a TrackPoint
 * list as JSON in shared preferences.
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
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.lzy.okgo.utils.HttpUtils;
import com.renrirex.cxpatrol.activity.MessageActivity;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.model.request.TrackPoint;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ScreenManager;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.network.NetType;
import com.renrirex.cxpatrol.utils.network.NetworkManager;
import com.renrirex.cxpatrol.utils.network.annotation.NetWork;

import java.util.ArrayList;
import java.util.List;

public class TrackService extends Service {
    /**
     * Id of the ongoing foreground notification; startForeground does not accept 0.
     */
    private static final int SERVICE_NOTIFICATION_ID = 1;
    private static final String DEFAULT_CHANNEL_ID = "PATROL_TRACK";
    private static final String DEFAULT_CHANNEL_NAME = "轨迹服务";
    private List<TrackPoint> trackPoints;
    private LocalBroadcastManager broadcastManager;
    PendingIntent alarmIntent;
    /**
     * Set true in onCreate and when a network connects, false when the network is lost or the
     * service is destroyed.
     */
    private boolean isrun=false;
    private Notification mNotification;

    /**
     * Latest fix; receiver overwrites every one of these fields on each location broadcast.
     */
    double lon;
    double lat;
    int satelliteCount;
    double accuracy;
    double altitude;
    String time;
    double bearing;
    double speed;
    int pointLocationType;
    String address;
     private ScreenManager mScreenManager;
        private NotificationManager mNotificationManager;
    /**
     * Wall-clock creation time of the service, in milliseconds.
     */
    long now=0;
    /**
     * Current position, seeded from the start intent's lat/lon and replaced on each location
     * broadcast.
     */
    LatLng point;
    int gpsAccuracyStatus;
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("创建服务");
        broadcastManager= LocalBroadcastManager.getInstance(this);
        trackPoints =new ArrayList<>();
        NetworkManager.getInstance().registerObserver(this);
        isrun=true;
        mScreenManager = ScreenManager.getScreenManagerInstance(this);
        // trackPoints was just created empty, so index starts at 0.
        index = trackPoints.size();
        // RECEIVER_NOT_EXPORTED limits the location receiver to broadcasts from this app. The
        // screen broadcasts below come from the system and use the plain registerReceiver.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("app_location_action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("android.intent.action.ACTION_USER_PRESENT");
        registerReceiver(screenReceiver,filter);
        now=System.currentTimeMillis();
    }
    AlarmManager manager;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("开始服务start");
        // Starting foreground here matches the patrol screen's startForegroundService on API 26
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before startForeground because the notification needs it on
            // API 26 and above. IMPORTANCE_HIGH with sound and vibration off keeps it prominent
            // but silent, and VISIBILITY_SECRET hides it on the lock screen.
            mNotificationManager = (NotificationManager) MyApplication.sInstance.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setDescription("巡护通正在记录轨迹");
            channel.setName("巡护通轨迹服务");
            channel.setSound(null, null);
            channel.enableVibration(false);
            mNotificationManager.createNotificationChannel(channel);
            // Tapping the ongoing notification opens MessageActivity; request code 5 keeps this
            // PendingIntent apart from ones with other request codes.
            startForeground(SERVICE_NOTIFICATION_ID, new Notification.Builder(getApplicationContext(), DEFAULT_CHANNEL_ID)
                    .setContentTitle("巡护通")
                    .setContentText("巡护通正在记录您的轨迹")
                    .setContentIntent(PendingIntent.getActivity(this, 5, new Intent(this, MessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build());
        }

        // START_STICKY below lets the system restart the service with a null intent, hence this
        // check.
        if(intent!=null) {
            // A lat of exactly 0 counts as absent, and then point keeps its old value. For
            // example, lat 30.5 with lon 120.1 seeds point, but lat 0 does not.
            if (intent.getDoubleExtra("lat",0)!=0) {
                point = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lon", 0));
            }
        }
        // Kept in a field so onDestroy can cancel alarmIntent through it.
        manager= (AlarmManager) getSystemService(ALARM_SERVICE);
        new Thread(()->{
            }
        ).start();
        SystemClock.elapsedRealtime();
        return START_STICKY;
    }
    /**
     * Screen off shows the ScreenManager activity, and screen on finishes it.
     */
    BroadcastReceiver screenReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_ON:                    //开屏
                    mScreenManager.finishActivity();
                    break;
                case Intent.ACTION_SCREEN_OFF:                   //锁屏
                    // No break follows, so control falls into the user-present case, which only
                    // breaks; the fall-through has no further effect.
                    mScreenManager.startActivity();

                    //解锁
                case "android.intent.action.ACTION_USER_PRESENT":
                    break;
            }
        }
    };
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("能收到定位");
            // Every value except time arrives as a String extra and is parsed. The sender must
            // therefore supply each one as a numeric string, or parseDouble/parseInt throws.
            lon=Double.parseDouble(intent.getStringExtra("lon"));
            lat= Double.parseDouble(intent.getStringExtra("lat"));
            satelliteCount= Integer.parseInt(intent.getStringExtra("wx"));
            accuracy= Double.parseDouble(intent.getStringExtra("jd"));
            altitude= Double.parseDouble(intent.getStringExtra("hb"));
            // time is the only long extra; if it is missing, the default 0 gets formatted.
            time = DateFormatUtil.getCurTimeString(intent.getLongExtra("time", 0));
            bearing= Double.parseDouble(intent.getStringExtra("br"));
            speed = Double.parseDouble(intent.getStringExtra("sd"));
            pointLocationType= Integer.parseInt(intent.getStringExtra("lx"));
            address=intent.getStringExtra("dz");
            gpsAccuracyStatus= Integer.parseInt(intent.getStringExtra("gas"));
            // Parses the same lat/lon strings a second time instead of reusing the fields set
            // above.
            point=new LatLng(Double.parseDouble(intent.getStringExtra("lat")), Double.parseDouble(intent.getStringExtra("lon")));
        }
    };

    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        // Each change goes through HttpUtils.runOnUiThread, so isrun is written on the main
        // thread. WIFI, CMWAP and CMNET set it true, NONE sets it false, and any other NetType
        // leaves it unchanged.
        switch (netType) {
            case WIFI:
                Log.e("network>>>", "wifi");
                HttpUtils.runOnUiThread(()->{
                    LogUtil.e("wifi网络已连接");
                    isrun=true;
                });
                break;

            case CMWAP:
            case CMNET:
                Log.e("network>>>", "4G");
                HttpUtils.runOnUiThread(()->{
                    LogUtil.e("移动网络已连接");
                    isrun=true;
                });
                break;
            case NONE:
                LogUtil.e("network>>>", "无网络");
                HttpUtils.runOnUiThread(()->{
                    isrun=false;
                });

                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Saves the whole list as one JSON array under "trackData".
     */
    void saveTrack(List<TrackPoint> trackPoints){
        SharedPreferencesUtil.getInstance().saveValue("trackData",JSON.toJSONString(trackPoints));
    }
    /**
     * Reads the same "trackData" key back and parses it as a TrackPoint array.
     */
    List<TrackPoint> getTrack(){
        String data=SharedPreferencesUtil.getInstance().getValue("trackData");
        return JSON.parseArray(data,TrackPoint.class);
    }
    private int index;

    @Override
    public void onDestroy() {
        isrun=false;
        // Undoes exactly what onCreate registered; unregisterReceiver throws for a receiver that
        // is not registered, so this relies on onCreate having run.
        unregisterReceiver(receiver);
        unregisterReceiver(screenReceiver);
        NetworkManager.getInstance().unRegisterObserver(this);
        // 在销毁的时候进行闹钟的关闭，请知悉。
        if (manager != null && alarmIntent != null) {
            manager.cancel(alarmIntent);
        }
        // The superclass teardown runs only after the service's own cleanup.
        super.onDestroy();
        LogUtil.e("服务结束");
    }
}
