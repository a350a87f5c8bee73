// Stand-in for the EZVIZ Open SDK's EZOpenSDK, a cloud camera service. The account lives in this
// process: addDevice puts a device (one camera, number 1) in it; the device list, the players and
// the pan/tilt control work on that account.
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EZOpenSDK {

    /** Error code of a request naming a device or camera the account does not hold. */
    public static final int ERROR_DEVICE_NOT_EXIST = 120002;

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private final List<EZDeviceInfo> devices = new ArrayList<>();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** Adds a device to the account; false when it is there already. */
    public synchronized boolean addDevice(String deviceSerial, String verifyCode) {
        for (EZDeviceInfo device : devices) {
            if (device.getDeviceSerial().equals(deviceSerial)) {
                return false;
            }
        }
        devices.add(new EZDeviceInfo(deviceSerial, deviceSerial, "camera",
                Collections.singletonList(new EZCameraInfo(deviceSerial, 1))));
        return true;
    }

    /** One page (counted from 0) of the account's devices. */
    public synchronized List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        int from = Math.min(devices.size(), pageIndex * pageSize);
        return new ArrayList<>(devices.subList(from, Math.min(devices.size(), from + pageSize)));
    }

    public synchronized EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        for (EZDeviceInfo device : devices) {
            if (device.getDeviceSerial().equals(deviceSerial)) {
                return device;
            }
        }
        throw new BaseException("设备不存在: " + deviceSerial, ERROR_DEVICE_NOT_EXIST);
    }

    synchronized EZCameraInfo camera(String deviceSerial, int cameraNo) throws BaseException {
        for (EZCameraInfo camera : getDeviceInfo(deviceSerial).getCameraInfoList()) {
            if (camera.getCameraNo() == cameraNo) {
                return camera;
            }
        }
        throw new BaseException("通道不存在: " + deviceSerial + "/" + cameraNo, ERROR_DEVICE_NOT_EXIST);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    /** Turns the camera; it keeps the command and action it was given. */
    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        camera(deviceSerial, cameraNo).setPtz(command, action);
        return true;
    }
}
