/*
 * Groups one person's attendance view into two parts: a patrol part with a length, a list of
 * GuijiBean.DataBean track records and a list of ShangbaoBean.RecordsBean report records, and a
 * statistics part with attendance, online time, rate, star and mileage figures. Both parts are
 * static nested classes, so each is built on its own and then attached through the outer setters.
 * Nothing ties the lists to the totals, and both parts stay null until set.
 */
package com.renrirex.cxpatrol.bean;

import java.util.List;

public class GerenKQBean {
    private PatrolBean patrol;
    private PatrolStaticsBean patrolStatics;

    public PatrolBean getPatrol() {
        return patrol;
    }

    public void setPatrol(PatrolBean patrol) {
        this.patrol = patrol;
    }

    public PatrolStaticsBean getPatrolStatics() {
        return patrolStatics;
    }

    public void setPatrolStatics(PatrolStaticsBean patrolStatics) {
        this.patrolStatics = patrolStatics;
    }

    /**
     * Its two setters store the given list references as they are, so a caller that later changes
     * a list also changes what this bean returns.
     */
    public static class PatrolBean {
        /**
         * Held as text, so no number format or unit is enforced.
         */
        private String patrolLength;
        private List<GuijiBean.DataBean> data;
        private List<ShangbaoBean.RecordsBean> infoList;

        public String getPatrolLength() {
            return patrolLength;
        }

        public void setPatrolLength(String patrolLength) {
            this.patrolLength = patrolLength;
        }

        public List<GuijiBean.DataBean> getData() {
            return data;
        }

        public void setData(List<GuijiBean.DataBean> data) {
            this.data = data;
        }

        public List<ShangbaoBean.RecordsBean> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<ShangbaoBean.RecordsBean> infoList) {
            this.infoList = infoList;
        }
    }

    /**
     * The types are mixed on purpose of the data shape: attendance, onlinetime, star and
     * totaleffmileage are int and cannot hold fractions, while rate and totalmileage are double.
     */
    public static class PatrolStaticsBean {
        /**
         * attendance : 2
         * onlinetime : 26690
         * rate : 50
         * star : 2
         * totaleffmileage : 0
         * totalmileage : 1000000
         */

        private int attendance;
        private int onlinetime;
        private double rate;
        private int star;
        /**
         * Unlike totalmileage, this is an int, so a fractional effective mileage cannot be stored
         * here; nothing checks that it stays at or below totalmileage, as in the sample where it
         * is 0 against 1000000.
         */
        private int totaleffmileage;
        private double totalmileage;

        public int getTotaleffmileage() {
            return totaleffmileage;
        }

        public void setTotaleffmileage(int totaleffmileage) {
            this.totaleffmileage = totaleffmileage;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public double getTotalmileage() {
            return totalmileage;
        }

        public void setTotalmileage(double totalmileage) {
            this.totalmileage = totalmileage;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public int getOnlinetime() {
            return onlinetime;
        }

        public void setOnlinetime(int onlinetime) {
            this.onlinetime = onlinetime;
        }

        public int getAttendance() {
            return attendance;
        }

        public void setAttendance(int attendance) {
            this.attendance = attendance;
        }
    }
}
