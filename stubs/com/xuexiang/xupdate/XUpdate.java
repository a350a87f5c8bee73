// Stand-in for XUpdate's entry point: XUpdate.newBuild(context).apkCacheDir(dir).build() gives an
// UpdateManager that downloads a file.
package com.xuexiang.xupdate;

import android.content.Context;

public final class XUpdate {

    private XUpdate() {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
