/*
 * Builds a full-width, focusable popup that resizes for the soft keyboard and dims its host
 * activity to 20% opacity, restoring full opacity when dismissed. The dimming is applied in the
 * constructor, not when the popup is shown. The context is cast to Activity, so it must be one.
 * showAsDropDown stretches the popup down to the bottom of the screen on API 24 and later.
 */
package com.renrirex.cxpatrol.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renrirex.cxpatrol.R;

public class WebViewPopupWindow extends PopupWindow{
    private View view;
    private Context mcontext;
    private String WebViewUrl;
    public WebViewPopupWindow(Context context, String WebViewUrl) {
        super(context);
        this.mcontext=context;
        this.WebViewUrl=WebViewUrl;
        init();
        setPopupWindow();
    }

    private void init() {
        view = LayoutInflater.from(mcontext).inflate(R.layout.popuwindow_selectdate_layout,
                null, false);
    }

    /**
     * 设置窗口的相关属性
     */
    @SuppressWarnings("deprecation")
    private void setPopupWindow() {
        this.setContentView(this.view);//设置View
        this.setOutsideTouchable(true);//设置外部可点击
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//设置弹出窗体需要软键盘
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//再次强调设置之
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //设置弹出窗体的背景
        // Lowers the activity window's alpha to 0.2 right away; the dismiss listener below is the
        // only place it is set back to 1.
        WindowManager.LayoutParams lp=((Activity)mcontext).getWindow().getAttributes();
        lp.alpha=0.2f;
        ((Activity)mcontext).getWindow().setAttributes(lp);
        // 关闭时恢复窗口透明度
        this.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 =((Activity)mcontext).getWindow().getAttributes();
            lp1.alpha=1f;
            ((Activity)mcontext).getWindow().setAttributes(lp1);
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is the display height minus the anchor's visible bottom edge, e.g. 1920 − 400
            // = 1520 px, so the popup fills exactly the space under the anchor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
