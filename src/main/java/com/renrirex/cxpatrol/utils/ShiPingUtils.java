/*
 * Starts short video recording through the smallvideorecord2 recorder activity once camera and
 * storage permissions are held, and opens VideoPlayerActivity for a given video path.
 */
package com.renrirex.cxpatrol.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.renrirex.cxpatrol.activity.VideoPlayerActivity;

/**
 * 视频录制工具类
 */
public class ShiPingUtils {

    public static int permission_Camera = 10086;

    /**
     * 开始录制
     *
     * @param activity  activity
     * @param nextClass next activity class
     */
    public static void startRecording(Activity activity, Class nextClass) {
        // Limits passed to the library: a record time of at most 10000 and at least 2000, 20
        // frames per second, a 600000 bit rate, and full screen.
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .fullScreen(true)
                .recordTimeMax(10000)
                .recordTimeMin(2000)
                .maxFrameRate(20)
                .videoBitrate(600000)
                .captureThumbnailsTime(1)
                .build();

        // If either permission is missing, both are requested with request code 100 and nothing is
        // recorded; the caller must call startRecording again after the grant, whose result
        // arrives in the activity's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            MediaRecorderActivity.goSmallVideoRecorder(activity, nextClass.getName(), config);
        }
    }

    /**
     * 通过Path显示视频
     */
    public static void startVideoPlayerActivity(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("path", path);
        // If VideoPlayerActivity is already in the task, the activities above it are closed
        // instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
