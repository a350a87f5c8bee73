/*
 * Shows a fixed HTML page that explains why and how to exempt the app from the system's battery
 * management, rendered in a WebView bound through ButterKnife.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.cxpatrol.R;

/**
 * 白名单教程: how to keep the app running in the background, shown from the white-list dialog of
 * XunhuMainActivity.
 */
public class WhiteListActivity extends LcsActivity {
    @BindView(R.id.webView)
    WebView webView;

    /**
     * The page is built in memory, so no network is needed. The meta charset, together with the
     * utf-8 argument, keeps the Chinese text from being misdecoded.
     */
    private static final String PAGE = "<html><head><meta charset=\"utf-8\"></head><body>"
            + "<h3>为什么要设置白名单</h3>"
            + "<p>巡护时应用要在后台持续定位、记录轨迹并接收求救和任务消息。系统的省电管理会在锁屏后限制或关闭应用，轨迹就会中断，消息也收不到。</p>"
            + "<h3>设置方法</h3><ol>"
            + "<li>在提示框中点“确定”，进入本应用的应用信息页。</li>"
            + "<li>在“电池”或“耗电管理”中选择“不限制”或“允许后台运行”。</li>"
            + "<li>在“自启动”或“应用启动管理”中允许本应用自启动和后台活动。</li>"
            + "<li>在“权限”中把“位置信息”设为“始终允许”。</li>"
            + "<li>在最近任务中给本应用加锁，一键清理时就不会关闭它。</li>"
            + "</ol><p>各品牌手机的菜单名称不同，找不到时可在系统设置中搜索“电池优化”或“自启动”。</p>"
            + "</body></html>";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_white_list;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // bind must come first or webView is null. With a null base URL the page has no origin for
        // relative links, and it uses none.
        webView.loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }
}
