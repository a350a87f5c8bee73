package com.renrirex.cxpatrol.bean;

/**
 * Answer to a sent call invitation: the id of the stored message.
 */
public class SendMSGBean {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
