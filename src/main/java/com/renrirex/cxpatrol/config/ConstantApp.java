package com.renrirex.cxpatrol.config;

import java.io.File;

public class ConstantApp {

    /** Where downloaded APKs are kept: the app's cache dir. */
    public static String getLocalDefaultPath() {
        return new File(MyApplication.sInstance.getCacheDir(), "apk").getAbsolutePath();
    }
}
