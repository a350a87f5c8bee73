/*
 * A page of reports, whose envelope comes from ListBean with RecordsBean as the element type. Each
 * record carries the place, position detail, form choices and three lists of files for pictures,
 * video and audio. The video and audio element classes inherit their single filePath field from
 * ChildrenPicBean, so all three lists hold the same shape. The isOffLine flag decides whether
 * those paths are local or server ones.
 */
package com.renrirex.cxpatrol.bean;

import java.util.List;

/**
 * A page of reports.
 */
public class ShangbaoBean extends ListBean<ShangbaoBean.RecordsBean> {
    /**
     * A report. patrolType 1 disturbance, 2 animals, 3 plants, 4 fire risk; category is the
     * category name; datas the JSON object text of the form's choices; locationTime ISO text;
     * isOffLine marks a report kept on the device, whose file paths are local.
     */
    public static class RecordsBean {
        private String id;
        private String realname;
        private String remark;
        private String content;
        private String locationTime;
        /**
         * This defaults to 0 when unset, which is outside the 1 to 4 range of types.
         */
        private int patrolType;
        private String disposalSituation;
        /**
         * This is JSON object text, not a parsed map, so readers must parse it. It is null when
         * never set.
         */
        private String datas;
        private String address;
        /**
         * Position is held as primitive doubles, so it is 0.0 when unset and never null.
         */
        private double latitude;
        private double longitude;
        private String category;
        /**
         * accuracy, altitude and bearing have setters but no getters, so this class takes them in
         * but never hands them back.
         */
        private double accuracy;
        private double altitude;
        private double bearing;
        /**
         * gpsAccuracyStatus and locationtype are likewise set-only here.
         */
        private int gpsAccuracyStatus;
        private int locationtype;
        /**
         * This is false by default, so a record counts as a server one unless it is marked. When
         * it is true, the paths in the three file lists are local.
         */
        private boolean isOffLine;
        /**
         * The three file lists are null, not empty, until they are set.
         */
        private List<ChildrenPicBean> childrenPic;
        private List<ChildrenVideoBean> childrenVideo;
        private List<ChildrenAudioBean> childrenAudio;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLocationTime() {
            return locationTime;
        }

        public void setLocationTime(String locationTime) {
            this.locationTime = locationTime;
        }

        public int getPatrolType() {
            return patrolType;
        }

        public void setPatrolType(int patrolType) {
            this.patrolType = patrolType;
        }

        public String getDisposalSituation() {
            return disposalSituation;
        }

        public void setDisposalSituation(String disposalSituation) {
            this.disposalSituation = disposalSituation;
        }

        public String getDatas() {
            return datas;
        }

        public void setDatas(String datas) {
            this.datas = datas;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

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

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public void setBearing(double bearing) {
            this.bearing = bearing;
        }

        public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
            this.gpsAccuracyStatus = gpsAccuracyStatus;
        }

        public void setLocationtype(int locationtype) {
            this.locationtype = locationtype;
        }

        public boolean getIsOffLine() {
            return isOffLine;
        }

        public void setIsOffLine(boolean isOffLine) {
            this.isOffLine = isOffLine;
        }

        public List<ChildrenPicBean> getChildrenPic() {
            return childrenPic;
        }

        public void setChildrenPic(List<ChildrenPicBean> childrenPic) {
            this.childrenPic = childrenPic;
        }

        public List<ChildrenVideoBean> getChildrenVideo() {
            return childrenVideo;
        }

        public void setChildrenVideo(List<ChildrenVideoBean> childrenVideo) {
            this.childrenVideo = childrenVideo;
        }

        public List<ChildrenAudioBean> getChildrenAudio() {
            return childrenAudio;
        }

        public void setChildrenAudio(List<ChildrenAudioBean> childrenAudio) {
            this.childrenAudio = childrenAudio;
        }

        /**
         * An uploaded file: a server path, or a local one for an offline report.
         */
        public static class ChildrenPicBean {
            /**
             * ChildrenVideoBean and ChildrenAudioBean inherit this one field, so code that reads a
             * path can treat all three kinds alike.
             */
            private String filePath;

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }
        }

        /**
         * An uploaded file, like ChildrenPicBean.
         */
        public static class ChildrenVideoBean extends ChildrenPicBean {
        }

        /**
         * An uploaded file, like ChildrenPicBean.
         */
        public static class ChildrenAudioBean extends ChildrenPicBean {
        }
    }
}
