package com.renrirex.cxpatrol.utils.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrirex.cxpatrol.config.MyApplication;

public class NetworkUtils {

    /** Whether the device has a connected network now. */
    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork(MyApplication.sInstance);
        return info != null && info.isConnected();
    }

    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
