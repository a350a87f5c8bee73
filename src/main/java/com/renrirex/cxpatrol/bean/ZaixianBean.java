/*
 * Data holder for one on-line user with name, area and WGS-84 position, read and written through
 * plain getters and setters.
 */
package com.renrirex.cxpatrol.bean;

/**
 * A user on line and where (WGS-84).
 */
public class ZaixianBean {
    private String phone;
    private String realname;
    private String areaName;
    /**
     * These are WGS-84 values, not the AMap frame used for MyApplication.nowLocation, so they need
     * converting before they are drawn on such a map. Both are 0.0 when absent.
     */
    private double latitude;
    private double longitude;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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
