// Stand-in for XUpdate's OnFileDownloadListener: the progress and end of a file download, called
// on the main thread.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** progress runs from 0 to 1; total is the file's size in bytes (-1 when not announced). */
    void onProgress(float progress, long total);

    /** Returning true lets XUpdate start the install of the file. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
