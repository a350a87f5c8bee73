/*
 * Plain data holder for one stored push message, filled and read through matching getters and
 * setters with no checks, so any value, including a null string, passes through unchanged.
 */
package com.renrirex.cxpatrol.bean;

/**
 * One stored push message of the user. status "0" not received, "1" unread, "2" read. action tells
 * what content and extra hold (see MessageAdapter). timestamp is in milliseconds.
 */
public class MessageBean {
    private long id;
    private String action;
    private String title;
    private String content;
    private String extra;
    /**
     * status is text, so compare it as a string such as "1", not as an int.
     */
    private String status;
    /**
     * Defaults to 0 when never set, as does id.
     */
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
