// Stand-in for the EZVIZ Open SDK's EZDeviceInfo: a device of the account and its cameras.
package com.videogo.openapi.bean;

import java.util.List;

public class EZDeviceInfo {

    private final String deviceSerial;
    private final String deviceName;
    private final String deviceType;
    private final List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(String deviceSerial, String deviceName, String deviceType, List<EZCameraInfo> cameras) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        cameraInfoList = cameras;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getCameraNum() {
        return cameraInfoList.size();
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
