package com.renrirex.cxpatrol.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.renrirex.cxpatrol.config.ServerSetting;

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
import okhttp3.ResponseBody;

/**
 * File downloads over OkHttp, with progress; the listener is called on the main thread.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** Percent, 0 to 100. */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Saves url into saveDir under fileName (under the URL's last path segment when fileName is
     * empty).
     */
    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(ServerSetting.url(url)).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> listener.onDownloadFailed(e));
            return;
        }
        String name = fileName == null || fileName.isEmpty()
                ? request.url().pathSegments().get(request.url().pathSize() - 1) : fileName;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(saveDir);
                    dir.mkdirs();
                    File file = new File(dir, name);
                    long total = body.contentLength();
                    long done = 0;
                    int shown = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                main.post(() -> listener.onDownloading(percent));
                            }
                        }
                    }
                    main.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    main.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }



    private static String mBasePath;


    //指向SD卡的路径
    private static final String mSDPath = Environment.getExternalStorageDirectory().getPath();


    /** Logs failures and progress, for both downloads below. */
    private abstract static class LoggingListener implements OnDownloadListener {
        @Override
        public void onDownloadFailed(Exception e) {
            LogUtil.e("下载文件出错DDDDD" + e.getMessage());
        }

        @Override
        public void onDownloading(int percent) {
            LogUtil.e("文件下载的进度DDDDD" + percent);
        }
    }

    public static void downloadFile(Context context, String url, String destFileDir,
                                    String reNameRexg,
                                    String originalName) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载中");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);

        String realDestFileName = reNameRexg + originalName.substring(originalName.lastIndexOf("."), originalName.length());


        LogUtil.e("开始下载文件DDDDD");
        progressDialog.show();
        get().download(url, destFileDir, realDestFileName, new LoggingListener() {

                    @Override
                    public void onDownloadSuccess(File body) {
                        LogUtil.e("下载文件成功DDDDD" + body.length());
                        DialogUitl.disMiss();
                        progressDialog.dismiss();
                        mBasePath = body.getAbsolutePath();
                        File file = new File(mBasePath);//传递到apk文件下载路径;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(context, "com.renrirex.patrol.fileprovider", file);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }


                    @Override
                    public void onDownloading(int percent) {
                        progressDialog.setProgress(percent);
                        super.onDownloading(percent);
                    }
                });
    }

    public static void downloadTongzhiFile(Context context, String url, String destFileDir,
                                           String reNameRexg,
                                           String originalName,
                                           String rawType) {

        String realDestFileName = "";
        realDestFileName = originalName.substring(originalName.lastIndexOf("."), originalName.length());


        LogUtil.e("开始下载文件DDDDD");
        DialogUitl.showLoadingDialog(context, "下载中");
        get().download(url, destFileDir, "", new LoggingListener() {

                    @Override
                    public void onDownloadSuccess(File body) {
                        LogUtil.e("下载文件成功DDDDD" + body.length());
                        DialogUitl.disMiss();
                        mBasePath = body.getAbsolutePath();
                        File localFile = new File(mBasePath);
                        Uri uri = FileProvider.getUriForFile(context, "com.renrirex.patrol.fileprovider", localFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, rawType);
                        context.startActivity(intent);
                    }

                });
    }

    //公共存储目录
    //自定义文件夹
    public static String customLocalStoragePath(String storageFileName) {
        //需要检查项目文件中是否存在此文件夹路径;
        String finalLocalPath = mSDPath + "/" + storageFileName + "/";
        File destDir = new File(finalLocalPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
            System.out.println("文件夹创建成功");
        }
        return finalLocalPath;
    }

    //通知附件，子文件的命名，通过subFileName.lastIndexOf("."),截取文件后的扩展名;
    public static String subFileFullName(String folderFileName, String subFileName) {
        String finalName = folderFileName + subFileName.substring(subFileName.lastIndexOf("."), subFileName.length());
        return finalName;
    }
}
