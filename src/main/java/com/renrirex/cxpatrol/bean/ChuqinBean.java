/*
 * Holds one row of attendance statistics for an area: today's headcount, a rate and a list of
 * counts for the units below it; every field starts null or 0 and the accessors store and return
 * values with no checks.
 */
package com.renrirex.cxpatrol.bean;

import java.util.List;

//出勤率统计专用
public class ChuqinBean {
    private String areaName;//一级名称

    private int today;//今天出勤人数

    /**
     * Kept as ready-made text rather than a number, so no arithmetic or rounding happens here.
     */
    private String percent;//出勤率

    /**
     * The setter stores the given list reference itself, so later changes to that list show
     * through the getter.
     */
    private List<Integer> dayByDay;//下级出勤人数

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public List<Integer> getDayByDay() {
        return dayByDay;
    }

    public void setDayByDay(List<Integer> dayByDay) {
        this.dayByDay = dayByDay;
    }
}
