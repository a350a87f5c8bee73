// Stand-in for the AMap location SDK's AMapLocationClient: a location client fed by Android's
// LocationManager (GPS and network providers, plus the last known fix), which hands each fix to
// its listener on the main thread as an AMapLocation.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastLocation;
    private boolean started;
    private int backgroundNotificationId = -1;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The place fields are copied from the fix's extras in this stub, while the SDK's
            // client looks the address up itself.
            deliver(new AMapLocation(location, option.isNeedAddress()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Listens to the providers the mode names. Without the location permission the listener gets
     * one AMapLocation whose error code is ERROR_CODE_FAILURE_LOCATION_PERMISSION.
     */
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            Location newest = null;
            for (String provider : providers()) {
                if (!locationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                // Fixes here come straight from Android's LocationManager, with no minimum
                // distance, where the SDK's client runs its own positioning; a provider the device
                // lacks is skipped.
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0, fixes, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null && !option.isOnceLocationLatest()) {
                AMapLocation cached = new AMapLocation(newest, option.isNeedAddress());
                main.post(() -> {
                    if (started) {
                        deliver(cached);
                    }
                });
            }
        } catch (SecurityException e) {
            stopLocation();
            main.post(() -> deliver(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, e.getMessage())));
        }
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(AMapLocation location) {
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            lastLocation = location;
        }
        if (option.isOnceLocation() || option.isOnceLocationLatest()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(fixes);
    }

    public boolean isStarted() {
        return started;
    }

    /** The last fix this client delivered, or null. */
    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    /** Keeps locating while the app is in the background, under a foreground notification. */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        // This stub only posts the notification, whereas the SDK's client keeps its location
        // service running in the foreground under it.
        backgroundNotificationId = notificationId;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification && backgroundNotificationId != -1) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(backgroundNotificationId);
        }
        backgroundNotificationId = -1;
    }

    public void onDestroy() {
        stopLocation();
        disableBackgroundLocation(true);
        listener = null;
    }
}
