/*
 * Each call looks up the default preferences through MyApplication.sInstance, so that instance
 * must exist before first use.
 */
package com.renrirex.cxpatrol.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renrirex.cxpatrol.config.MyApplication;

/**
 * String values in the app's default SharedPreferences. A missing key reads as "".
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.sInstance);
    }

    public String getValue(String key) {
        return prefs().getString(key, "");
    }

    public void saveValue(String key, String value) {
        // commit writes to disk synchronously and blocks the calling thread until it finishes.
        prefs().edit().putString(key, value).commit();
    }

    public void removeValue(String key) {
        prefs().edit().remove(key).commit();
    }

    public void clear() {
        // Removes every key in the default preferences file, not only the ones this class wrote.
        prefs().edit().clear().commit();
    }
}
