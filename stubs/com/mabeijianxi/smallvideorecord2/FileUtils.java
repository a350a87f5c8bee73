// Stand-in for SmallVideoRecord2's FileUtils.
package com.mabeijianxi.smallvideorecord2;

public final class FileUtils {

    private FileUtils() {
    }

    /** The file name's extension with its dot (".mp4"), or "" when the name has none. */
    public static String getFileType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
