package com.renrirex.cxpatrol.bean;

/**
 * Whether a user can take a call: status 1 yes.
 */
public class ZaixianStatusBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
