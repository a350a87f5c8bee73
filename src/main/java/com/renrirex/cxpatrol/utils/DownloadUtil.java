/*
 * Downloads files over HTTP with OkGo into a given directory. download reports progress and the
 * outcome to a listener. downloadFile shows a percent dialog, then hands the saved file to the
 * package installer. downloadTongzhiFile shows a loading dialog, then opens the file with whatever
 * viewer handles the given MIME type. Both static downloads record the saved path in mBasePath and
 * expose the file through the app's FileProvider authority; the two helpers at the end only build
 * paths and names.
 */
package com.renrirex.cxpatrol.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class DownloadUtil {

    /**
     * Callbacks for download: any number of onDownloading calls as bytes arrive, then
     * onDownloadSuccess or onDownloadFailed.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** Percent, 0 to 100. */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private static DownloadUtil instance;

    /**
     * Created lazily on the first call; synchronized so that concurrent first calls still build
     * one instance.
     */
    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Saves url into saveDir under fileName (under the URL's last path segment when fileName is
     * empty); the listener is called on the main thread.
     */
    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        OkGo.<File>get(url).execute(new FileCallback(saveDir, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                listener.onDownloadSuccess(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                // The super call runs OkGo's own error handling before the listener hears of the
                // failure.
                super.onError(response);
                Throwable e = response.getException();
                // The listener only accepts Exception, so an Error is wrapped in one. A null
                // Throwable also fails the instanceof check and becomes an Exception with no
                // cause.
                listener.onDownloadFailed(e instanceof Exception ? (Exception) e : new Exception(e));
            }

            @Override
            public void downloadProgress(Progress progress) {
                // fraction runs from 0.0 to 1.0 and the cast truncates, so 0.456 is reported as
                // 45.
                listener.onDownloading((int) (progress.fraction * 100));
            }
        });
    }



    /**
     * Shared by both static downloads and overwritten on every successful one, so it always holds
     * the latest saved file's absolute path.
     */
    private static String mBasePath;


    //指向SD卡的路径
    private static final String mSDPath = Environment.getExternalStorageDirectory().getPath();


    /**
     * The saved name is baseName plus the extension of originalName. originalName must contain a
     * "." or the substring call throws before any request is sent.
     */
    public static void downloadFile(Context context, String url, String destFileDir,
                                    String baseName,
                                    String originalName) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载中");
        progressDialog.setIndeterminate(false);
        // The dialog cannot be dismissed by the user; only onSuccess or onError closes it.
        progressDialog.setCancelable(false);
        // The maximum matches the 0 to 100 percent set in downloadProgress.
        progressDialog.setMax(100);

        // lastIndexOf keeps only the final extension: baseName "patrol" and originalName
        // "app.release.apk" give "patrol.apk".
        String realDestFileName = baseName + originalName.substring(originalName.lastIndexOf("."), originalName.length());


        // Tagging with the context lets OkGo cancel this request by that tag.
        OkGo.<File>get(url)
                .tag(context)
                .execute(new FileCallback(destFileDir, realDestFileName) {

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        LogUtil.e("开始下载文件DDDDD");
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        LogUtil.e("下载文件成功DDDDD" + response.body().length());
                        DialogUitl.disMiss();
                        progressDialog.dismiss();
                        mBasePath = response.body().getAbsolutePath();
                        File file = new File(mBasePath);//传递到apk文件下载路径;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // getUriForFile throws IllegalArgumentException unless this authority
                        // names a FileProvider whose paths cover the download directory.
                        Uri uri = FileProvider.getUriForFile(context, "com.renrirex.patrol.fileprovider", file);
                        // The APK MIME type routes the intent to the package installer.
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LogUtil.e("下载文件完成DDDDD");
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        LogUtil.e("下载文件出错DDDDD" + response.message());
                        progressDialog.dismiss();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        float percent = progress.fraction;
                        progressDialog.setProgress((int) (percent * 100));
                        LogUtil.e("文件下载的进度DDDDD" + percent);
                    }
                });
    }

    public static void downloadTongzhiFile(Context context, String url, String destFileDir,
                                           String baseName,
                                           String originalName,
                                           String rawType) {

        String realDestFileName = originalName.substring(originalName.lastIndexOf("."), originalName.length());


        // The file name is empty, so OkGo's FileCallback picks the saved name itself.
        OkGo.<File>get(url)
                .tag(context)
                .execute(new FileCallback(destFileDir, "") {

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        LogUtil.e("开始下载文件DDDDD");
                        DialogUitl.showLoadingDialog(context, "下载中");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        LogUtil.e("下载文件成功DDDDD" + response.body().length());
                        DialogUitl.disMiss();
                        mBasePath = response.body().getAbsolutePath();
                        File localFile = new File(mBasePath);
                        Uri uri = FileProvider.getUriForFile(context, "com.renrirex.patrol.fileprovider", localFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // NEW_TASK lets a non-activity context start the viewer.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // rawType is the MIME type that chooses the viewer app; when no app
                        // handles it, startActivity throws ActivityNotFoundException.
                        intent.setDataAndType(uri, rawType);
                        context.startActivity(intent);
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LogUtil.e("下载文件完成DDDDD");
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        LogUtil.e("下载文件出错DDDDD" + response.message());
                        // Closes the loading dialog opened in onStart, so a failed download does
                        // not leave it on screen.
                        DialogUitl.disMiss();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        LogUtil.e("文件下载的进度DDDDD" + progress.fraction);
                    }
                });
    }

    //公共存储目录
    //自定义文件夹
    public static String customLocalStoragePath(String storageFileName) {
        //需要检查项目文件中是否存在此文件夹路径;
        String finalLocalPath = mSDPath + "/" + storageFileName + "/";
        // For "photos" the result is mSDPath + "/photos/", always ending in a slash so callers can
        // append a file name.
        File destDir = new File(finalLocalPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
            System.out.println("文件夹创建成功");
        }
        return finalLocalPath;
    }

    //通知附件，子文件的命名，通过subFileName.lastIndexOf("."),截取文件后的扩展名;
    public static String subFileFullName(String folderFileName, String subFileName) {
        // Only the text from the last dot on is kept: ("notice1", "a.b.pdf") gives "notice1.pdf".
        // subFileName must contain a "." or substring throws.
        return folderFileName + subFileName.substring(subFileName.lastIndexOf("."), subFileName.length());
    }
}
