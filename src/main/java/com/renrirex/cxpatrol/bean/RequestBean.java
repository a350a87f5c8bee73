package com.renrirex.cxpatrol.bean;

/**
 * The backend's answer envelope {code, msg, data}; data is kept as JSON text (or plain text for a
 * scalar).
 */
public class RequestBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
