package com.renrirex.cxpatrol.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * Whether the system exempts this app from battery optimisation (Doze), which the patrol track
 * needs to keep recording with the screen off.
 */
public class IgnoreBatteryUtils {

    private final Activity activity;

    public IgnoreBatteryUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean isIgnoringBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(activity.getPackageName());
    }
}
