/*
 * Data holder for one contact person, read and written through plain getters and setters.
 */
package com.renrirex.cxpatrol.bean;

/**
 * A person of the contacts. isonline 0 means off line; portrait is a path without scheme.
 */
public class TongxunRenyuanBean {
    private String realname;
    private String phone;
    /**
     * The path lacks a scheme, so a prefix must be added before it is loaded as a URL.
     */
    private String portrait;
    /**
     * An unset field also reads 0, so a person whose value was never set shows as off line.
     */
    private int isonline;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getIsonline() {
        return isonline;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }
}
