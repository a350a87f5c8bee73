/*
 * Shows an incoming call, either a one-to-one call (type 0) or a video-meeting invitation (type
 * 1), and rings and vibrates until the call is answered or ended. main reads the caller data for
 * the given type and sends the start status to the server. onResume starts the ring once and
 * registers the "phoneclose" receiver. Answering stops the ring and opens the screen that matches
 * the type. Hanging up or the broadcast updates the server first, and the screen closes only after
 * those requests succeed. Back is swallowed, so the user must answer or hang up to leave.
 */
package com.renrirex.cxpatrol.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.LogUtil;

import io.agora.rtc.RtcEngine;

/**
 * 电话界面
 */
public class PhoneActivity extends LcsActivity {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.endcall)
    ImageView endcall;
    @BindView(R.id.type_tv)
    TextView type_tv;
    int key_crole = 0;
    String room_name = "";
    boolean isset =false; //再次onResume时不重复执行setPhone()
    Vibrator vibrator;
    MediaPlayer player;
    String pindao;
    String appid;
    /**
     * Message id that the server status updates refer to; it is 0 if the extra is absent.
     */
    long msg_id;
    String sender,senderphone;
    int type = 0;//0为电话，1为多方视频
    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // The RTC engine is destroyed before this screen starts, so no earlier session carries
        // into the call.
        if(MyApplication.sInstance.getWorkerThread()!=null) {
            RtcEngine.destroy();
        }
         RtcEngine.destroy();
        // Only types 0 and 1 read extras. Any other value leaves sender null, so the name shows
        // empty, and answering only stops the ring.
        type = getIntent().getIntExtra("type",0);
        if(type==0){
            pindao = getIntent().getStringExtra("pindao");
            appid = getIntent().getStringExtra("appid");
            msg_id = getIntent().getLongExtra("msgid",0);
            sender = getIntent().getStringExtra("sender");
            senderphone = getIntent().getStringExtra("sendPhone");
        }else if(type==1){
            key_crole =  getIntent().getIntExtra("C_Role",0);
            room_name = getIntent().getStringExtra("ecHANEL");
            sender = getIntent().getStringExtra("sender");
            msg_id = getIntent().getLongExtra("msgid",0);
            senderphone = getIntent().getStringExtra("sendPhone");
            type_tv.setText("邀请您进行视频会议");
        }
        name.setText(sender);
        // With no braces, only this session call is guarded by the login check; the status update
        // below runs even when no user is logged in. The start sends session "1" and status "3";
        // both end paths send "0" and "4".
        if(MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null)
        HttpUtil.setUserCallSesstion(MyApplication.getLoginUser().getUserinfo().getPhone(), "1", new JsonCallback() {
            @Override
            public void onSuccess(int messageCode, String msg, String data) throws JSONException {
                LogUtil.e("通话中");

            }
        });
        HttpUtil.setShipinStatus(msg_id+"", "3", new JsonCallback() {
            @Override
            public void onSuccess(int messageCode, String msg, String data) throws JSONException {
                LogUtil.e("通话中");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(!isset) {
            // A "phoneclose" broadcast ends the call, like the hang-up button but without
            // notifying the caller. Registered once, as the ring starts.
            registerReceiver(endCallReciver,new IntentFilter("phoneclose"));
            setPhone();
            isset = true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(endCallReciver);
        // Closed by the system while ringing: the looping ring and vibration stop with it.
        if (vibrator != null) {
            vibrator.cancel();
            player.release();
        }
    }

    /**
     * Builds the looping ring and vibration and wires both buttons. The isset flag in onResume
     * limits it to one run, so a second player is never created over the first.
     */
    void setPhone(){
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
        });
        try {
            // If the default ringtone cannot be set, the error is only printed and the vibration
            // still starts.
            player.setDataSource(mContext,alert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // The ring plays on the notification stream, and only when that stream's volume is above
        // zero; a muted device just vibrates.
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.setLooping(true);
            try {
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!player.isPlaying())
                player.start();
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern is in milliseconds: wait 1000, vibrate 1000, pause 2000, vibrate 1000.
        // Repeat index 0 loops it from the start until cancel is called.
        vibrator.vibrate(new long[]{1000, 1000, 2000, 1000}, 0);
        endcall.setOnClickListener(v->{
            // The whole hang-up sequence sits under the login check, so without a user the button
            // does nothing. Each step runs only in the previous request's success callback: first
            // the session reset, then the caller notice and the status update. The ring stops and
            // the screen closes only when the status update succeeds.
            if(MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null)
            HttpUtil.setUserCallSesstion(MyApplication.getLoginUser().getUserinfo().getPhone(), "0", new JsonCallback() {
                @Override
                public void onSuccess(int messageCode, String msg, String data) throws JSONException {
                    HttpUtil.sendphoneclose(senderphone, new JsonCallback() {
                        @Override
                        public void onSuccess(int messageCode, String msg, String data) throws JSONException {
                            LogUtil.e("通知挂断");
                        }
                    });
                    HttpUtil.setShipinStatus(msg_id+"", "4", new JsonCallback() {
                        @Override
                        public void onSuccess(int messageCode, String msg, String data) throws JSONException {
                            LogUtil.e(senderphone+"发送人");
                            LogUtil.e("通话结束");
                            vibrator.cancel();
                            player.release();
                            PhoneActivity.this.finish();
                        }
                    });

                }
            });

        });

        // Answering stops the ring first; the player is released here, so it cannot be restarted
        // on this screen.
        call.setOnClickListener(v->{
            vibrator.cancel();
            player.release();
            // Type 0 opens the one-to-one video chat on the stored channel. Type 1 opens the
            // meeting room with role 1 and the room name.
            if(type==0) {
                Intent intent = new Intent(mContext, VideoChatViewtoActivity.class);
                intent.putExtra("pindao", pindao);
                intent.putExtra("appid", "YOUR_AGORA_APP_ID");
                intent.putExtra("msgid", msg_id);
                intent.putExtra("sender", sender);
                startActivity(intent);
                PhoneActivity.this.finish();
            }else if(type==1){
                Intent intent = new Intent(mContext, LiveRoom17Activity.class);
                intent.putExtra("C_Role",1);
                intent.putExtra("ecHANEL",room_name);
                intent.putExtra("msgid",msg_id);
                startActivity(intent);
                PhoneActivity.this.finish();
            }
        });
    }

    BroadcastReceiver endCallReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("phoneclose")) {
                // The ring stops and the screen closes only after both server updates succeed;
                // with no logged-in user, the broadcast is ignored.
                if(MyApplication.getLoginUser()!=null&&MyApplication.getLoginUser().getUserinfo()!=null)
                HttpUtil.setUserCallSesstion(MyApplication.getLoginUser().getUserinfo().getPhone(), "0", new JsonCallback() {
                    @Override
                    public void onSuccess(int messageCode, String msg, String data) throws JSONException {
                        HttpUtil.setShipinStatus(msg_id+"", "4", new JsonCallback() {
                            @Override
                            public void onSuccess(int messageCode, String msg, String data) throws JSONException {
                                LogUtil.e(senderphone+"发送人");
                                LogUtil.e("通话结束");
                                vibrator.cancel();
                                player.release();
                                PhoneActivity.this.finish();
                            }
                        });
                    }
                });
            }
        }

    };

    /**
     * Back only logs, so the back key cannot dismiss the call screen.
     */
    @Override
    public void onBackPressed() {
        LogUtil.e("不能退");
    }
}
