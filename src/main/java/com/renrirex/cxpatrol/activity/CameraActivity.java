/*
 * Plays live video from one EZOpenSDK camera, picked by serial, and adds pan/tilt buttons, a
 * fullscreen toggle and a calendar that opens a recording-source dialog. onCreate reads the
 * serial, binds views and schedules hiding of the controls. It then fetches the device list on a
 * worker thread and posts MSG_ON_DEVICE_RESPONSE to mHandler, which runs startPlay on the main
 * thread. startPlay finds the matching device, takes its first camera and starts the player.
 * ISFULLSCREEN is shared by onClick and onKeyDown, which switch between a landscape full-size
 * layout and a portrait 200dp layout.
 */
package com.renrirex.cxpatrol.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.cxpatrol.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.LogUtil;

import java.util.List;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * True only while the activity is landscape and fl_group fills its parent; each path that
     * clears it also restores the portrait 200dp layout.
     */
    private boolean ISFULLSCREEN = false;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mRealPlaySh;
    private FrameLayout fl_group;
    private Button btn_video_back;
    private Button btn_full_screen;
    private RelativeLayout relativeLayout;
    /**
     * Written by the worker thread in onCreate and read by startPlay only after the handler
     * message that follows the write.
     */
    private List<EZDeviceInfo> mDeviceInfoList;
    /**
     * Stays null until startPlay gets past every early return, which is why onDestroy checks it
     * before stopping and releasing.
     */
    private EZPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // The camera tapped in ShexiangtouActivity's list; without one, the coded serial.
        if (getIntent().getStringExtra("deviceSerial") != null) {
            deviceSerial = getIntent().getStringExtra("deviceSerial");
        }

        initView();
        initData();

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Requests the first page of at most 20 devices, so startPlay can only match a
                    // serial within those 20.
                    mDeviceInfoList = EZOpenSDK.getInstance().getDeviceList(0, 20);
                    // The message is sent only on success; on BaseException only the stack trace
                    // is printed and playback does not start.
                    mHandler.sendEmptyMessage(MSG_ON_DEVICE_RESPONSE);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initData() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mSurfaceView.setKeepScreenOn(true);
        // A message with code 100 hides both control buttons 3000 ms after the screen opens.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(100), 3000);
    }

    /**
     * 全屏时按返回键退出全屏
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over only in fullscreen; otherwise the default handling runs and leaves
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && ISFULLSCREEN) {
            ISFULLSCREEN = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Height is 200dp turned into pixels, e.g. 600 px at density 3.0.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(this, 200));
            fl_group.setLayoutParams(params);
            relativeLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopRealPlay();
            mPlayer.release();
        }
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 33dp at density 1.5
        // gives 49.5 + 0.5 = 50.
        return (int) (dpValue * scale + 0.5f);
    }

    //100：隐藏全屏控制按钮；MSG_ON_DEVICE_RESPONSE：设备列表已获取，开始播放
    private final Handler mHandler = new Handler() {
        // startPlay also hands this handler to the player, so player messages with codes other
        // than 100 and 1 fall into the empty default.
        public void handleMessage(Message message) {
            switch (message.what) {
                case 100:
                    btn_full_screen.setVisibility(View.GONE);
                    btn_video_back.setVisibility(View.GONE);
                    break;
                case MSG_ON_DEVICE_RESPONSE:
                    startPlay();
                    break;
                default:
            }
        }
    };
    protected static final String TAG = "MainActivity";
    private static final int MSG_ON_DEVICE_RESPONSE = 1;

    /*
        触摸时显示控制按钮，3秒后隐藏
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Each press shows both buttons and queues another hide 3000 ms later; returning true
        // consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            btn_video_back.setVisibility(View.VISIBLE);
            btn_full_screen.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(100, 3000);
        }
        return true;
    }


    private void initView() {
        btn_video_back = findViewById(R.id.btn_video_back);
        fl_group = findViewById(R.id.fl_group);
        mSurfaceView = findViewById(R.id.sv);
        btn_full_screen = findViewById(R.id.btn_full_video);
        CalendarView calendarView = findViewById(R.id.calendarView);
        relativeLayout = findViewById(R.id.rel);
        // The holder is passed to the player in startPlay as its drawing surface.
        mRealPlaySh = mSurfaceView.getHolder();

        // The fullscreen panel starts hidden and is shown only in landscape mode.
        relativeLayout.setVisibility(View.GONE);

        ImageButton ptz_left_btn = findViewById(R.id.ptz_left_btn1);
        // The direction buttons share one listener that picks the command by view id.
        ptz_left_btn.setOnTouchListener(mOnTouchListener);
        ImageButton ptz_right_btn = findViewById(R.id.ptz_right_btn1);
        ptz_right_btn.setOnTouchListener(mOnTouchListener);
        ImageButton ptz_top_btn = findViewById(R.id.ptz_top_btn1);
        ptz_top_btn.setOnTouchListener(mOnTouchListener);
        ImageButton ptz_bottom_btn = findViewById(R.id.ptz_bottom_btn1);
        ptz_bottom_btn.setOnTouchListener(mOnTouchListener);
        ImageButton ptz_flip_btn = findViewById(R.id.ptz_flip_btn1);
        ptz_flip_btn.setOnTouchListener(mOnTouchListener);

        btn_video_back.setOnClickListener(this);
        btn_full_screen.setOnClickListener(this);

        // Any date change opens the source dialog, and each of its two buttons only shows a toast.
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            show();
        });
    }

    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择录像路径");
        builder.setNegativeButton("云存储", (dialog, which) ->
                Toast.makeText(CameraActivity.this, "没有查询到云录像", Toast.LENGTH_SHORT).show());
        builder.setPositiveButton("sd卡存储", (dialog, which) ->
                Toast.makeText(CameraActivity.this, "没有查询到本地录像", Toast.LENGTH_SHORT).show());
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // The panel is hidden first on every click; the fullscreen branch then decides whether it
        // shows.
        relativeLayout.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.btn_full_video:

                relativeLayout.setVisibility(View.VISIBLE);
                // Toggles the mode: from fullscreen back to portrait with the 200dp height,
                // otherwise to landscape with full width and height.
                if (ISFULLSCREEN) {
//                    竖屏
                    ISFULLSCREEN = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(this, 200));
                    fl_group.setLayoutParams(params);
                    relativeLayout.setVisibility(View.GONE);

                } else {
//                    横屏
                    ISFULLSCREEN = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fl_group.setLayoutParams(params);
                    relativeLayout.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.btn_video_back:
                if (ISFULLSCREEN) {

                    ISFULLSCREEN = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(this, 200));
                    fl_group.setLayoutParams(params);
                    relativeLayout.setVisibility(View.GONE);

                }
            default:

        }
    }

    /**
     * Returns null when the device is null, has no cameras, has no camera list, or the position is
     * not below the list size; e.g. a list of one camera with position 1 gives null.
     */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int position) {
        if (null == deviceInfo) {
            return null;
        }

        if (deviceInfo.getCameraNum() <= 0 || deviceInfo.getCameraInfoList() == null) {
            return null;
        }

        if (deviceInfo.getCameraInfoList().size() <= position) {
            return null;
        }

        return deviceInfo.getCameraInfoList().get(position);
    }


    private void startPlay() {
        EZDeviceInfo deviceInfo = null;

        // Linear search that stops at the first device whose serial matches.
        for (EZDeviceInfo deviceInfo1 : mDeviceInfoList
                ) {
            Log.d(TAG, deviceInfo1.getDeviceName() + ";;" + "SN=" + deviceInfo1.getDeviceSerial() + ";; type=" + deviceInfo1.getDeviceType());
            // deviceSerial is never null here, because it starts with a value and is only replaced
            // by a non-null extra.
            if (deviceSerial.equals(deviceInfo1.getDeviceSerial())) {
                deviceInfo = deviceInfo1;
                break;
            }
        }
        // Each early return leaves mPlayer null, so nothing plays and onDestroy skips the release.
        if (deviceInfo == null) {
            return;
        }

        // Always the first camera of the matched device.
        EZCameraInfo cameraInfo = getCameraInfoFromDevice(deviceInfo, 0);
        if (null == cameraInfo) {
            return;
        }

        // The player is built from the camera's own serial and number as returned by the SDK.
        mPlayer = EZOpenSDK.getInstance().createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());

        if (mPlayer == null) {
            return;
        }

        // Handler, surface and verify code are set before startRealPlay, so playback starts with
        // all three in place.
        mPlayer.setHandler(mHandler);
        mPlayer.setSurfaceHold(mRealPlaySh);
        mPlayer.setPlayVerifyCode("YOUR_VERIFY_CODE");
        mPlayer.startRealPlay();

    }

    /**
     * ACTION_DOWN sends a START command and ACTION_UP sends STOP for the same direction; returning
     * false leaves the event to the button's own touch handling.
     */
    private View.OnTouchListener mOnTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.ptz_left_btn1:
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                        break;
                    case R.id.ptz_right_btn1:
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
                        break;
                    case R.id.ptz_top_btn1:
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                        break;
                    case R.id.ptz_bottom_btn1:
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                    case R.id.ptz_left_btn1:
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
                        break;
                    case R.id.ptz_right_btn1:
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
                        break;
                    case R.id.ptz_top_btn1:
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
                        break;
                    case R.id.ptz_bottom_btn1:
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    };


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    /**
     * Used when the intent has no serial, and used by ptzOption for every pan/tilt command.
     */
    private String deviceSerial = "E67132154";
    /**
     * Pan/tilt commands always use this channel number, whatever camera number startPlay picked.
     */
    private int cameraNo = 1;

    private void ptzOption(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        // controlPTZ is a network call, so each press and each release gets its own thread.
        new Thread(() -> {
            // 云台操作，调用控制接口
            boolean ptzCtrl = false;
            try {
                // ptzCtrl stays false when the call throws, so the log shows false for both a
                // refused command and an exception.
                ptzCtrl = EZOpenSDK.getInstance().controlPTZ(deviceSerial, cameraNo, command, action, 1);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            //输出控制结果
            LogUtil.i(TAG, "controlPTZ ptzCtrl result: " + ptzCtrl);
        }).start();
    }
}
