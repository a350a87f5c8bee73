// Stand-in for the EZVIZ Open SDK's LogUtil: writes to the Android log.
package com.videogo.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
