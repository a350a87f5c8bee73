// Stand-in for XUpdate's UpdateManager: downloads a file over HTTP (OkHttp) into the APK cache
// directory, reporting start, progress, completion and errors on the main thread.
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads through its own OkHttpClient, so no XUpdate setup is needed here, unlike XUpdate,
 * which downloads through the IUpdateHttpService the app configured.
 */
public class UpdateManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static class Builder {
        private final Context context;
        private String apkCacheDir;

        Builder(Context context) {
            this.context = context;
        }

        public Builder apkCacheDir(String dir) {
            apkCacheDir = dir;
            return this;
        }

        public UpdateManager build() {
            File dir = apkCacheDir != null ? new File(apkCacheDir) : context.getCacheDir();
            return new UpdateManager(context, dir);
        }
    }

    private final Context context;
    private final File dir;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UpdateManager(Context context, File dir) {
        this.context = context;
        this.dir = dir;
    }

    /** Saves the file under the last segment of the URL's path ("update.apk" when it has none). */
    public void download(String url, OnFileDownloadListener listener) {
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        main.post(listener::onStart);
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    save(response, file, listener);
                    main.post(() -> {
                        if (listener.onCompleted(file)) {
                            _XUpdate.startInstallApk(context, file);
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> listener.onError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Writes the body to the file, reporting each whole percent reached. */
    private void save(Response response, File file, OnFileDownloadListener listener) throws IOException {
        dir.mkdirs();
        long total = response.body().contentLength();
        long done = 0;
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != reported) {
                    reported = percent;
                    float progress = percent / 100f;
                    main.post(() -> listener.onProgress(progress, total));
                }
            }
        }
    }
}
