/*
 * Holds one summary of counts for a person: reports and valid reports, days attended and missed,
 * track points, online time and effective mileage. The fields start at 0 and are read and written
 * through plain accessors with no checks.
 */
package com.renrirex.cxpatrol.bean;

public class YuebaoBean {


    /**
     * reportCount : 1//上报次数
     * validReportCount : 0//有效上报次数
     * attendanceCount : 1//出勤天数
     * noAttendanceCount : 20//未出勤天数
     * trackSum : 0//轨迹点
     * onlineSum : 3//在线时长
     * totaleffmileage : 0//有效里程
     */

    private int reportCount;
    /**
     * Nothing enforces that the valid count stays at or below reportCount.
     */
    private int validReportCount;
    private int attendanceCount;
    /**
     * Attendance and non-attendance days are kept apart and never summed here; in the sample, 1
     * and 20 add to 21, but no total field fixes that figure.
     */
    private int noAttendanceCount;
    /**
     * A double, though it is described as a count of track points, so a whole number arrives as,
     * say, 0.0.
     */
    private double trackSum;
    /**
     * An int here, while StarBean keeps its onlinetime as a double, so fractional online time
     * cannot be stored in this field.
     */
    private int onlineSum;
    private double totaleffmileage;

    public double getTotaleffmileage() {
        return totaleffmileage;
    }

    public void setTotaleffmileage(double totaleffmileage) {
        this.totaleffmileage = totaleffmileage;
    }

    public int getOnlineSum() {
        return onlineSum;
    }

    public void setOnlineSum(int onlineSum) {
        this.onlineSum = onlineSum;
    }

    public int getValidReportCount() {
        return validReportCount;
    }

    public void setValidReportCount(int validReportCount) {
        this.validReportCount = validReportCount;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public void setAttendanceCount(int attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    public int getNoAttendanceCount() {
        return noAttendanceCount;
    }

    public void setNoAttendanceCount(int noAttendanceCount) {
        this.noAttendanceCount = noAttendanceCount;
    }

    public double getTrackSum() {
        return trackSum;
    }

    public void setTrackSum(double trackSum) {
        this.trackSum = trackSum;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }
}
