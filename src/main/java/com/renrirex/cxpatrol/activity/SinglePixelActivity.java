/*
 * Opens a window shrunk to one pixel in the top-left corner and registers itself with
 * ScreenManager as the single activity. It logs when it is created and destroyed.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ScreenManager;

public class SinglePixelActivity  extends AppCompatActivity {
    private static final String TAG = "SinglePixelActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG,"onCreate--->启动1像素保活");

        // 设置Activity的Window属性
        Window window = getWindow();
        //放在左上角
        window.setGravity(Gravity.LEFT | Gravity.TOP);

        // 定义宽高为1个像素
        WindowManager.LayoutParams params = window.getAttributes();
        // x and y are offsets from the gravity corner, so 0 and 0 keep the window exactly at the
        // top-left.
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

        // Registration happens after the window is resized, so the registered activity is already
        // the one-pixel one.
        ScreenManager.getScreenManagerInstance(this).setSingleActivity(this);
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(TAG,"onDestroy--->1像素保活被终止");
        super.onDestroy();
    }
}
