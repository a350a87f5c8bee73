/*
 * Records microphone audio to a timestamped file on external storage while a dialog is shown, and
 * plays audio files back. start begins recording and shows the dialog, whose ok and delete buttons
 * both stop recording through stopRecord. After that, ok reports the file and duration to the
 * RecordListener only when a file exists and more than two whole seconds passed, and delete calls
 * onCancel. mediaRecorder, mAudioFile and the two timestamps are shared across these calls, and
 * recordFail clears mAudioFile to signal failure to the ok path.
 */
package com.renrirex.cxpatrol.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.dialog.RecordViewDialog;

import java.io.File;
import java.io.IOException;

/**
 * 录音
 */
public class Recorder {

    Context mContext;
    /**
     * Created on the first getInstance call and reused after that; mContext stays the context
     * passed then, and contexts from later calls are ignored.
     */
    private static Recorder instance;

    private RecordListener recordListener;

    /**
     * 构造器
     */
    private Recorder(Context context) {
        this.mContext = context;
    }

    /**
     * 获取 Recorder对象
     */
    public static synchronized Recorder getInstance(Context context) {
        if (null == instance) {
            instance = new Recorder(context);
        }
        return instance;
    }

    /**
     * 录音监听
     */
    public Recorder setListener(RecordListener listener) {
        this.recordListener = listener;
        // Returns the shared instance so calls can be chained; a listener must be set before the
        // dialog's buttons are pressed, since both button paths call it without a null check.
        return instance;
    }


    MediaRecorder mediaRecorder;
    private RecordViewDialog recordViewDialog;
    long mStartRecordTime;
    long mStopRecordTime;
    private File mAudioFile;

    /**
     * 控制
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Recording is stopped for either button before the branch, so the recorder is
            // released even on cancel.
            stopRecord();
            switch (view.getId()) {
                case R.id.ok:
                    mStopRecordTime = System.currentTimeMillis();
                    // 录音失败时已提示，没有可返回的文件
                    if (mAudioFile == null) {
                        break;
                    }
                    // The cast applies before the division, which truncates: 2999 ms gives 2 and
                    // is rejected below, while 3000 ms gives 3 and is reported.
                    final int recordTime = (int) (mStopRecordTime - mStartRecordTime) / 1000;
                    if (recordTime > 2) {
                        recordListener.onComplete(mAudioFile.getAbsolutePath(), recordTime);
                    } else {
                        ToastUtil.show("说话时长小于3秒！");
                    }
                    break;
                    case R.id.delete:
                        recordListener.onCancel();
                    break;
            }
        }
    };

    /**
     * 开始
     */
    public void start(Context context) {
        record(context);
        //显示录音对话框
        recordViewDialog = new RecordViewDialog(context, R.style.Dialog, onClickListener);
        recordViewDialog.show();
    }

    /**
     * Bound to the looper of the thread that creates the Recorder; used only to post the delayed
     * dialog dismissal.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 开启录制
     */
    private void record(Context context) {

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show("SD卡不存在，请插入SD卡！");
            return;
        }

        // Frees any recorder left from an earlier start before a new one is created.
        releaseRecorder();

        if (!doStart()) {
            recordFail(context);
        }
    }

    /**
     * 开始录制
     */
    private boolean doStart() {
        try {
            mediaRecorder = new MediaRecorder();

            //创建录音文件
            long currentTimeMillis = System.currentTimeMillis();
            mAudioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yinping/" + currentTimeMillis + ".aac");
            mAudioFile.getParentFile().mkdirs();
            mAudioFile.createNewFile();

            //配置mediaRecorder
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);    //音频输入源
            // MediaRecorder requires the output format after the audio source and before the
            // encoder and output file, and prepare before start.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); //设置输出格式
            mediaRecorder.setAudioSamplingRate(44100);  //设置音频采样率
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);  //设置音频编码
            mediaRecorder.setAudioEncodingBitRate(96000);   //设置编码比特率
            mediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());  //设置输出文件
            mediaRecorder.prepare();
            mediaRecorder.start();  //录音

            // Taken after start returns, so setup time is not counted in the duration.
            mStartRecordTime = System.currentTimeMillis();

            return true;
        } catch (IOException | RuntimeException e) {
            // Any failure returns false, so record reports it through recordFail.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 结束录音
     */
    private boolean doStop() {
        try {
            // Throws if no recorder exists or nothing valid was recorded; the exception is caught
            // below and false returned.
            mediaRecorder.stop();   //停止录音

            // The dialog is dismissed 100 ms later on the handler's thread rather than at once.
            handler.postDelayed(() -> {
                if (null != recordViewDialog) {
                    recordViewDialog.dismiss();
                }
            }, 100);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        if (!doStop()) {
            recordFail(mContext);
        }

        // Released whether or not stop succeeded.
        releaseRecorder();
    }

    /**
     * 释放录制资源
     */
    private void releaseRecorder() {
        if (null != mediaRecorder) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 录制失败
     */
    private void recordFail(Context context) {
        // A null file is how the ok button learns that recording failed.
        mAudioFile = null;
        Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
    }

    //--------------------------------audioPlayer------------------------------
    MediaPlayer mMediaPlayer;

    /**
     * 播放
     */
    public void startPlay(String filePath) {
        // A player still playing is released before the next one starts.
        stopPlay();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(filePath);
            // When playback ends, the player is released through stopPlay.
            mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                stopPlay();
            });

            mMediaPlayer.setOnErrorListener((mediaPlayer, i, i1) -> {
                playFail();
                stopPlay();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            });

            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Only runtime failures show the failure toast; an IOException from setDataSource or
            // prepare is only logged.
            playFail();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A player that could not start is released at once; it never reached a state stop() takes.
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Does nothing when no player exists, which lets startPlay call it unconditionally.
        if (null != mMediaPlayer) {
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);

            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 播放失败
     */
    private void playFail() {
        Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
    }
}
