package com.renrirex.cxpatrol.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.LogUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 视频通话 of two in the channel "pindao". ZaixianActivity opens it to call ("receiver": the
 * phone called), PhoneActivity to answer ("sender": the caller's name). "msgid" is the call
 * message whose state goes to "4" at the end. The call ends on hang-up, when the other side
 * leaves the channel, or on a "phoneclose" push.
 */
public class VideoChatViewtoActivity extends LcsActivity {
    FrameLayout remoteVideo;
    TextView callState;
    RtcEngine mRtcEngine;
    long msg_id;
    /** Only set on the calling side: the one to tell of the hang-up. */
    String receiver;

    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            callState.setText("通话中");
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            SurfaceView view = RtcEngine.CreateRendererView(mContext);
            remoteVideo.removeAllViews();
            remoteVideo.addView(view);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            endCall(false);
        }
    };

    BroadcastReceiver endCallReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            endCall(false);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_chat;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        remoteVideo = findViewById(R.id.remote_video);
        callState = findViewById(R.id.call_state);
        msg_id = getIntent().getLongExtra("msgid", 0);
        receiver = getIntent().getStringExtra("receiver");
        if (receiver == null) {
            callState.setText(getIntent().getStringExtra("sender"));
        }
        findViewById(R.id.hangup).setOnClickListener(v -> endCall(true));
        registerReceiver(endCallReciver, new IntentFilter("phoneclose"));

        mRtcEngine = RtcEngine.create(getApplicationContext(), getIntent().getStringExtra("appid"), handler);
        mRtcEngine.enableVideo();
        SurfaceView local = RtcEngine.CreateRendererView(mContext);
        ((FrameLayout) findViewById(R.id.local_video)).addView(local);
        mRtcEngine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        mRtcEngine.joinChannel(null, getIntent().getStringExtra("pindao"), null, 0);
    }

    /**
     * Call session "0" and call state "4", then closes; notify also sends "phoneclose" to the one
     * called.
     */
    void endCall(boolean notify) {
        if (isFinishing()) {
            return;
        }
        JsonCallback log = new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) throws JSONException {
                LogUtil.e("通话结束");
            }
        };
        if (notify && receiver != null) {
            HttpUtil.sendphoneclose(receiver, log);
        }
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            HttpUtil.setUserCallSesstion(MyApplication.getLoginUser().getUserinfo().getPhone(), "0", log);
        }
        HttpUtil.setShipinStatus(msg_id + "", "4", log);
        finish();
    }

    @Override
    public void onBackPressed() {
        endCall(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(endCallReciver);
        // The engine itself stays: PhoneActivity releases it before the next call rings.
        mRtcEngine.leaveChannel();
    }
}
