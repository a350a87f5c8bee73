package com.renrirex.cxpatrol.bean;

/**
 * A user found by phone number for unbinding. An empty imei means no device is bound.
 */
public class BindBean {
    private String id;
    private String realname;
    private String imei;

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

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
