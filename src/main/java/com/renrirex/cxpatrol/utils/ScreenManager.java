package com.renrirex.cxpatrol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrirex.cxpatrol.activity.SinglePixelActivity;

import java.lang.ref.WeakReference;

/**
 * Opens the one-pixel keep-alive activity (SinglePixelActivity) when the screen goes off and
 * closes it when the screen comes on; holds it while it is open.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private final Context context;
    private WeakReference<Activity> singleActivity;

    private ScreenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenManager getScreenManagerInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    public void setSingleActivity(Activity activity) {
        singleActivity = new WeakReference<>(activity);
    }

    public void startActivity() {
        context.startActivity(new Intent(context, SinglePixelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void finishActivity() {
        Activity activity = singleActivity == null ? null : singleActivity.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
