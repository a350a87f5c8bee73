/*
 * A single shared player field: startPlay releases whatever is playing, then builds a fresh
 * MediaPlayer whose prepared, completion and error callbacks drive the rest.
 */
package com.renrirex.cxpatrol.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio file or URL at a time; a new play stops the one before.
 */
public class MediaPlayerUtils {

    public interface PlayRecorderFinalListener {
        void onStart();

        void onFinal();
    }

    private static MediaPlayerUtils instance;
    private MediaPlayer player;
    private PlayRecorderFinalListener listener;

    public static synchronized MediaPlayerUtils getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtils();
        }
        return instance;
    }

    public void setmPlayRecorderFinalListener(PlayRecorderFinalListener listener) {
        this.listener = listener;
    }

    /** Prepares in the background, then plays; the listener hears the start and the end. */
    public void startPlay(String path) {
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        // The listener is read once here, so a listener set during playback only applies to the
        // next startPlay.
        PlayRecorderFinalListener l = listener;
        mp.setOnPreparedListener(p -> {
            p.start();
            if (l != null) {
                l.onStart();
            }
        });
        mp.setOnCompletionListener(p -> {
            release();
            if (l != null) {
                l.onFinal();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            release();
            ToastUtil.show("播放失败");
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener, and onFinal is not heard after a failure.
            return true;
        });
        try {
            mp.setDataSource(path);
            // prepareAsync returns at once; playback starts in the prepared callback.
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            ToastUtil.show("播放失败");
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
