/*
 * Shows a weather page for the device's last known position inside a WebView. After binding the
 * view, main builds a widget URL from the coordinates stored on MyApplication, or from fixed
 * coordinates when none are stored. It passes the URL to initWebView, which configures the WebView
 * and then loads the page.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;

public class TianqiActivity extends LcsActivity {

    @BindView(R.id.web)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tianqi;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("天气详情");
        // Only latitude is tested, so a stored latitude of exactly 0 selects the fallback even
        // when longitude is set. The lc parameter takes longitude first, then latitude.
        if (MyApplication.lastLatitude != 0) {
            initWebView("https://widget-page.heweather.net/h5/index.html?bg=3&lc="+ MyApplication.lastLongitude +"," + MyApplication.lastLatitude + "&md=0123456&key=YOUR_HEWEATHER_KEY");
        } else {
            initWebView("https://widget-page.heweather.net/h5/index.html?bg=3&lc=100.85390871,24.83977144&md=0123456&key=YOUR_HEWEATHER_KEY");

        }

    }

    /**
     * Every setting is applied before loadUrl, so the first page load already uses them.
     */
    void initWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        //1. 使用WebViewClient
        webView.setWebViewClient(new WebViewClient());
        //2. 显示网络图片
        webView.getSettings().setBlockNetworkImage(false);
        //3. 适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //4. 保证WebView在单列模式运行
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //5. 设置混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //6. 启用javascript
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
