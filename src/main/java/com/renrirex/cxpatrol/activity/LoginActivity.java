package com.renrirex.cxpatrol.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 登录. A user of type 0 or 2 goes on to MainActivity, type 1 to XunhuMainActivity.
 * Logout, clear-cache and the forced logout of the push receiver start it with "index" (and
 * "phone", the number that was signed in): the screens still open behind it are closed.
 */
public class LoginActivity extends LcsActivity {
    EditText username;
    EditText password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        username.setText(getIntent().getStringExtra("phone"));
        if (getIntent().hasExtra("index")) {
            for (Activity activity : new ArrayList<>(MyApplication.sInstance.getActivityList())) {
                activity.finish();
            }
        }
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    private void login() {
        String name = username.getText().toString().trim();
        String pwd = password.getText().toString();
        if (name.isEmpty()) {
            ToastUtil.show("请输入账号");
            return;
        }
        if (pwd.isEmpty()) {
            ToastUtil.show("请输入密码");
            return;
        }
        // The device id goes with the login: the push receiver compares the same id when the
        // server unbinds this phone (888).
        String imei = null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later keep the id from ordinary apps.
            }
        }
        DialogUitl.showLoadingDialog(mContext, "正在登录");
        HttpUtil.login(name, pwd, imei, new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) throws JSONException {
                LoginModel user = JSON.parseObject(data, LoginModel.class);
                MyApplication.saveUser(user);
                HttpUtil.setToken(user.getToken());
                HttpUtil.saveID(user.getToken(), name);
                if (!MyApplication.isConnect()) {
                    MyApplication.connectCIM();
                }
                MyApplication.bindCIM(user.getUserinfo().getPhone(), "login");
                int type = user.getUserinfo().getUserTypeId();
                startActivity(new Intent(mContext, type == 1 ? XunhuMainActivity.class : MainActivity.class));
                finish();
            }
        });
    }
}
