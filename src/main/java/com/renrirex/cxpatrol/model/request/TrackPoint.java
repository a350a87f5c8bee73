/*
 * Plain holder for one location fix, with a getter and setter for every field and no checks. The
 * numeric fields are primitives, so a fix that never set one reads as 0 rather than null.
 */
package com.renrirex.cxpatrol.model.request;

/**
 * One recorded track point (WGS-84). Stored and sent as JSON by fastjson and read back by Gson
 * too, so the field names are the JSON names. locationTime is the time text of the fix.
 */
public class TrackPoint {
    /**
     * userId and patrolId are text, compared as strings.
     */
    private String userId;
    private String patrolId;
    /**
     * Degrees in WGS-84, not the GCJ-02 datum that maps in China use; ConvertorUtil.gps84_To_Gcj02
     * gives the position to draw on such a map.
     */
    private double latitude;
    private double longitude;
    /**
     * Only a number; nothing here gives its unit or range.
     */
    private double accuracy;
    private double altitude;
    private double bearing;
    private double speed;
    /**
     * Text rather than a number, so sorting points by it follows the text's format, not real time.
     */
    private String locationTime;
    private String address;
    private int gpsAccuracyStatus;
    /**
     * The name is all lower case, and so are its getter and setter (getLocationtype), so the JSON
     * key stays locationtype.
     */
    private int locationtype;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPatrolId() {
        return patrolId;
    }

    public void setPatrolId(String patrolId) {
        this.patrolId = patrolId;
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

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public int getLocationtype() {
        return locationtype;
    }

    public void setLocationtype(int locationtype) {
        this.locationtype = locationtype;
    }
}
