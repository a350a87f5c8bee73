// Stand-in for the AMap location SDK's AMapLocation: an Android Location with the place fields
// (address, city, area codes), its source and an error code. The place fields come from the
// fed Location's extras ("address", "city", "cityCode", "adCode"), empty when absent.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** The app lacks the location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 5;

    public static final int GPS_ACCURACY_UNKNOWN = -1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int GPS_ACCURACY_GOOD = 1;

    private String address = "";
    private String city = "";
    private String cityCode = "";
    private String adCode = "";
    private int locationType;
    private int satellites;
    private int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location fix) {
        this(fix, true);
    }

    /** Copies an Android fix. GPS fixes within 50 m count as good GPS accuracy. */
    AMapLocation(Location fix, boolean withPlace) {
        super(fix);
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        locationType = gps ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
        if (gps) {
            gpsAccuracyStatus = fix.hasAccuracy() && fix.getAccuracy() <= 50 ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD;
        }
        Bundle extras = fix.getExtras();
        if (extras != null && withPlace) {
            address = extras.getString("address", "");
            city = extras.getString("city", "");
            cityCode = extras.getString("cityCode", "");
            adCode = extras.getString("adCode", "");
        }
        if (extras != null) {
            satellites = extras.getInt("satellites");
        }
    }

    static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
