package com.renrirex.cxpatrol.bean;

/**
 * A camera of the camera list, named for the grid and known to the camera service by its device
 * serial.
 */
public class ShexiangtouBean {
    private String name;
    private String deviceSerial;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
