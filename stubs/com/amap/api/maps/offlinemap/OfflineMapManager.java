// Stand-in for the AMap map SDK's OfflineMapManager. There are no offline map packages here: a
// download request is answered, on the main thread, with a failed download for that city.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OfflineMapManager {

    /** Status passed to onDownload when a city has no offline package. */
    public static final int ERROR = -1;

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public void downloadByCityCode(String cityCode) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDownload(ERROR, 0, cityCode));
    }
}
