package com.renrirex.cxpatrol.config;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.bean.OffLineTrackBean;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.model.ShangbaoType;
import com.renrirex.cxpatrol.utils.LocationHelper;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.network.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the open screens, the stored user, patrol switch and lists (kept in
 * SharedPreferencesUtil as JSON, so they survive a restart), the push connection and the latest
 * location fix.
 */
public class MyApplication extends Application {

    public static MyApplication sInstance;
    /** The latest fix of LocationHelper's client (AMap frame); null until the first one. */
    public static AMapLocation nowLocation;
    public static double lastLatitude;
    public static double lastLongitude;

    private static final String PUSH_SERVER = "http://server.example:9900";

    private final List<Activity> activityList = new ArrayList<>();
    /** Activities between onStart and onStop; none means the app is in the background. */
    private int startedActivities;
    private HandlerThread workerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        HttpUtil.init();
        workerThread = new HandlerThread("worker");
        workerThread.start();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        LocationHelper.init(this);
    }

    public void addActiviy(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public AMapLocation getNowLocation() {
        return nowLocation;
    }

    /** The app's background worker thread, started with the app. */
    public HandlerThread getWorkerThread() {
        return workerThread;
    }

    /** True while no network is connected. */
    public boolean get_Isoffline() {
        return !NetworkUtils.isAvailable();
    }

    public boolean isBackground() {
        return startedActivities == 0;
    }

    /* ---------------- push connection ---------------- */

    public static void connectCIM() {
        Uri server = Uri.parse(ServerSetting.url(PUSH_SERVER));
        CIMPushManager.connect(sInstance, server.getHost(), server.getPort());
    }

    /** Binds the account now or, while connecting, as soon as the connection is made. */
    public static void bindCIM(String account, String tag) {
        Log.i("CIM", "bind " + account + " from " + tag);
        CIMPushManager.bindAccount(sInstance, account);
    }

    public static boolean isConnect() {
        return CIMPushManager.isConnected(sInstance);
    }

    public static void stop() {
        CIMPushManager.stop(sInstance);
    }

    /* ---------------- stored user, patrol switch and lists ---------------- */

    private static <T> T load(String key, Class<T> type) {
        return JSON.parseObject(SharedPreferencesUtil.getInstance().getValue(key), type);
    }

    private static <T> List<T> loadList(String key, Class<T> type) {
        return JSON.parseArray(SharedPreferencesUtil.getInstance().getValue(key), type);
    }

    private static void store(String key, Object value) {
        if (value == null) {
            SharedPreferencesUtil.getInstance().removeValue(key);
        } else {
            SharedPreferencesUtil.getInstance().saveValue(key, JSON.toJSONString(value));
        }
    }

    public static LoginModel getLoginUser() {
        return load("user", LoginModel.class);
    }

    public static void saveUser(LoginModel user) {
        store("user", user);
    }

    public static void clearUser() {
        store("user", null);
    }

    /** The patrol switch in progress, or null. */
    public static KaiguanBean getkaiguan() {
        return load("kaiguan", KaiguanBean.class);
    }

    public static void savekaiguan(KaiguanBean kaiguan) {
        store("kaiguan", kaiguan);
    }

    public static void clearkaiguan() {
        store("kaiguan", null);
    }

    /** Drops the recorded track points (written by XunchaService under "track"). */
    public static void clearTrack() {
        store("track", null);
    }

    /** The patrols and switches closed offline, kept for a later upload, or null. */
    public static List<KaiguanBean> get_Offline_Kaiguanlist() {
        return loadList("offline_kaiguanlist", KaiguanBean.class);
    }

    public static void save_Offline_Kaiguanlist(List<KaiguanBean> list) {
        store("offline_kaiguanlist", list);
    }

    public static void delete_Offline_Kaiguanlist() {
        store("offline_kaiguanlist", null);
    }

    /** The labels of an offline patrol, by its switch id. */
    public static void saveOffTrackBean(OffLineTrackBean bean, String key) {
        store("offtrack" + key, bean);
    }

    public static OffLineTrackBean getOffTrackBean(String key) {
        return load("offtrack" + key, OffLineTrackBean.class);
    }

    /** The report types, or null before they were fetched. */
    public static List<ShangbaoType> getShangbaoType() {
        return loadList("shangbaotype", ShangbaoType.class);
    }

    public static void saveshangbaotype(List<ShangbaoType> list) {
        store("shangbaotype", list);
    }
}
