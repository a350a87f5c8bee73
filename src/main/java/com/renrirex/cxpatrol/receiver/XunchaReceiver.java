/*
 * Starts XunchaService on every broadcast it receives, whatever the action.
 */
package com.renrirex.cxpatrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.renrirex.cxpatrol.server.XunchaService;

public class XunchaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AlarmReceiver","启动服务");
        Intent serviceIntent = new Intent(context, XunchaService.class);
        // From API 26 a background start must use startForegroundService, which requires the
        // service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("AlarmReceiver","启动服务1");
            context.startForegroundService(serviceIntent);
        } else {
            Log.e("AlarmReceiver","启动服务2");
            context.startService(serviceIntent);
        }
    }
}
