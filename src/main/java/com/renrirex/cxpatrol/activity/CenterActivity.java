/*
 * Shows the logged-in user's profile and a menu of actions: help page, contacts, image download,
 * logout, role switch, app update, cache clearing, offline maps and app permissions. main binds
 * the views, starts an app-version request through a ViewModel and fills the profile from
 * MyApplication's login user. The LiveData observer sets jsonBean and hasNewVersion, and the
 * update menu item reads both. The confirm and update popups are built on first use and shown
 * again on later taps.
 */
package com.renrirex.cxpatrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.renrirex.cxpatrol.config.ServerSetting;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.AppVersionInfoEntity;
import com.renrirex.cxpatrol.bean.UpdateJsonBean;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.dialog.VersionUpdatePopUp;
import com.renrirex.cxpatrol.fragment.WebViewDialogFragment;
import com.renrirex.cxpatrol.http.updateVersion.DataWrapper;
import com.renrirex.cxpatrol.model.GetVersionViewModel;
import com.renrirex.cxpatrol.utils.AppUtils;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

public class CenterActivity extends LcsActivity {
    /*
    用户名及其他基本信息
 */
    @BindView(R.id.user_name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.danwei)
    TextView danwei;
    @BindView(R.id.zubie)
    TextView zubie;
    /*
        头像
     */
    @BindView(R.id.touxiang)
    ImageView touxiang;
    /*
        功能
     */
    @BindView(R.id.bangzhu)
    LinearLayout bangzhu;

    @BindView(R.id.xiazai)
    LinearLayout xiazai;
    @BindView(R.id.qiehuan)
    LinearLayout qiehuan;
    @BindView(R.id.gengxin)
    LinearLayout gengxin;
    @BindView(R.id.quanxian)
    LinearLayout quanxian;
    @BindView(R.id.offlineMap)
    LinearLayout offlineMap;

    /**
     * Scoped to this activity; its LiveData delivers the result of getAppVersion to the observer
     * set up in getVersion.
     */
    GetVersionViewModel getVersionViewModel;
    /**
     * Built from the server response in the observer; null until a successful response arrives.
     */
    UpdateJsonBean jsonBean;
    WebViewDialogFragment mDialogFragment;

    /*
        版本更新
     */
    VersionUpdatePopUp updatePopup;
    //版本更新弹框
    private BasePopupView updateVersionView;
    //清除缓存弹框
    private BasePopupView cleanCachePopView;
    //退出登录弹框
    private BasePopupView loginOutPopView;


    /**
     * Set to true only when the server's force-update version equals its build version.
     */
    boolean isForceUpdate = false;
    /**
     * Stays false until a successful response, so tapping update before then shows the
     * latest-version toast.
     */
    boolean hasNewVersion = false;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        // The version request runs before the profile is filled, and its result arrives later
        // through the observer.
        getVersion();
        // Without a login user or user info, the four labels and the avatar keep their layout
        // defaults.
        if (MyApplication.getLoginUser() != null) {
            if (MyApplication.getLoginUser().getUserinfo() != null) {
                name.setText("姓名：" + MyApplication.getLoginUser().getUserinfo().getRealname());
                zubie.setText("角色：" + MyApplication.getLoginUser().getUserinfo().getRoleNames());
                danwei.setText("单位：" + MyApplication.getLoginUser().getUserinfo().getOrgName());
                phone.setText("电话：" + MyApplication.getLoginUser().getUserinfo().getPhone());
                Glide.with(mContext)
                        .load("http://" + MyApplication.getLoginUser().getUserinfo().getPortrait())
                        .error(R.mipmap.touxiang1)
                        .into(touxiang);
                LogUtil.e("usertypeid=", MyApplication.getLoginUser().getUserinfo().getUserTypeId() + "");
                // Only user type 2 sees the switch item.
                if (MyApplication.getLoginUser().getUserinfo().getUserTypeId() == 2) {
                    qiehuan.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @OnClick({R.id.bangzhu, R.id.tongxunlu, R.id.xiazai, R.id.out_btn, R.id.quanxian, R.id.qiehuan, R.id.gengxin, R.id.huancun, R.id.offlineMap})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.bangzhu:
                // The help page opens in a WebView dialog, with its address passed through
                // ServerSetting.url.
                mDialogFragment = WebViewDialogFragment.newInstance(ServerSetting.url("http://203.0.113.10:8083/patrol/static/manual.html"));
                mDialogFragment.show(getFragmentManager(), "WebViewDialogFragment");
                break;
            case R.id.tongxunlu:
                startActivity(new Intent(this, TongxunluActivity.class));
                break;
            case R.id.xiazai:
                DialogUitl.showIMGDialog(mContext);
                break;
            case R.id.out_btn:

                // Built once and reused, so the confirm action reads the login user at the time of
                // the tap, not when the popup was built.
                if (loginOutPopView == null) {
                    loginOutPopView = new XPopup.Builder(this)
                            .asConfirm("提示", "确定要退出登录吗？"
                                    , "取消"
                                    , "确定"
                                    , () -> {
                                        // The login user's phone is read into the intent before
                                        // the preferences and the user are cleared; putting
                                        // clearUser first would leave nothing to read.
                                        MyApplication.stop();
                                        MyApplication.connectCIM();
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        // Index 1 and the phone number are passed to
                                        // LoginActivity.
                                        intent.putExtra("index", 1);
                                        intent.putExtra("phone", MyApplication.getLoginUser().getUserinfo().getPhone());
                                        SharedPreferencesUtil.getInstance().clear();
                                        MyApplication.clearUser();
                                        startActivity(intent);
                                        finish();
                                    }, null, false);
                }
                loginOutPopView.show();
                break;
            case R.id.qiehuan:
                // Finishes every XunhuMainActivity in the application's activity list, then this
                // activity.
                for (Activity activity : MyApplication.sInstance.getActivityList()) {
                    if (activity instanceof XunhuMainActivity) {
                        activity.finish();
                    }
                }
                finish();
                break;
            case R.id.gengxin:
                if (hasNewVersion) {
                    // The popup is created only once version data exists and is reused on later
                    // taps.
                    if (updateVersionView == null && jsonBean != null) {
                        updatePopup = new VersionUpdatePopUp(this, jsonBean);
                        updateVersionView = new XPopup.Builder(this)
                                .moveUpToKeyboard(false)
                                .enableDrag(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(updatePopup).show();

                    }
                    // The listener is attached again on each tap; both callbacks just dismiss the
                    // popup.
                    updatePopup.setOnUpdateClickListener(new VersionUpdatePopUp.OnUpdateClickListener() {
                        @Override
                        public void onClick() {
                            updateVersionView.dismiss();
                        }

                        @Override
                        public void onDownloadFinished() {
                            updateVersionView.dismiss();
                        }
                    });
                    updateVersionView.show();
                } else {
                    ToastUtil.show("已是最新版本");
                }

                break;
            case R.id.huancun:
                if (cleanCachePopView == null) {
                    cleanCachePopView = new XPopup.Builder(this)
                            .asConfirm("提示", "此操作会清除应用缓存数据，确定要清除吗？"
                                    , "取消"
                                    , "确定"
                                    , () -> {
                                        // Empties the offline list stored under the user's phone;
                                        // this must come before clearUser because it reads that
                                        // phone.
                                        SharedPreferencesUtil.getInstance().saveValue("offlinelist" + MyApplication.getLoginUser().getUserinfo().getPhone(), "");
                                        MyApplication.clearUser();
                                        MyApplication.stop();
                                        MyApplication.connectCIM();
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        // Index 0 is passed here, while logout passes 1 together
                                        // with the phone.
                                        intent.putExtra("index", 0);
                                        startActivity(intent);
                                        finish();

                                    }, null, false);
                }
                cleanCachePopView.show();
                break;
            case R.id.offlineMap:
                startActivity(new Intent(this, OfflineMapActivity.class));
                break;
            case R.id.quanxian:

                Intent intent = new Intent();
                // The new-task flag is set for either settings intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 9 up, opens the system details screen for this package through a
                // package: URI; at API 8 or lower it targets the settings class directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                }
                startActivity(intent);


                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_center;
    }

    private void getVersion() {
        // ViewModelProviders.of(this) ties the ViewModel to this activity's lifecycle.
        getVersionViewModel = ViewModelProviders.of(this).get(GetVersionViewModel.class);
        getVersionViewModel.getVersionMutableLiveData().observe(this, new Observer<DataWrapper<AppVersionInfoEntity>>() {
            @Override
            public void onChanged(DataWrapper<AppVersionInfoEntity> dataWrapper) {

                // Runs on the main thread for each value the ViewModel posts, success or failure.
                AppVersionInfoEntity appVersionInfoEntity = dataWrapper.getData();
                /* 获取应用版本成功 */
                if (appVersionInfoEntity != null && appVersionInfoEntity.getCode() == 0) {
                    AppVersionInfoEntity.AppBean app = appVersionInfoEntity.getData();
                    jsonBean = new UpdateJsonBean();
                    // The update is marked forced only when forceUpdateVersion is non-empty and
                    // equals the build version string.
                    if (!StringUtils.isEmpty(app.getForceUpdateVersion()) && app.getForceUpdateVersion().equals(app.getBuildVersion())) {
                        isForceUpdate = true;
                    }
                    // Version number and file size come as strings and go through
                    // Integer.parseInt; a non-numeric value throws NumberFormatException.
                    jsonBean.setDownloadUrl(app.getDownloadURL())
                            .setVersionCode(Integer.parseInt(app.getBuildVersionNo()))
                            .setVersionName(app.getBuildVersion())
                            .setModifyContent(app.getBuildUpdateDescription())
                            .setApkSize(Integer.parseInt(app.getBuildFileSize()));
                    int newVersion = Integer.parseInt(app.getBuildVersionNo());
                    // Compares the installed version code with the server's build number; e.g.
                    // installed 12 and server "13" sets true, while equal or lower numbers set
                    // false.
                    if (AppUtils.getVerCode(CenterActivity.this) < newVersion) {
                        hasNewVersion = true;
                    } else {
                        hasNewVersion = false;
                    }

                } else {
                    /* 获取应用版本失败 */
                    ToastUtils.showShort("获取应用版本失败： " + dataWrapper.getErrorObject().getErrorMsg());

                }

            }
        });
        // The fetch starts after the observer is attached, so the result reaches it.
        getVersionViewModel.getAppVersion();
    }
}
