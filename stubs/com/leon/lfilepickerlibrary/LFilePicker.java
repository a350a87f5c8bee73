// Stand-in for LFilePicker (com.leon.lfilepickerlibrary.LFilePicker): opens the picker screen
// (ui.LFilePickerActivity) for a result; the chosen paths come back under Constant.RESULT_INFO.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

    private Activity activity;
    private int requestCode;
    private final Intent options = new Intent();

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withStartPath(String path) {
        options.putExtra(LFilePickerActivity.START_PATH, path);
        return this;
    }

    /** With a file size: true lists only larger files, false only smaller ones. */
    public LFilePicker withIsGreater(boolean greater) {
        options.putExtra(LFilePickerActivity.IS_GREATER, greater);
        return this;
    }

    public LFilePicker withFileSize(long bytes) {
        options.putExtra(LFilePickerActivity.FILE_SIZE, bytes);
        return this;
    }

    /** false: one file, returned on tap; true (the default): several, returned by a button. */
    public LFilePicker withMutilyMode(boolean multiple) {
        options.putExtra(LFilePickerActivity.MULTIPLE, multiple);
        return this;
    }

    /** The list shows no icons. */
    public LFilePicker withIconStyle(int style) {
        return this;
    }

    /** Name endings (".pdf") of the files listed. */
    public LFilePicker withFileFilter(String[] endings) {
        options.putExtra(LFilePickerActivity.FILTER, endings);
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(options).setClass(activity, LFilePickerActivity.class), requestCode);
    }
}
