package com.renrirex.cxpatrol.utils;

import com.amap.api.maps.model.LatLng;

/**
 * WGS-84 (GPS) and GCJ-02 (the offset datum of maps in China) coordinates. Points outside China
 * stay as they are.
 */
public class ConvertorUtil {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static LatLng gps84_To_Gcj02(LatLng gps) {
        double[] d = offset(gps.latitude, gps.longitude);
        return new LatLng(gps.latitude + d[0], gps.longitude + d[1]);
    }

    /**
     * {latitude, longitude} in WGS-84, by taking off the offset found at the GCJ-02 point (within
     * a few metres).
     */
    public static double[] gcj02_To_Gps84(double lat, double lon) {
        double[] d = offset(lat, lon);
        return new double[]{lat - d[0], lon - d[1]};
    }

    /** The GCJ-02 offset {dLat, dLon} at a WGS-84 point. */
    private static double[] offset(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{0, 0};
        }
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLon};
    }
}
