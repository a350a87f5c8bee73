/*
 * Shows a centered update prompt for the version described by an UpdateJsonBean and, when the user
 * accepts, downloads the APK with XUpdate and hands it to the installer. onCreate fills the title,
 * size and description from the bean and wires both buttons. The update button swaps the button
 * row for a progress bar and calls xUpdateDownload, whose listener drives the bar, tells the
 * OnUpdateClickListener about completion before starting installation, and restores the buttons on
 * error. The listener is called without a null check, so it must be set before the popup is shown.
 */
package com.renrirex.cxpatrol.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.UpdateJsonBean;
import com.renrirex.cxpatrol.config.ConstantApp;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.widget.FlikerProgressBar;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class VersionUpdatePopUp extends CenterPopupView {

    private FlikerProgressBar progressView;
    private TextView mTvUpdate, mTvCancel;
    private LinearLayout mLinBtn;

    /**
     * Kept for XUpdate's builder and the install call, both run from the download listener.
     */
    private Context mContext;

    private UpdateJsonBean updateJsonBean;

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }

    public OnUpdateClickListener onUpdateClickListener;

    public VersionUpdatePopUp(Context context, UpdateJsonBean updateJsonBean) {
        super(context);
        this.mContext = context;
        this.updateJsonBean = updateJsonBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        progressView = findViewById(R.id.progress);
        mTvUpdate = findViewById(R.id.tv_update);
        mTvCancel = findViewById(R.id.tv_cancel);
        mLinBtn = findViewById(R.id.linBtn);
        TextView tvTipTitle = findViewById(R.id.tv_tip_title);
        // The size shown is getApkSize divided by 1024 twice and labelled MB; an empty modify
        // content shows a placeholder instead of a blank.
        tvTipTitle.setText("是否升级到" + updateJsonBean.getVersionName() + "版本 ?");
        ((TextView) findViewById(R.id.tv_new_version_size)).setText("新版本大小:" + updateJsonBean.getApkSize() / 1024 / 1024 + " MB");
        ((TextView) findViewById(R.id.tv_version_desc)).setText("新版本描述: " + (StringUtils.isEmpty(updateJsonBean.getModifyContent()) ? "暂无" : updateJsonBean.getModifyContent()));
        mTvUpdate.setOnClickListener(view -> {
            // Hiding the buttons first keeps the update button from being tapped again while a
            // download runs; onError brings them back.
            mLinBtn.setVisibility(GONE);
            progressView.setVisibility(VISIBLE);
            xUpdateDownload(updateJsonBean.getDownloadUrl());
        });
        mTvCancel.setOnClickListener(view -> {
            onUpdateClickListener.onClick();
        });

    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 70% of the screen height, e.g. 1400 px on a 2000 px screen.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.7f);
    }

    public void xUpdateDownload(String downloadUrl) {

        XUpdate.newBuild(mContext).apkCacheDir(ConstantApp.getLocalDefaultPath()).build().download(
                downloadUrl, new OnFileDownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // The reported progress is scaled by 100 and rounded, so 0.456 becomes 46.
                        progressView.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        // The owner hears of the finished download before the installer is
                        // launched for the saved file.
                        onUpdateClickListener.onDownloadFinished();
                        _XUpdate.startInstallApk(mContext, FileUtils.getFileByPath(file.getPath()));
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.show("更新下载失败，" + throwable.getMessage());
                        progressView.setVisibility(GONE);
                        mLinBtn.setVisibility(VISIBLE);
                    }

                }
        );
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.me_widget_version_update;
    }


    /**
     * onDownloadFinished fires once the APK is saved; onClick fires only from the cancel button.
     */
    public interface OnUpdateClickListener {
        void onDownloadFinished();

        void onClick();
    }
}
