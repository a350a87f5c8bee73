package com.renrirex.cxpatrol.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.OkGo;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.server.TrackService;
import com.renrirex.cxpatrol.server.XunchaService;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;

/**
 * A ranger's phone: the patrol screen after a login, GPS fixes through the location service, the
 * services and alarms the app starts run as Android runs them, and the network can drop.
 */
public abstract class RangerTest extends AppTest {

    Application app;
    ActivityController<XunhuMainActivity> mainController;
    XunhuMainActivity main;
    ServiceController<XunchaService> recorder;
    int starts;
    private OkHttpClient online;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        online = OkGo.getInstance().getOkHttpClient();
    }

    @After
    public void networkBack() {
        OkGo.getInstance().setOkHttpClient(online);
    }

    /** The ranger logs in and the patrol screen opens. */
    XunhuMainActivity openMain(String username) {
        storeUser(username, "ranger123");
        mainController = Robolectric.buildActivity(XunhuMainActivity.class).setup();
        main = mainController.get();
        return main;
    }

    /** A GPS fix at that place with its address, as the phone's location service gives it. */
    void fix(double lat, double lon, String address) {
        // The client asks for a fix every 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setAltitude(1900);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("address", address);
        extras.putString("adCode", "530102");
        extras.putInt("satellites", 9);
        l.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app started since the last call, as Android does. */
    void runServices() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(XunchaService.class.getName())) {
                recorder = recorder == null ? Robolectric.buildService(XunchaService.class, i).create()
                        : recorder.withIntent(i);
                recorder.startCommand(0, ++starts);
            } else if (i.getComponent().getClassName().equals(TrackService.class.getName())) {
                Robolectric.buildService(TrackService.class, i).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recorder's alarm goes off: its receiver starts the recorder again, which keeps a point. */
    void alarm() throws PendingIntent.CanceledException {
        int before = track().size();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        waitUntil(() -> !shadowOf(am).getScheduledAlarms().isEmpty());
        shadowOf(am).getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        waitUntil(() -> track().size() > before);
    }

    /** The recorded track points. */
    static JSONArray track() {
        JSONArray a = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("track"));
        return a == null ? new JSONArray() : a;
    }

    /** The reports kept with a patrol. */
    static JSONArray kept(String patrolId) {
        JSONArray a = JSON.parseArray(SharedPreferencesUtil.getInstance().getValue("offlinelist" + patrolId));
        return a == null ? new JSONArray() : a;
    }

    /** Starts a patrol at the current fix and runs its recording. */
    String startPatrol() {
        main.findViewById(R.id.yichang).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        runServices();
        return MyApplication.getkaiguan().getId();
    }

    /** ranger1 starts a patrol at 龙庆村 and walks on until a point is recorded. */
    String patrolWithAPoint() throws PendingIntent.CanceledException {
        openMain("ranger1");
        fix(25.2201, 102.6102, "龙庆村");
        String id = startPatrol();
        fix(25.2211, 102.6112, "龙庆村");
        alarm();
        return id;
    }

    /** Presses a button of the dialog on top. */
    static void button(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A normal report (the patrol screen's 正常上报) with only its description. */
    void normalReport(String text) {
        main.findViewById(R.id.zhengchang).performClick();
        ZhengchangSBActivity report = next(main, ZhengchangSBActivity.class);
        ((EditText) report.findViewById(R.id.miaoshu_et)).setText(text);
        report.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mobile network goes away: the phone says so and nothing gets through. */
    void networkDown() {
        transport(false);
        network(false);
    }

    /** Wi-Fi comes back. */
    void networkUp() {
        transport(true);
        network(true);
    }

    /** Whether requests reach the server. */
    void transport(boolean up) {
        OkGo.getInstance().setOkHttpClient(up ? online : online.newBuilder()
                .addInterceptor(chain -> {
                    throw new IOException("无网络");
                }).build());
    }

    /** A row of a list, laid out as on a screen. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
