// Stand-in for SmallVideoRecord2's MediaRecorderActivity: a plain recorder screen built in code.
// It records the back camera through Android's MediaRecorder (sound too when RECORD_AUDIO is
// granted) between a tap on 录制 and a tap on 停止, or until the configured maximum, then takes a
// thumbnail and brings back the screen named by over_activity_name, with the extras video_uri
// (the MP4 path) and video_screenshot (the JPEG path, absent when no frame could be read): an
// instance of that screen already in the task gets them through onNewIntent. A camera or surface
// failure is shown on the screen and nothing is handed back.
package com.mabeijianxi.smallvideorecord2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MediaRecorderActivity extends Activity {

    public static final String OVER_ACTIVITY_NAME = "over_activity_name";
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_SCREENSHOT = "video_screenshot";

    public static void goSmallVideoRecorder(Activity activity, String overActivityName, MediaRecorderConfig config) {
        activity.startActivity(new Intent(activity, MediaRecorderActivity.class)
                .putExtra(OVER_ACTIVITY_NAME, overActivityName)
                .putExtra(MEDIA_RECORDER_CONFIG_KEY, config));
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable maxReached = this::finishRecording;
    private MediaRecorderConfig config;
    private SurfaceView preview;
    private TextView status;
    private Button button;
    private Camera camera;
    private MediaRecorder recorder;
    private File video;
    private long startedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (MediaRecorderConfig) getIntent().getSerializableExtra(MEDIA_RECORDER_CONFIG_KEY);
        if (config == null) {
            config = new MediaRecorderConfig.Buidler().build();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(this);
        int side = getResources().getDisplayMetrics().widthPixels;
        root.addView(preview, config.isFullScreen()
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(side, side));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setGravity(Gravity.CENTER_HORIZONTAL);
        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        status.setText("点击录制，最长 " + config.getRecordTimeMax() / 1000 + " 秒");
        button = new Button(this);
        button.setText("录制");
        button.setOnClickListener(v -> {
            if (recorder == null) {
                startRecording();
            } else if (SystemClock.elapsedRealtime() - startedAt < config.getRecordTimeMin()) {
                status.setText("录制时间太短，至少 " + config.getRecordTimeMin() / 1000 + " 秒");
            } else {
                finishRecording();
            }
        });
        bar.addView(status);
        bar.addView(button);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    /**
     * SmallVideoRecord2's own screen encodes through its bundled FFmpeg code; this stub uses only
     * the platform MediaRecorder.
     */
    private void startRecording() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        video = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        boolean sound = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        try {
            camera = Camera.open();
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            if (sound) {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (sound) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncodingBitRate(config.getVideoBitrate());
            recorder.setVideoFrameRate(config.getMaxFrameRate());
            recorder.setOutputFile(video.getAbsolutePath());
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            fail(e);
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        main.postDelayed(maxReached, config.getRecordTimeMax());
        status.setText("录制中…");
        button.setText("停止");
    }

    private void finishRecording() {
        main.removeCallbacks(maxReached);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        release();
        Intent back;
        try {
            back = new Intent(this, Class.forName(getIntent().getStringExtra(OVER_ACTIVITY_NAME)));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        back.putExtra(VIDEO_URI, video.getAbsolutePath());
        String thumbnail = thumbnail();
        if (thumbnail != null) {
            back.putExtra(VIDEO_SCREENSHOT, thumbnail);
        }
        startActivity(back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /** A JPEG of the frame at the configured second, next to the video; null when none is read. */
    private String thumbnail() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        File jpeg = new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
        try (OutputStream out = new FileOutputStream(jpeg)) {
            retriever.setDataSource(video.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime(config.getCaptureThumbnailsTime() * 1000000L);
            if (frame == null) {
                throw new IllegalStateException("no frame");
            }
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return jpeg.getAbsolutePath();
        } catch (Exception e) {
            jpeg.delete();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private void fail(Exception e) {
        main.removeCallbacks(maxReached);
        release();
        if (video != null) {
            video.delete();
        }
        status.setText("无法录制：" + e);
        button.setText("录制");
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        main.removeCallbacks(maxReached);
        release();
        super.onDestroy();
    }
}
