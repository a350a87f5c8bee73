/*
 * Converts dp to pixels through the application context, so callers need no Context.
 */
package com.renrirex.cxpatrol.utils;

import com.renrirex.cxpatrol.config.MyApplication;

public class DpUtil {

    public static int dp2px(int dp) {
        return DensityUtils.dip2px(MyApplication.sInstance, dp);
    }
}
