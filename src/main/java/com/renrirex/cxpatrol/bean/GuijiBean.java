package com.renrirex.cxpatrol.bean;

/**
 * Track of a patrol; only its points are read.
 */
public class GuijiBean {
    /**
     * One track point in WGS-84.
     */
    public static class DataBean {
        private double latitude;
        private double longitude;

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
    }
}
