/*
 * Holds one patrol task together with its places and attached files, which are kept as lists of
 * the two nested classes. Every field is read and written through plain getters and setters with
 * no checks. The codes status, issueStatus and taskType are ints, while all dates and times stay
 * as text, so any parsing is left to the code that reads them.
 */
package com.renrirex.cxpatrol.bean;

import java.util.List;

/**
 * A patrol task. status 0 not received, 1 running, 2 done, 3 stopped, 4 not done; issueStatus 0
 * not yet published, 1 published; taskType 1 daily, 2 temporary. createDate is ISO text.
 */
public class MissionBean {
    /**
     * A text id, unlike the long id of MessageBean.
     */
    private String id;
    private String title;
    private String content;
    private String createDate;
    /**
     * An int defaults to 0, which is the "not received" code, when it is never set.
     */
    private int status;
    /**
     * This also defaults to 0, which means "not yet published".
     */
    private int issueStatus;
    /**
     * The default 0 matches neither 1 (daily) nor 2 (temporary), so an unset task has no known
     * type.
     */
    private int taskType;
    /**
     * All executors are held in one string, and this class does not say how they are joined.
     */
    private String taskExecutors;
    /**
     * The date pair and the time pair are stored as four separate text fields, and the reader must
     * combine them.
     */
    private String taskStartDate;
    private String taskEndDate;
    private String taskStartTime;
    private String taskEndTime;
    /**
     * Both lists are null, not empty, until they are set, so check for null before iterating.
     */
    private List<PointListBean> pointList;
    private List<FattachmentListBean> fattachmentList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskExecutors() {
        return taskExecutors;
    }

    public void setTaskExecutors(String taskExecutors) {
        this.taskExecutors = taskExecutors;
    }

    public String getTaskStartDate() {
        return taskStartDate;
    }

    public void setTaskStartDate(String taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public String getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(String taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public List<PointListBean> getPointList() {
        return pointList;
    }

    public void setPointList(List<PointListBean> pointList) {
        this.pointList = pointList;
    }

    public List<FattachmentListBean> getFattachmentList() {
        return fattachmentList;
    }

    public void setFattachmentList(List<FattachmentListBean> fattachmentList) {
        this.fattachmentList = fattachmentList;
    }

    /**
     * A place of the task: geom is GeomBean JSON, proportion the WKT area that the executor must
     * be inside.
     */
    public static class PointListBean {
        /**
         * This is raw JSON text, and turning it into a GeomBean is left to the caller.
         */
        private String geom;
        /**
         * WKT text kept as a String, and parsing it into a shape is up to the caller.
         */
        private String proportion;

        public String getGeom() {
            return geom;
        }

        public void setGeom(String geom) {
            this.geom = geom;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }
    }

    /**
     * An attached file; filePath is host and path without scheme.
     */
    public static class FattachmentListBean {
        private String fileName;
        /**
         * The path has no scheme, so one must be added before it is opened, e.g. "host/dir/a.pdf"
         * needs a prefix before it is a full address.
         */
        private String filePath;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
