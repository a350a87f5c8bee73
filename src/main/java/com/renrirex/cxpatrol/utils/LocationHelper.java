/*
 * init builds one shared client and routes every fix through onLocation. onLocation logs and drops
 * failed fixes, then stores the raw fix in MyApplication and broadcasts a converted copy.
 * mlocationClient stays null until init has run, so init must come before any other use of it.
 */
package com.renrirex.cxpatrol.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.renrirex.cxpatrol.config.MyApplication;

/**
 * The app's location client. Each fix becomes MyApplication.nowLocation and goes out as the
 * broadcast "app_location_action": lon/lat in WGS-84 and the other numbers as text, time in ms,
 * alon/alat as AMap gave them.
 */
public class LocationHelper {

    public static AMapLocationClient mlocationClient;

    /** Creates the client for this process and starts it (a fix every 2 s). */
    public static void init(Context context) {
        // The static client keeps this context for as long as the process lives, so it holds the
        // application context rather than an activity.
        Context app = context.getApplicationContext();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(2000);
        option.setNeedAddress(true);
        mlocationClient = new AMapLocationClient(app);
        mlocationClient.setLocationOption(option);
        // The listener captures the application context, which onLocation uses for the package
        // name and the broadcast.
        mlocationClient.setLocationListener(location -> onLocation(app, location));
        mlocationClient.startLocation();
    }

    private static void onLocation(Context context, AMapLocation location) {
        // On failure nowLocation and the last coordinates keep the previous good fix, so readers
        // see stale rather than empty data.
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            Log.e("location", location.getErrorCode() + ": " + location.getErrorInfo());
            return;
        }
        MyApplication.nowLocation = location;
        // These stay in AMap's GCJ-02 coordinates, unlike the converted lat/lon extras.
        MyApplication.lastLatitude = location.getLatitude();
        MyApplication.lastLongitude = location.getLongitude();
        double[] wgs = ConvertorUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
        // setPackage limits delivery to receivers in this app. Receivers must read lat, lon and
        // the other numbers with getStringExtra, but alat and alon with getDoubleExtra and time
        // with getLongExtra.
        Intent intent = new Intent("app_location_action").setPackage(context.getPackageName())
                .putExtra("lat", String.valueOf(wgs[0]))
                .putExtra("lon", String.valueOf(wgs[1]))
                .putExtra("alat", location.getLatitude())
                .putExtra("alon", location.getLongitude())
                .putExtra("wx", String.valueOf(location.getSatellites()))
                .putExtra("jd", String.valueOf(location.getAccuracy()))
                .putExtra("hb", String.valueOf(location.getAltitude()))
                .putExtra("br", String.valueOf(location.getBearing()))
                .putExtra("sd", String.valueOf(location.getSpeed()))
                .putExtra("lx", String.valueOf(location.getLocationType()))
                .putExtra("gas", String.valueOf(location.getGpsAccuracyStatus()))
                .putExtra("dz", location.getAddress())
                .putExtra("cc", location.getAdCode())
                .putExtra("time", location.getTime());
        context.sendBroadcast(intent);
    }
}
