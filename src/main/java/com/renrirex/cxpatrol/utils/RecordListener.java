package com.renrirex.cxpatrol.utils;

/**
 * 录音监听
 */
public interface RecordListener {
    /**
     * 录制完成
     * @param audioPath 录音文件路径
     * @param costTime 录音时长（秒）
     */
    void onComplete(String audioPath, long costTime);
    /**
     * 取消录制
     */
    void onCancel();
}
