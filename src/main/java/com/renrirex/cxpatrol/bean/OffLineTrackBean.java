package com.renrirex.cxpatrol.bean;

/**
 * Labels of a patrol saved offline. XunhuMainActivity stores the time label in juli and the
 * distance label in time; ReportTrajectoryPager reads time back as the distance.
 */
public class OffLineTrackBean {
    private String juli;
    private String time;

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
