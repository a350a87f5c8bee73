// Stand-in for the EZVIZ Open SDK's EZCameraInfo: one camera (channel) of a device. It also keeps
// the last pan/tilt command and action the camera was given and the last player made for it.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;

public class EZCameraInfo {

    private final String deviceSerial;
    private final int cameraNo;
    private EZConstants.EZPTZCommand ptzCommand;
    private EZConstants.EZPTZAction ptzAction;
    private EZPlayer player;

    public EZCameraInfo(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public void setPtz(EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action) {
        ptzCommand = command;
        ptzAction = action;
    }

    public EZConstants.EZPTZCommand getPtzCommand() {
        return ptzCommand;
    }

    public EZConstants.EZPTZAction getPtzAction() {
        return ptzAction;
    }

    public void setPlayer(EZPlayer player) {
        this.player = player;
    }

    public EZPlayer getPlayer() {
        return player;
    }
}
