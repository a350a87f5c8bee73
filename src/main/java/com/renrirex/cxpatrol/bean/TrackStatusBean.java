/*
 * A snapshot of the running patrol, filled through setters and read back through getters so the
 * patrol can be resumed after a restart.
 */
package com.renrirex.cxpatrol.bean;

/**
 * State of the running patrol kept across restarts: elapsed time "HH:mm:ss", point count, start in
 * milliseconds and distance.
 */
public class TrackStatusBean {
    /**
     * size has only a setter, so this class never gives it back.
     */
    private String size;
    /**
     * Elapsed time as text, e.g. "01:05:30" for 1 h 5 min 30 s.
     */
    private String time;
    private int count;
    /**
     * This is a millisecond value that defaults to 0 when no start was stored.
     */
    private long startPatrolTime;
    private String distance;

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStartPatrolTime() {
        return startPatrolTime;
    }

    public void setStartPatrolTime(long startPatrolTime) {
        this.startPatrolTime = startPatrolTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
