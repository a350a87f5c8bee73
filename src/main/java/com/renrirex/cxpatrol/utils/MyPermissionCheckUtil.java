package com.renrirex.cxpatrol.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renrirex.cxpatrol.config.MyApplication;

/**
 * Location for the patrol track while the app is in the background: "allow all the time" from
 * Android 10 on, precise location before.
 */
public class MyPermissionCheckUtil {

    /** Request code of both the permission request and the settings screen. */
    public static final int REQUEST_BACK_LOCATION = 1000;

    public static boolean isBackLocationServiceEnable() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * Asks for precise location first; once it is given, opens the app's settings (the only place
     * to allow background location from Android 11 on). The activity sees request code 1000.
     */
    public static void checkBackLocationServiceEnable(Activity activity) {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_BACK_LOCATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ToastUtil.show("请在权限设置中将位置信息设为“始终允许”");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, REQUEST_BACK_LOCATION);
        }
    }

    private static boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(MyApplication.sInstance, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
