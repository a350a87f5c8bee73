/*
 * Data holder for one finished patrol in a list, with every field kept as text behind plain
 * getters and setters.
 */
package com.renrirex.cxpatrol.bean;

/**
 * One past patrol. Times are ISO text, km the distance as text.
 */
public class PatrolDetailBean {
    private String id;
    private String patrolTile;
    /**
     * Both times are ISO text, so a duration can only be found after the caller parses them.
     */
    private String startTime;
    private String endTime;
    /**
     * The distance is text, e.g. "3.5", so it must be parsed before any arithmetic.
     */
    private String km;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatrolTile() {
        return patrolTile;
    }

    public void setPatrolTile(String patrolTile) {
        this.patrolTile = patrolTile;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }
}
