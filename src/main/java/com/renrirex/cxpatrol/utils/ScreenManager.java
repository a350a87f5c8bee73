package com.renrirex.cxpatrol.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the one-pixel keep-alive activity (SinglePixelActivity) while it is open.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private WeakReference<Activity> singleActivity;

    public static synchronized ScreenManager getScreenManagerInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void setSingleActivity(Activity activity) {
        singleActivity = new WeakReference<>(activity);
    }
}
