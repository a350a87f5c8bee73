/*
 * Holds two lists of statistics, one for persons and one for towns, each entry carrying an area
 * code, a name, an attendance rate, online time, a composite score and two mileage figures.
 * PersonBean and TownBean declare the same fields with the same types and accessors but share no
 * parent type, so a field added to one must be added to the other by hand to keep them alike. The
 * outer setters store the given list references and the getters return them unchanged, null until
 * set.
 */
package com.renrirex.cxpatrol.bean;

import java.util.List;

public class StarBean {
    /**
     * The order of entries is whatever the caller supplies; nothing here sorts or limits the list.
     */
    private List<PersonBean> person;
    private List<TownBean> town;

    public List<TownBean> getTown() {
        return town;
    }

    public void setTown(List<TownBean> town) {
        this.town = town;
    }

    public List<PersonBean> getPerson() {
        return person;
    }

    public void setPerson(List<PersonBean> person) {
        this.person = person;
    }

    /**
     * The sample in the doc comment lists no name, but the class does have a name field, set and
     * read like the others.
     */
    public static class PersonBean {
        /**
         * attendancerate : 0//出勤率
         * areacode : 123456
         * onlinetime : 3.0//在线时长
         * rate : 0.0//综合评分
         * totaleffmileage : 0//有效里程
         * totalmileage : 30000//总里程
         */

        private int attendancerate;
        /**
         * Kept as text, so codes are compared as strings and any leading zeros are kept.
         */
        private String areacode;
        /**
         * Unlike the int onlinetime in GerenKQBean.PatrolStaticsBean, this one is a double, so
         * values such as 3.0 can carry fractions.
         */
        private double onlinetime;
        private double rate;
        private String name;
        private double totaleffmileage;
        /**
         * Both mileage figures are doubles here, while GerenKQBean.PatrolStaticsBean keeps its
         * effective mileage as an int; nothing checks that the effective figure stays at or below
         * the total.
         */
        private double totalmileage;

        public String getAreacode() {
            return areacode;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public int getAttendancerate() {
            return attendancerate;
        }

        public void setAttendancerate(int attendancerate) {
            this.attendancerate = attendancerate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getOnlinetime() {
            return onlinetime;
        }

        public void setOnlinetime(double onlinetime) {
            this.onlinetime = onlinetime;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getTotaleffmileage() {
            return totaleffmileage;
        }

        public void setTotaleffmileage(double totaleffmileage) {
            this.totaleffmileage = totaleffmileage;
        }

        public double getTotalmileage() {
            return totalmileage;
        }

        public void setTotalmileage(double totalmileage) {
            this.totalmileage = totalmileage;
        }
    }

    /**
     * Mirrors PersonBean field for field; its sample includes both name and areacode, such as a
     * town name with code 610853.
     */
    public static class TownBean {
        /**
         * attendancerate : 70//出勤率
         * areacode : 610853
         * onlinetime : 10.0//在线时长
         * rate : 0.0//综合评分
         * name : 米脂县米脂镇
         * totaleffmileage : 0//有效里程
         * totalmileage : 10000//总里程
         */

        private int attendancerate;
        /**
         * Stored as a String like PersonBean.areacode, so the two kinds of entry can be matched on
         * the same text.
         */
        private String areacode;
        private double onlinetime;
        private double rate;
        private String name;
        private double totaleffmileage;
        /**
         * Only holds the value; no sum over the person entries is computed here.
         */
        private double totalmileage;

        public String getAreacode() {
            return areacode;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public int getAttendancerate() {
            return attendancerate;
        }

        public void setAttendancerate(int attendancerate) {
            this.attendancerate = attendancerate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getOnlinetime() {
            return onlinetime;
        }

        public void setOnlinetime(double onlinetime) {
            this.onlinetime = onlinetime;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getTotaleffmileage() {
            return totaleffmileage;
        }

        public void setTotaleffmileage(double totaleffmileage) {
            this.totaleffmileage = totaleffmileage;
        }

        public double getTotalmileage() {
            return totalmileage;
        }

        public void setTotalmileage(double totalmileage) {
            this.totalmileage = totalmileage;
        }
    }
}
