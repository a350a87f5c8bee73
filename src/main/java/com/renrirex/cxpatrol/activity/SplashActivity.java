/*
 * Start screen that asks for permissions and, after a delay, routes the user to a main screen or
 * to login. main finishes a duplicate launcher instance that is not the task root; otherwise it
 * requests the permissions. Each onResume registers the network-status receiver and schedules
 * connectGo, which picks the next screen from the stored login user, the network state and the
 * push connection. onPause unregisters the receiver and onDestroy drops pending callbacks. User
 * type 0 or 2 goes to MainActivity, type 1 to XunhuMainActivity, and any other type to
 * LoginActivity.
 */
package com.renrirex.cxpatrol.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

public class SplashActivity extends LcsActivity{
    /**
     * Runs the delayed connectGo checks; onDestroy removes all of its pending callbacks.
     */
    private Handler handler = new Handler();
    boolean isone = true;
    /**
     * All of these are requested together by getPermission.
     */
    String[] PERMISSION = 
            new String[]{
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,
                    Manifest.permission.READ_PHONE_STATE,
            };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // A second launcher start while the app is already running creates an instance that is not
        // the task root; finishing it returns the user to the existing task.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals
                    (action)) {
                finish();
                return;
            }
        }
        getPermission();
    }

    void connectGo(){
        // Runs 2000 ms after the call, and only while isdownload is false.
        handler.postDelayed(() -> {
            if(!isdownload){
            // Offline branch: a stored user continues with the saved token without contacting the
            // server; without one the app cannot be used.
            if(!isNetworkConnected(mContext)){//没有网络
                if(MyApplication.getLoginUser()!= null){
                    HttpUtil.setToken(MyApplication.getLoginUser().getToken());
                    // A stored user without user info or of another type logs in again.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    if(MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null){
                        if(MyApplication.getLoginUser().getUserinfo().getUserTypeId() == 0 || MyApplication.getLoginUser().getUserinfo().getUserTypeId() == 2){
                            intent = new Intent(mContext, MainActivity.class);
                        }else if(MyApplication.getLoginUser().getUserinfo().getUserTypeId() == 1){
                            intent = new Intent(mContext, XunhuMainActivity.class);
                        }
                    }
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtil.show("您没有登陆过，请先连接网络才能继续使用");
                    finish();
                }
            }else {//有网络
                // Online branch: needs a stored user with user info, a live push connection and a
                // phone number; any missing part sends the user to login.
                if(MyApplication.getLoginUser()!= null){
                    if(MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null){
                        if(MyApplication.isConnect()){
                            if(MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo().getPhone() != null){
                                if(MyApplication.isConnect()){
                                    // Binds the push account under the user's phone number with
                                    // the tag "splash".
                                    MyApplication.bindCIM(MyApplication.getLoginUser().getUserinfo().getPhone(),
                                            "splash");
                                }
                                HttpUtil.setToken(MyApplication.getLoginUser().getToken());
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                if(MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null){
                                    if(MyApplication.getLoginUser().getUserinfo().getUserTypeId() == 0 || MyApplication.getLoginUser().getUserinfo().getUserTypeId() == 2){
                                        intent = new Intent(mContext, MainActivity.class);
                                    }else if(MyApplication.getLoginUser().getUserinfo().getUserTypeId() == 1){
                                        intent = new Intent(mContext, XunhuMainActivity.class);
                                    }
                                }
                                startActivity(intent);
                                finish();
                            }else {
                                // Without a phone there is no push account to bind: log in again.
                                goToLogin();
                            }
                        }else {
                            ToastUtil.show("CIM服务器连接失败，正在重新连接");
                            // Reconnects and calls connectGo again, so the check repeats every two
                            // seconds until isConnect returns true.
                            MyApplication.connectCIM();
                            connectGo();
                        }
                    }else {
                        goToLogin();
                    }
                }else { 
                    goToLogin();
                }
            }
            }
        }, 2000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired on every resume
        // and pause.
        registerReceiver(receiver, new IntentFilter("app_netstatus"));
        // Every resume schedules another check, so returning to this screen routes the user again.
        connectGo();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }
    /**
     * The subscriber gets a single combined result for all permissions; a denial only shows a
     * toast and leaves the screen open.
     */
    public void getPermission(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(PERMISSION)
                .subscribe(granted -> {
                    if(!granted){
                        ToastUtil.show("权限申请不成功，无法使用");
                    }
                });
    }
    private void goToLogin(){
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }
    private void goToMain(){
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }
    private void goToXunhu(){
        startActivity(new Intent(mContext, XunhuMainActivity.class));
        finish();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so any status except 1 sets isInternet to 0.
            int status = intent.getIntExtra("status", 0);
            if(status == 1){
                isInternet = 1;
                //网络连接
            }else {
                isInternet = 0;
            }
        }
    };

    /**
     * Stays -1 until the first network-status broadcast arrives.
     */
    int isInternet = -1;
    boolean isdownload = false;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==101){
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                Log.i("lgq","申请权限结果===="+grant);
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted){
                if(MyApplication.getLoginUser() == null){
                    goToLogin();
                }
            }else {
                ToastUtil.show("权限申请失败");
                finish();
            }
        }
    }

    /**
     * 判断网络是否可用
     *
     * @param context Context对象
     */
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false; otherwise the result is the active
        // network's isAvailable.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a pending connectGo could start the next screen after this one is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
