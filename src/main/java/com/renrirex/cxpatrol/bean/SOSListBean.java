package com.renrirex.cxpatrol.bean;

/**
 * An SOS call in the day's list. helpTime is ISO text, phonePower the battery level text.
 */
public class SOSListBean extends SOSbean {
    private String helpTime;
    private String phone;
    private String phonePower;

    public String getHelpTime() {
        return helpTime;
    }

    public void setHelpTime(String helpTime) {
        this.helpTime = helpTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhonePower() {
        return phonePower;
    }

    public void setPhonePower(String phonePower) {
        this.phonePower = phonePower;
    }
}
