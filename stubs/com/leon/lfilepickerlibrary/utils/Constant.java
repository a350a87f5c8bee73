// Stand-in for LFilePicker's constants (com.leon.lfilepickerlibrary.utils.Constant).
package com.leon.lfilepickerlibrary.utils;

public class Constant {

    /** The result extra: the chosen paths, an ArrayList<String>. */
    public static final String RESULT_INFO = "paths";
}
