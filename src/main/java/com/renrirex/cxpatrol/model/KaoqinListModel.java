/*
 * Plain holder for one row of the monthly attendance list, with getters and setters and no checks.
 * Every field is a String, so callers parse the figures before doing any arithmetic.
 */
package com.renrirex.cxpatrol.model;

/**
 * Attendance of one person in a month: distance (lengths), time on line (numeric) and attendance
 * (count), as text.
 */
public class KaoqinListModel {
    /**
     * Text, not a number, and null until set.
     */
    private String user_id;
    private String realname;
    private String lengths;
    private String numeric;
    private String count;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getLengths() {
        return lengths;
    }

    public void setLengths(String lengths) {
        this.lengths = lengths;
    }

    public String getNumeric() {
        return numeric;
    }

    public void setNumeric(String numeric) {
        this.numeric = numeric;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
