// Stand-in for the EZVIZ Open SDK's EZPlayer: the live view of one camera. No video is decoded:
// playing needs a surface and a camera of the account, and the outcome goes to the Handler as
// EZConstants.EZRealPlayConstants messages.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;

public class EZPlayer {

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private boolean playing;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /**
     * The code is only stored and returned by getPlayVerifyCode; nothing here decrypts with it,
     * whereas the SDK's player needs it to show an encrypted device's video.
     */
    public void setPlayVerifyCode(String code) {
        verifyCode = code;
    }

    public boolean startRealPlay() {
        try {
            if (surfaceHolder == null) {
                throw new BaseException("没有播放窗口", 400);
            }
            EZCameraInfo camera = EZOpenSDK.getInstance().camera(deviceSerial, cameraNo);
            camera.setPlayer(this);
            playing = true;
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS, null);
        } catch (BaseException e) {
            playing = false;
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, e);
        }
        return true;
    }

    public boolean stopRealPlay() {
        playing = false;
        send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_STOP_SUCCESS, null);
        return true;
    }

    public void release() {
        playing = false;
        handler = null;
        surfaceHolder = null;
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public String getPlayVerifyCode() {
        return verifyCode;
    }
}
