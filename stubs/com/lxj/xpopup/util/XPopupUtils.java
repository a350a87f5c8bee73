// Stand-in for XPopup's helpers (com.lxj.xpopup.util.XPopupUtils).
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
