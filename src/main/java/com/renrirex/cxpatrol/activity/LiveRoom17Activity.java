/*
 * Joins a live-broadcast video channel, shows this device's camera in the local frame, and adds
 * one renderer cell to the grid for each remote user whose first video frame is decoded. That cell
 * is removed again when the user goes offline. The grid's child count drives the status text
 * through showCount, so each cell must keep its uid tag for removal to find it. The handler reads
 * remoteVideos, callState and mRtcEngine, which main sets before joining. Hang-up and back both go
 * through hangUp, which reports the end to the server before closing.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.LogUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 视频会议 in the room "ecHANEL", joined in the client role "C_Role". MeetingActivity opens it for
 * the organiser, PhoneActivity for one invited ("msgid": the invitation, whose state goes to "4"
 * at the end). Each other member's video takes a cell of the grid.
 */
public class LiveRoom17Activity extends LcsActivity {
    GridLayout remoteVideos;
    TextView callState;
    RtcEngine mRtcEngine;

    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            SurfaceView view = RtcEngine.CreateRendererView(mContext);
            // onUserOffline finds the cell by this uid tag with findViewWithTag; without the tag
            // the cell would never be removed.
            view.setTag(uid);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Each cell is one column's share of the screen width, with a 3:4 portrait height. For
            // example, 1080 px over 3 columns gives 360 px wide and 360*4/3 = 480 px high (integer
            // arithmetic).
            params.width = getResources().getDisplayMetrics().widthPixels / remoteVideos.getColumnCount();
            params.height = params.width * 4 / 3;
            remoteVideos.addView(view, params);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            showCount();
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // A user whose video was never decoded has no cell, so view can be null; the count is
            // refreshed either way.
            View view = remoteVideos.findViewWithTag(uid);
            if (view != null) {
                remoteVideos.removeView(view);
            }
            showCount();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        remoteVideos = findViewById(R.id.remote_videos);
        callState = findViewById(R.id.call_state);
        findViewById(R.id.hangup).setOnClickListener(v -> hangUp());

        mRtcEngine = RtcEngine.create(getApplicationContext(), "YOUR_AGORA_APP_ID", handler);
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Without the "C_Role" extra this side joins as broadcaster.
        mRtcEngine.setClientRole(getIntent().getIntExtra("C_Role", Constants.CLIENT_ROLE_BROADCASTER));
        mRtcEngine.enableVideo();
        SurfaceView local = RtcEngine.CreateRendererView(mContext);
        ((FrameLayout) findViewById(R.id.local_video)).addView(local);
        // uid 0 binds the canvas to the local user.
        mRtcEngine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        // A null token and null info with uid 0 let the engine assign this user's id.
        mRtcEngine.joinChannel(null, getIntent().getStringExtra("ecHANEL"), null, 0);
    }

    private void showCount() {
        int others = remoteVideos.getChildCount();
        // The grid holds only the others, so the total adds one for this user: 2 cells show
        // 会议中，共3人, while an empty grid shows the waiting text.
        callState.setText(others == 0 ? "等待其他人加入…" : "会议中，共" + (others + 1) + "人");
    }

    /** Call session "0", the invitation's state "4" when there is one, then closes. */
    void hangUp() {
        JsonCallback log = new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) throws JSONException {
                LogUtil.e("会议结束");
            }
        };
        // The call session is reset only when a logged-in user with user info exists; otherwise
        // the phone number cannot be read.
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            HttpUtil.setUserCallSesstion(MyApplication.getLoginUser().getUserinfo().getPhone(), "0", log);
        }
        if (getIntent().hasExtra("msgid")) {
            // The invitation id is sent as decimal text.
            HttpUtil.setShipinStatus(getIntent().getLongExtra("msgid", 0) + "", "4", log);
        }
        // finish does not wait for the requests; their callback only logs.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the screen: it runs hangUp so the server states are reset too.
        hangUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine itself stays: PhoneActivity releases it before the next call rings.
        mRtcEngine.leaveChannel();
    }
}
