// Stand-in for LFilePicker's string helpers (com.leon.lfilepickerlibrary.utils.StringUtils).
package com.leon.lfilepickerlibrary.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
