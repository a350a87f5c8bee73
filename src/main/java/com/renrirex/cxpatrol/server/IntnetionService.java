package com.renrirex.cxpatrol.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renrirex.cxpatrol.utils.LocationHelper;

/**
 * Started by the managers' dashboard: keeps the app's location client running (starting it again
 * when it stopped, e.g. for want of the location permission at start-up), so the
 * "app_location_action" fixes keep coming.
 */
public class IntnetionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationHelper.mlocationClient.startLocation();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
