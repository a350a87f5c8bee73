package com.renrirex.cxpatrol.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renrirex.cxpatrol.config.MyApplication;

/**
 * One toast at a time: a new text replaces the one showing. Callable from any thread.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(String text) {
        MAIN.post(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(MyApplication.sInstance, text, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    /**
     * Cancels the toast showing, e.g. when its screen goes away.
     */
    public static void reset() {
        MAIN.post(() -> {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        });
    }
}
