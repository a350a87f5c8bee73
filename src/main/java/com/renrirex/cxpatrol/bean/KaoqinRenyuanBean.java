/*
 * Plain data holder for one person: a getter and a setter per string field and no logic, so any
 * field never set stays null.
 */
package com.renrirex.cxpatrol.bean;

/**
 * A person found by the attendance and contacts searches. portrait is a path without scheme.
 */
public class KaoqinRenyuanBean {
    private String id;
    private String realname;
    private String portrait;
    private String orgName;
    /**
     * Kept as text, so leading zeros or a plus sign survive.
     */
    private String phone;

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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
