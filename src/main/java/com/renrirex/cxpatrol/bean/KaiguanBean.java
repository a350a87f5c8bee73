/*
 * Carries one patrol session record: who patrols (id, user name, user id, area code), when it runs
 * (start, end and patrol date), where (start and stop point, fence track) and its state flags.
 * Every value except patrolStatus is a String, so times, dates, points and flags are held as text
 * with no format check. A new instance starts with patrolStatus at 1, the in-progress state given
 * in the field docs, while every other field starts null.
 */
package com.renrirex.cxpatrol.bean;

public class KaiguanBean {
    private String id;
    private String userName;
    /**
     * Both times are plain strings, so nothing checks that the end comes after the start.
     */
    private String startTime,endTime;
    private String startStopPoint,weather;//开始/结束位置点,天气
    private String patrolDateParam;//巡线日期
    private String patrolUserId;
    /**
     * patrolStatus(int):巡线状态,默认1(1:进行中,2:结束)
     * onOrOff(String):打开/关闭开关监控标识(1是2否)
     * km(String):开、关坐标记录入库的结果(可以统计结果)
     * track(String):电子围栏范围轨迹
     */
    private String onOrOff,km;
    /**
     * The fence track is one string; its point layout is not parsed or checked here.
     */
    private String track;
    private String areaCode;
    /**
     * A boxed Integer, so setPatrolStatus(null) is accepted and getPatrolStatus then returns null;
     * unboxing that result into an int throws a NullPointerException.
     */
    private Integer patrolStatus = 1;

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getPatrolDateParam() {
        return patrolDateParam;
    }

    public void setPatrolDateParam(String patrolDateParam) {
        this.patrolDateParam = patrolDateParam;
    }

    public String getPatrolUserId() {
        return patrolUserId;
    }

    public void setPatrolUserId(String patrolUserId) {
        this.patrolUserId = patrolUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartStopPoint() {
        return startStopPoint;
    }

    public void setStartStopPoint(String startStopPoint) {
        this.startStopPoint = startStopPoint;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getOnOrOff() {
        return onOrOff;
    }

    public void setOnOrOff(String onOrOff) {
        this.onOrOff = onOrOff;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public Integer getPatrolStatus() {
        return patrolStatus;
    }

    /**
     * Accepts any value, not only the documented 1 and 2, and replaces the default of 1.
     */
    public void setPatrolStatus(Integer patrolStatus) {
        this.patrolStatus = patrolStatus;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
