/*
 * Writes error-level log messages under a shared default tag or a given one, replacing a null
 * message with a fixed placeholder.
 */
package com.renrirex.cxpatrol.utils;

import android.util.Log;

public class LogUtil {

    private final static String TAG = "log--->";

    public static void e(String message) {
        if (message == null) {
            message = "内容为空";
        }
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (message == null) {
            message = "内容为空";
        }
        Log.e(tag, message);
    }


}
