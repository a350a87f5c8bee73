// Stand-in for SmallVideoRecord2's MediaRecorderConfig: the recording limits handed to
// MediaRecorderActivity, built through MediaRecorderConfig.Buidler (spelled as the callers spell it).
package com.mabeijianxi.smallvideorecord2.model;

import java.io.Serializable;

public final class MediaRecorderConfig implements Serializable {

    private boolean fullScreen;
    private int recordTimeMax = 10000;
    private int recordTimeMin = 1500;
    private int maxFrameRate = 20;
    private int videoBitrate = 600000;
    private int captureThumbnailsTime = 1;

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Longest recording, in milliseconds. */
    public int getRecordTimeMax() {
        return recordTimeMax;
    }

    /** Shortest recording that may be stopped and kept, in milliseconds. */
    public int getRecordTimeMin() {
        return recordTimeMin;
    }

    public int getMaxFrameRate() {
        return maxFrameRate;
    }

    /** Bits per second. */
    public int getVideoBitrate() {
        return videoBitrate;
    }

    /** Second of the video the thumbnail is taken at. */
    public int getCaptureThumbnailsTime() {
        return captureThumbnailsTime;
    }

    public static class Buidler {
        private final MediaRecorderConfig config = new MediaRecorderConfig();

        public Buidler fullScreen(boolean fullScreen) {
            config.fullScreen = fullScreen;
            return this;
        }

        public Buidler recordTimeMax(int millis) {
            config.recordTimeMax = millis;
            return this;
        }

        public Buidler recordTimeMin(int millis) {
            config.recordTimeMin = millis;
            return this;
        }

        public Buidler maxFrameRate(int fps) {
            config.maxFrameRate = fps;
            return this;
        }

        public Buidler videoBitrate(int bitsPerSecond) {
            config.videoBitrate = bitsPerSecond;
            return this;
        }

        public Buidler captureThumbnailsTime(int second) {
            config.captureThumbnailsTime = second;
            return this;
        }

        public MediaRecorderConfig build() {
            return config;
        }
    }
}
