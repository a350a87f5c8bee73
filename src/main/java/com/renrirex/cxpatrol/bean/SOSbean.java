/*
 * Base holder for an SOS call, giving who called and where. SOSListBean extends it with time,
 * phone and battery text.
 */
package com.renrirex.cxpatrol.bean;

/**
 * An SOS call as pushed: who and where (WGS-84).
 */
public class SOSbean {
    private String realname;
    /**
     * These are primitive doubles, so a missing position reads as 0.0, 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
