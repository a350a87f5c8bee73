// Stand-in for SmallVideoRecord2's StringUtils (the app uses it as a general helper).
package com.mabeijianxi.smallvideorecord2;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
