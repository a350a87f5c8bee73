/*
 * Base for the app's screens. onCreate sets the status bar color, inflates getLayoutId, runs the
 * subclass hook main, wires an optional back view and registers the activity with MyApplication,
 * and onDestroy removes it again. The size of that registry decides whether back leaves at once or
 * needs a second press within two seconds.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

public abstract class LcsActivity extends AppCompatActivity {
    /**
     * Set before main runs, so subclasses can use it there.
     */
    protected Context mContext;
    boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the status bar color are applied before the content view is set.
        setStatusBar();
        setContentView(getLayoutId());
        mContext = this;

        adaptationLollipop();

        // Runs after setContentView and mContext are set, so subclasses can look up views and bind
        // them here.
        main(savedInstanceState);

        // Layouts without a back view skip this step; with one, it acts like the system back key.
        if (findViewById(R.id.back) != null) {
            findViewById(R.id.back).setOnClickListener(l -> {
                onBackPressed();
            });
        }

        // Registration happens after main, so the registry holds only activities whose setup
        // finished.
        MyApplication.sInstance.addActiviy(this);
    }

    protected abstract int getLayoutId();

    /**
     * Does nothing by default; subclasses put their setup here.
     */
    protected void main(Bundle savedInstanceState) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // isVisible stays true from onResume through onPause and is cleared only in onStop.
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared toast and dialog helpers on every destroy, whichever screen showed
        // them.
        ToastUtil.reset();
        DialogUitl.disMiss();
        MyApplication.sInstance.removeActivity(this);
    }

    private void adaptationLollipop() {
        View decorView = getWindow().getDecorView();
        // On API 21 and below the decor view gets the mainGreen background.
        if (decorView != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setBackgroundResource(R.color.mainGreen);
        }
    }

    /**
     * Writes to titleView if the layout has it, otherwise to title_name; with neither, nothing
     * happens.
     */
    protected void setTitle(String title) {
        if (findViewById(R.id.titleView) != null) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else if (findViewById(R.id.title_name) != null) {
            ((TextView) findViewById(R.id.title_name)).setText(title);
        }
    }

    public void backClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    public void onBackPressed() {
        LogUtil.e(MyApplication.sInstance.getActivityList().size() + "=activity.size");
        // Only when this is the sole registered activity, back must be pressed twice. Example: the
        // hint shows at 10000 ms, and a press at 11500 ms is 1500 ms later, under 2000, so the app
        // leaves.
        if (MyApplication.sInstance.getActivityList().size() == 1) {
            if (System.currentTimeMillis() - mExitTime < 2000) {
                super.onBackPressed();
            } else {
                mExitTime = System.currentTimeMillis();
                ToastUtil.show("再按一次返回键退出应用");
            }
        } else {
            super.onBackPressed();
        }
    }

    private void setStatusBar() {
        // Runs on API 21 and up, so at API 21 both this and the Lollipop background step apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#8BC34A"));
        }
    }
}
