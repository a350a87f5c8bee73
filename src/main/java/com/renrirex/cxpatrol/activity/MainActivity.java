/*
 * Runs the home screen. When a user is logged in, it fetches area statistics (online head count,
 * monthly report counts by kind, attendance, SOS count) and the weather, and shows the user's
 * profile in a side drawer. Buttons start out routed through the @OnClick handler. Connectivity
 * changes swap many of those handlers between real targets (online) and an offline toast
 * (offline); these changes arrive from NetworkManager via network() or from the "net_status"
 * broadcast, and isConnection holds the last state so the reconnect toast appears only on a
 * change. A version check through GetVersionViewModel fills jsonBean and hasNewVersion, which the
 * version row and updateVersion() then read. The "app_location_action" broadcast keeps cc, the
 * area code used for weather, current.
 */
package com.renrirex.cxpatrol.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.AppVersionInfoEntity;
import com.renrirex.cxpatrol.bean.ChuqinBean;
import com.renrirex.cxpatrol.bean.TianqiBean;
import com.renrirex.cxpatrol.bean.UpdateJsonBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.common.RoundAngleImageView;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.dialog.VersionUpdatePopUp;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.GetVersionViewModel;
import com.renrirex.cxpatrol.server.IntnetionService;
import com.renrirex.cxpatrol.utils.AppUtils;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;
import com.renrirex.cxpatrol.utils.WeatherUtils;
import com.renrirex.cxpatrol.utils.network.NetType;
import com.renrirex.cxpatrol.utils.network.NetworkManager;
import com.renrirex.cxpatrol.utils.network.annotation.NetWork;
import com.renrirex.cxpatrol.utils.network.utils.NetworkUtils;

public class MainActivity extends LcsActivity {

    /**
     * The views below are injected by ButterKnife.bind in main(); they are null until that call,
     * so nothing may touch them earlier.
     */
    @BindView(R.id.shishi) TextView shishi;
    @BindView(R.id.richang_tv) TextView richang_tv;
    @BindView(R.id.renshu) TextView renshu;
    @BindView(R.id.benyueshangbao_tv) TextView benyueshangbao_tv;
    @BindView(R.id.tongxunlu) LinearLayout tongxunlu;
    @BindView(R.id.left_menu) LinearLayout menu;
    @BindView(R.id.kaoqin_tv) TextView kaoqin_tv;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.dianhua) TextView dianhua;
    @BindView(R.id.zhiwei) TextView zhiwei;
    @BindView(R.id.danwei) TextView danwei;
    @BindView(R.id.yichang_tv) TextView yichang_tv;
    @BindView(R.id.tongxunlu_icon) ImageView tongxunlu_icon;
    @BindView(R.id.tianqi) TextView tianqi;
    @BindView(R.id.sun) ImageView sun;
    @BindView(R.id.fengsu) TextView fengsu;
    @BindView(R.id.fengxiang) TextView fengxiang;
    @BindView(R.id.touxiang) RoundAngleImageView touxiang;
    @BindView(R.id.qiujiu_id) TextView qiujiu_tv;
    @BindView(R.id.dl) DrawerLayout dl;
    @BindView(R.id.menu_iv) ImageView menu_iv;
    @BindView(R.id.root) ConstraintLayout root;
    @BindView(R.id.tvVersion)
    TextView mTvVersion;
    @BindView(R.id.fabu_renwu)      LinearLayout renwu;
    @BindView(R.id.fabu_tongzhi)    LinearLayout tongzhi;
    @BindView(R.id.jiebang)         LinearLayout jiebang;
    @BindView(R.id.kaoqin_see)      LinearLayout kaoqin_see;
    @BindView(R.id.qiujiu_list)     LinearLayout qiujiu_list;
    @BindView(R.id.miandarao)       LinearLayout miandarao;
    @BindView(R.id.huancun)         LinearLayout huancun;
    @BindView(R.id.kaoqin_title)    TextView kaoqin_title;
    @BindView(R.id.shangbao_title)  TextView shangbao_title;
    @BindView(R.id.qiujiu_title)    TextView qiujiu_title;
    @BindView(R.id.xiaoxi)          LinearLayout xiaoxi;
    @BindView(R.id.tianqi_layout)   LinearLayout tianqi_layout;
    @BindView(R.id.tuichu)          LinearLayout tuichu;
    @BindView(R.id.shipinhuiyi)     LinearLayout shipinhuiyi;
    @BindView(R.id.jiankong)        LinearLayout jiankong;
    @BindView(R.id.shangbao_lishi)  LinearLayout shangbao_lishi;
    @BindView(R.id.linVersion)
    LinearLayout  versionInfo;
    @BindView(R.id.yichang_tv2)     TextView yichang_tv2;
    @BindView(R.id.ganrao_tv2)      TextView ganrao_tv2;
    @BindView(R.id.go_xunhu)        LinearLayout xunhu;
    @BindView(R.id.lixian)          TextView lixian;

    @BindView(R.id.yichang)         LinearLayout yichang;
    @BindView(R.id.mission)         LinearLayout mission;
    /**
     * This view receives the humidity line written by getWeather, whatever its id suggests.
     */
    @BindView(R.id.huozaidengji)    TextView huozai;

    /**
     * Last known connectivity, seeded from NetworkUtils.isAvailable() in main and then written by
     * network(), netReceiver and onResume. Each of those paths reads it before writing it, so the
     * reconnect toast shows only when the previous state was offline.
     */
    private boolean isConnection = false;

    /**
     * Each popup is built on first use and then reused, so a confirm dialog keeps the callback it
     * was created with.
     */
    private BasePopupView updateVersionView,loginOutPopView,cleanCachePopView;
    GetVersionViewModel getVersionViewModel;
    /**
     * hasNewVersion turns true only after jsonBean has been filled in getVersion, so a true value
     * means updateVersion() has data to show. isForceUpdate turns true only when the server's
     * force-update version equals its build version.
     */
    boolean isForceUpdate = false,hasNewVersion = false;
    /**
     * Holds the update details built from the server reply; it stays null until a version check
     * succeeds with code 0.
     */
    UpdateJsonBean jsonBean;
    /**
     * Holds the custom popup content; updateVersion() replaces its click listener on every call.
     */
    VersionUpdatePopUp updatePopup;

    @Override
    protected void main(Bundle savedInstanceState) {
        // Base setup runs first, then ButterKnife.bind. That binding must come before the network
        // observer is registered, because the observer's callbacks write to bound views.
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        NetworkManager.getInstance().registerObserver(this);
        // Seeds the flag so the first online or offline callback knows whether the reconnect toast
        // is due.
        isConnection = NetworkUtils.isAvailable();
        // Starts the asynchronous version check; its result arrives later through LiveData.
        getVersion();
        // Runtime permissions exist from API 23. If any one of the seven is missing, all seven are
        // requested together under request code 101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 101);
            }
        }

        // Gives the weather request an initial area code from the last known location. cc stays
        // null until a location exists or locationReceiver supplies one.
        if (MyApplication.sInstance.getNowLocation() != null) {
            cc = MyApplication.sInstance.getNowLocation().getAdCode();
        }

        // The statistics need the logged-in user's area code. Without a user or user info, none of
        // the four requests is sent and the counters are left as they are.
        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            // The head count arrives as a plain string and is shown through the count-up
            // animation.
            HttpUtil.get_realCount(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String data) throws JSONException {
                    startAnim(data, renshu);
                }
            });
            HttpUtil.get_reportxinxi(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String data) throws JSONException {
                    // Expects data to be an object whose recordCount array holds at least one
                    // element, and reads only the first element. For example,
                    // {"recordCount":[{"allcount":"12",...}]} ends with benyueshangbao_tv showing
                    // 12 once its animation finishes.
                    JSONObject object = JSON.parseObject(data).getJSONArray("recordCount").getJSONObject(0);
                    richang_tv.setText(object.getString("animalcount"));
                    yichang_tv.setText(object.getString("firecount"));
                    yichang_tv2.setText(object.getString("botanycount"));
                    ganrao_tv2.setText(object.getString("interferencecount"));
                    startAnim(object.getString("allcount"), benyueshangbao_tv);
                }
            });
            // Here the attendance view gets the raw data string; the refresh installed by online()
            // parses a ChuqinBean from get_chuqin instead.
            HttpUtil.main_kaoqin(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String data) throws JSONException {
                    kaoqin_tv.setText(data);
                }
            });
            HttpUtil.qiujiu_count(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                @Override
                public void onSuccess(int code, String message, String data) throws JSONException {
                    qiujiu_tv.setText(data);
                }
            });
            // Only user type 2 has the patrol entry made visible here; other types leave its
            // visibility unchanged.
            if (MyApplication.getLoginUser().getUserinfo().getUserTypeId() == 2) {
                xunhu.setVisibility(View.VISIBLE);
            }
        }
        startService(new Intent(this, IntnetionService.class));
        initView();
        // The first weather request uses whatever cc holds at this moment, which may still be
        // null.
        getWeather();
    }

    private void initView() {
        // Shows the installed version name; getVersion replaces it with a red new-version label
        // when the server reports a higher version code.
        mTvVersion.setText(AppUtils.getVerName(this));
        // The three title labels use one bundled font, and the three large counters use another.
        Typeface fzzyjw = ResourcesCompat.getFont(this, R.font.fzzyjw);
        kaoqin_title.setTypeface(fzzyjw);
        shangbao_title.setTypeface(fzzyjw);
        qiujiu_title.setTypeface(fzzyjw);

        Typeface fzhzgbhf = ResourcesCompat.getFont(this, R.font.fzhzgbhf);
        renshu.setTypeface(fzhzgbhf);
        benyueshangbao_tv.setTypeface(fzhzgbhf);
        qiujiu_tv.setTypeface(fzhzgbhf);

        if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
            shishi.setText(MyApplication.getLoginUser().getUserinfo().getAreaName() + "实时在线人数");
            name.setText(MyApplication.getLoginUser().getUserinfo().getRealname());
            dianhua.setText("电话：" + MyApplication.getLoginUser().getUserinfo().getPhone());
            zhiwei.setText("角色：" + MyApplication.getLoginUser().getUserinfo().getRoleNames());
            danwei.setText("单位：" + MyApplication.getLoginUser().getUserinfo().getOrgName());
            Glide.with(mContext).load("http://" + MyApplication.getLoginUser().getUserinfo().getPortrait()).error(R.mipmap.touxiang1).into(touxiang);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * menu_iv, tongxunlu, tuichu, linVersion and go_xunhu are never reassigned by offline() or
     * online(), so they keep this handler and behave the same with or without a network.
     */
    @OnClick({R.id.menu_iv,
            R.id.tongxunlu_icon,
            R.id.tianqi_layout,
            R.id.shipinhuiyi,
            R.id.jiankong,
            R.id.qiujiu_list,
            R.id.kaoqin_see,
            R.id.tuichu,
            R.id.shangbao_lishi,
            R.id.miandarao,
            R.id.jiebang,
            R.id.fabu_renwu,
            R.id.fabu_tongzhi,
            R.id.go_xunhu,
            R.id.tongxunlu,
            R.id.xiaoxi,
            R.id.mission,
            R.id.yichang,
            R.id.linVersion,
            R.id.huancun,
            R.id.root})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tongxunlu:
                startActivity(new Intent(mContext, TongxunluActivity.class));
                break;
            case R.id.menu_iv:
                dl.openDrawer(menu);
                break;
            // Tapping the root layout opens the online personnel list.
            case R.id.root:
                startActivity(new Intent(mContext, ZaixianActivity.class)); //在线人员
                break;
            // This icon works as a refresh: it reloads the weather and the same four statistics
            // that main requests.
            case R.id.tongxunlu_icon:
                getWeather();
                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                    HttpUtil.get_realCount(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                        @Override
                        public void onSuccess(int code, String message, String data) throws JSONException {
                            startAnim(data, renshu);
                        }
                    });
                    HttpUtil.get_reportxinxi(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                        @Override
                        public void onSuccess(int code, String message, String data) throws JSONException {
                            JSONObject object = JSON.parseObject(data).getJSONArray("recordCount").getJSONObject(0);
                            richang_tv.setText(object.getString("animalcount"));
                            yichang_tv.setText(object.getString("firecount"));
                            yichang_tv2.setText(object.getString("botanycount"));
                            ganrao_tv2.setText(object.getString("interferencecount"));
                            startAnim(object.getString("allcount"), benyueshangbao_tv);
                        }
                    });
                    HttpUtil.qiujiu_count(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                        @Override
                        public void onSuccess(int code, String message, String data) throws JSONException {
                            qiujiu_tv.setText(data);
                        }
                    });
                    HttpUtil.main_kaoqin(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                        @Override
                        public void onSuccess(int code, String message, String data) throws JSONException {
                            kaoqin_tv.setText(data);
                        }
                    });
                }

                break;
            case R.id.tianqi_layout:
                // Weather details need a location fix; without one, only a wait toast is shown.
                if (MyApplication.sInstance.getNowLocation() != null) {
                    startActivity(new Intent(mContext, TianqiActivity.class));
                } else {
                    ToastUtil.show("正在获取位置，请稍等");
                }
                break;
            case R.id.shipinhuiyi:
                startActivity(new Intent(mContext, MeetingActivity.class));
                break;
            case R.id.jiankong:
                startActivity(new Intent(mContext, ShexiangtouActivity.class));
                break;
            case R.id.kaoqin_see:
                startActivity(new Intent(mContext, KaoqinActivity.class));
                break;
            case R.id.qiujiu_list:
                startActivity(new Intent(mContext, SOSListActivity.class));
                break;
            case R.id.shangbao_lishi:
                startActivity(new Intent(mContext, YichangActivity.class));
                break;
            case R.id.miandarao:
                startActivity(new Intent(mContext, SillentActivity.class));
                break;
            case R.id.jiebang:
                startActivity(new Intent(mContext, JiebangActivity.class));
                break;
            case R.id.linVersion:
                // The version row reacts only after a newer build was found, and at that point
                // jsonBean is already set.
                if (hasNewVersion) {
                    updateVersion();
                }
                break;
            case R.id.huancun:
                // Cache clearing blanks only the offlinelist entry keyed by the user's phone
                // rather than every preference. It then drops the user, stops and reconnects CIM,
                // and opens login with index 0.
                if (cleanCachePopView == null) {
                    cleanCachePopView = new XPopup.Builder(this)
                            .asConfirm("提示","此操作会清除应用缓存数据，确定要清除吗？","取消", "确定", () -> {
                                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                                    SharedPreferencesUtil.getInstance().saveValue("offlinelist" + MyApplication.getLoginUser().getUserinfo().getPhone(), "");
                                }
                                MyApplication.clearUser();
                                MyApplication.stop();
                                MyApplication.connectCIM();
                                Intent i = new Intent(mContext, LoginActivity.class);
                                i.putExtra("index", 0);
                                startActivity(i);
                                finish();
                            }, null, false);
                }
                cleanCachePopView.show();

                break;
            case R.id.fabu_tongzhi:
                startActivity(new Intent(mContext, FabuTongzhiActivity.class));
                break;
            case R.id.fabu_renwu:
                startActivity(new Intent(mContext, FabuRWActivity.class));
                break;
            case R.id.xiaoxi:
                startActivity(new Intent(mContext, MessageActivity.class)); //消息上报
                break;
            case R.id.yichang:
                startActivity(new Intent(mContext, YichangActivity.class)); //野生动物异常上报
                break;
            case R.id.go_xunhu:
                startActivity(new Intent(mContext, XunhuMainActivity.class));
                break;
            case R.id.mission:
                Intent intent = new Intent(mContext, MissionActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.tuichu:
                // Logout differs from cache clearing: it clears every shared preference and opens
                // login with index 1, passing the phone along.
                if (loginOutPopView == null) {
                    loginOutPopView = new XPopup.Builder(this)
                            .asConfirm("提示","确定要退出登录吗？","取消", "确定", () -> {
                                MyApplication.stop();
                                MyApplication.connectCIM();

                                Intent i = new Intent(mContext, LoginActivity.class );
                                i.putExtra("index", 1);
                                // The phone is copied into the intent before clearUser() and
                                // clear() run.
                                if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                                    i.putExtra("phone", MyApplication.getLoginUser().getUserinfo().getPhone());
                                }
                                MyApplication.clearUser();
                                SharedPreferencesUtil.getInstance().clear();

                                startActivity(i);
                                finish();

                            }, null, false);
                }
                loginOutPopView.show();
                break;
        }

    }

    private void updateVersion() {
        // The popup is built once, and only when jsonBean exists. It cannot be dragged, closed by
        // touching outside, or moved up for the keyboard.
        if (updateVersionView == null && jsonBean != null) {
            updatePopup = new VersionUpdatePopUp(MainActivity.this, jsonBean);
            updateVersionView = new XPopup.Builder(MainActivity.this)
                    .moveUpToKeyboard(false)
                    .enableDrag(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(updatePopup);
            updateVersionView.show();
        }
        // The listener is reattached on every call; both tapping update and a finished download
        // dismiss the popup.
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
    }

    private void getVersion() {
        // The model is scoped to this activity. observe(this, ...) delivers results only while the
        // activity is at least started, and stops at destroy.
        getVersionViewModel = ViewModelProviders.of(this).get(GetVersionViewModel.class);
        getVersionViewModel.getVersionMutableLiveData().observe(this, (wrapper) -> {
            AppVersionInfoEntity appVersionInfoEntity = wrapper.getData();
            // A code of 0 counts as success. A null entity or any other code shows the wrapper's
            // error message in a toast.
            if (appVersionInfoEntity != null && appVersionInfoEntity.getCode() == 0) {
                AppVersionInfoEntity.AppBean app = appVersionInfoEntity.getData();
                jsonBean = new UpdateJsonBean();
                // Force update is flagged only on an exact string match between the two versions;
                // an empty or null force-update version skips the check.
                if (!StringUtils.isEmpty(app.getForceUpdateVersion())) {
                    if (app.getForceUpdateVersion().equals(app.getBuildVersion())) {
                        isForceUpdate = true;
                    }
                }
                // buildVersionNo and buildFileSize must be integer strings, because
                // Integer.parseInt throws NumberFormatException otherwise, before hasNewVersion is
                // touched.
                jsonBean.setDownloadUrl(app.getDownloadURL())
                        .setVersionCode(Integer.parseInt(app.getBuildVersionNo()))
                        .setVersionName(app.getBuildVersion())
                        .setModifyContent(app.getBuildUpdateDescription())
                        .setApkSize(Integer.parseInt(app.getBuildFileSize()));
                int versionCode = Integer.parseInt(app.getBuildVersionNo());
                // For example, installed version code 12 and server buildVersionNo "13" give 12 <
                // 13, so the label turns red and the popup opens. A server value of 12 or lower
                // leaves hasNewVersion false.
                if (AppUtils.getVerCode(this) < versionCode) {
                    hasNewVersion = true;
                    mTvVersion.setText("发现新版本");
                    mTvVersion.setTextColor(getColor(R.color.mainred));
                    updateVersion();
                } else {
                    hasNewVersion = false;
                }

            } else {
                ToastUtils.showShort("获取应用版本失败： " + wrapper.getErrorObject().getErrorMsg());
            }
        });
        // The observer is attached before the request starts, and everything done with the reply
        // happens inside that observer.
        getVersionViewModel.getAppVersion();

    }

    /**
     * Counts the text from 0 toward 1000 over one second, then replaces it with value when the
     * animation ends. The numbers seen during the run are decorative, and value appears only at
     * the end.
     */
    void startAnim(String value, TextView tv) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(1000);
        // OvershootInterpolator pushes the fraction past 1 before settling, so the displayed
        // number briefly goes above 1000.
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener((animation) -> {
            int i = (int) animation.getAnimatedValue();
            tv.setText(i+"");
        });
        // Animator calls onAnimationEnd after a cancel as well, so value still replaces the
        // running count.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tv.setText(value);
            }
        });
        animator.start();
    }

    /**
     * Area code for the weather request, set in main from the current location and overwritten by
     * each location broadcast.
     */
    String cc;

    void getWeather() {
        // Sends cc as it stands, which may be null before any location is known.
        HttpUtil.get_tianqi(cc, new JsonCallback() {
            @Override
            public void onSuccess(int code, String message, String data) throws JSONException {
                TianqiBean bean = JSON.parseObject(data, TianqiBean.class);
                // A default icon is set first; WeatherUtils.setWeatherImg may then replace it
                // based on the bean.
                sun.setImageResource(R.mipmap.weizhi);
                WeatherUtils.setWeatherImg(sun, bean);
                tianqi.setText(bean.getWeather()+"  "+bean.getTemperature()+"℃");
                huozai.setText("湿度："+bean.getHumidity());
                fengxiang.setText("风向："+bean.getWinddirection());
                fengsu.setText("风速："+bean.getWindpower());

            }
        });
    }


    /**
     * Listens for the in-app location broadcast. The coordinates are only logged; only the cc
     * extra is kept.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the lon and lat extras as numeric strings, since Double.parseDouble is
            // applied to both before cc is stored.
            LogUtil.e("定位服務:x = " + Double.parseDouble(intent.getStringExtra("lon")) + ",y = " + Double.parseDouble(intent.getStringExtra("lat")));
            LogUtil.e("城市编码：" + intent.getStringExtra("cc"));
            LogUtil.e(intent.getDoubleExtra("alon", 0) + "," + intent.getDoubleExtra("alat", 0));
            cc = intent.getStringExtra("cc");
        }
    };

    /**
     * Status 0 means no network, 1 means wifi and 2 means mobile. A missing status reads as 0 and
     * so switches to offline mode, while any other number changes nothing.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("status", 0) == 0) {
                LogUtil.e("无网络");
                // Offline mode shows the lixian banner, reroutes the covered buttons to the
                // offline toast and clears the flag.
                lixian.setVisibility(View.VISIBLE);
                ToastUtil.show("网络异常，进入离线模式");
                offline();
                isConnection = false;
            } else if (intent.getIntExtra("status", 0) == 1) {
                LogUtil.e("wifi网络已连接");
                lixian.setVisibility(View.GONE);
                // The reconnect toast shows only on a change from offline to online, but online()
                // is rerun every time so the handlers end up in the online state either way.
                if (!isConnection) {
                    ToastUtil.show("网络正常，恢复在线模式");
                }
                online();
                isConnection = true;
            } else if (intent.getIntExtra("status", 0) == 2) {
                LogUtil.e("移动网络已连接");
                lixian.setVisibility(View.GONE);
                if (!isConnection) {
                    ToastUtil.show("网络正常，恢复在线模式");
                }
                online();
                isConnection = true;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Both receivers are registered as not exported, so broadcasts from other apps do not
        // reach them.
        ContextCompat.registerReceiver(this, locationReceiver, new IntentFilter("app_location_action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, netReceiver,  new IntentFilter("net_status"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Every resume reapplies offline mode while the last known state is offline, so the
        // offline toast repeats each time the user returns to this screen.
        if (!isConnection) {
            LogUtil.e("无网络");
            lixian.setVisibility(View.VISIBLE);
            ToastUtil.show("网络异常，进入离线模式");
            offline();
            isConnection = false;
        } else {
            // When online, CIM is reconnected if it has dropped, and is bound with the user's
            // phone and the "main" tag when a user is logged in.
            if (!MyApplication.isConnect()) {
                MyApplication.connectCIM();
                if (MyApplication.getLoginUser() != null
                        && MyApplication.getLoginUser().getUserinfo() != null) {
                    MyApplication.bindCIM(MyApplication.getLoginUser().getUserinfo().getPhone(), "main");
                }
            }
        }
    }

    void offline() {
        root.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        mission.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        yichang.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        xiaoxi.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        renwu.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        tongxunlu_icon.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        tianqi_layout.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        shipinhuiyi.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        jiankong.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        tongzhi.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        shangbao_lishi.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        jiebang.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        kaoqin_see.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        qiujiu_list.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        miandarao.setOnClickListener((vv) -> {
            onOfflineTip();
        });
        huancun.setOnClickListener((vv) -> {
            onOfflineTip();
        });
    }

    /**
     * This is the single message shown by every button that offline() covers.
     */
    private void onOfflineTip() {
        ToastUtil.show("您处在离线模式，暂不可用");
    }

    /**
     * This reinstalls handlers for the same views offline() covers. Once either method has run,
     * these views are handled here and no longer by onViewClick, so a change to a target must be
     * made in both places; only the weather goes back to onViewClick, for its location check.
     */
    void online() {
        root.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, ZaixianActivity.class)); //在线人员
        });
        mission.setOnClickListener((vv) -> {
            Intent i = new Intent(mContext, MissionActivity.class);
            i.putExtra("type", 0);
            startActivity(i);
        });
        yichang.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, YichangActivity.class)); //野生动物异常上报
        });
        xiaoxi.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, MessageActivity.class)); //消息上报
        });
        renwu.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, FabuRWActivity.class));
        });
        tongxunlu_icon.setOnClickListener((vv) -> {
            getWeather();
            if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                HttpUtil.get_realCount(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String message, String data) throws JSONException {
                        startAnim(data, renshu);
                    }
                });
                HttpUtil.get_reportxinxi(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String message, String data) throws JSONException {
                        JSONObject object = JSON.parseObject(data).getJSONArray("recordCount").getJSONObject(0);
                        richang_tv.setText(object.getString("animalcount"));
                        yichang_tv.setText(object.getString("firecount"));
                        yichang_tv2.setText(object.getString("botanycount"));
                        ganrao_tv2.setText(object.getString("interferencecount"));
                        startAnim(object.getString("allcount"), benyueshangbao_tv);
                    }
                });
                HttpUtil.qiujiu_count(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String message, String data) throws JSONException {
                        qiujiu_tv.setText(data);
                    }
                });
                // Unlike the refresh in onViewClick, attendance here comes from get_chuqin and
                // shows ChuqinBean.getToday() rather than the raw main_kaoqin string.
                HttpUtil.get_chuqin(MyApplication.getLoginUser().getUserinfo().getAreaCode(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String message, String data) throws JSONException {
                        ChuqinBean bean = JSON.parseObject(data, ChuqinBean.class);
                        kaoqin_tv.setText(bean.getToday()+"");
                    }
                });
            }
        });
        tianqi_layout.setOnClickListener(this::onViewClick);//天气
        shipinhuiyi.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, MeetingActivity.class)); //视频会议
        });
        jiankong.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, ShexiangtouActivity.class)); //监控列表
        });
        tongzhi.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, FabuTongzhiActivity.class));   // 发布通知
        });
        shangbao_lishi.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, YichangActivity.class));       //野生动物异常上报
        });
        jiebang.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, JiebangActivity.class));
        });
        kaoqin_see.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, KaoqinActivity.class));   // 考勤管理
        });
        qiujiu_list.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, SOSListActivity.class));       //求救列表
        });
        miandarao.setOnClickListener((vv) -> {
            startActivity(new Intent(mContext, SillentActivity.class));//勿扰设置
        });
        huancun.setOnClickListener((vv) -> {
            // This is the same cache-clearing confirm as in onViewClick; whichever path creates
            // cleanCachePopView first, the other path reuses it.
            if (cleanCachePopView == null) {
                cleanCachePopView = new XPopup.Builder(this)
                        .asConfirm("提示","此操作会清除应用缓存数据，确定要清除吗？","取消", "确定", () -> {
                            if (MyApplication.getLoginUser() != null && MyApplication.getLoginUser().getUserinfo() != null) {
                                SharedPreferencesUtil.getInstance().saveValue("offlinelist" + MyApplication.getLoginUser().getUserinfo().getPhone(), "");
                            }
                            MyApplication.clearUser();
                            MyApplication.stop();
                            MyApplication.connectCIM();
                            Intent i = new Intent(mContext, LoginActivity.class);
                            i.putExtra("index", 0);
                            startActivity(i);
                            finish();
                        }, null, false);
            }
            cleanCachePopView.show();
        });
    }

    /**
     * Receives connectivity changes after registerObserver(this) in main, until unRegisterObserver
     * in onDestroy. View work goes through runOnUiThread, so it runs on the main thread whichever
     * thread delivers the call.
     */
    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {

        // WIFI and CMWAP lead to online mode and NONE to offline mode; any other NetType leaves
        // the screen as it is.
        switch (netType) {
            case WIFI:
                Log.e("network>>>", "wifi");
                runOnUiThread(() -> {
                    LogUtil.e("wifi网络已连接");
                    lixian.setVisibility(View.GONE);
                    if (!isConnection) {
                        ToastUtil.show("网络正常，恢复在线模式");
                    }
                    online();
                    isConnection = true;
                });
                break;
            case CMWAP:
                Log.e("network>>>", "4G");
                runOnUiThread(() -> {
                    LogUtil.e("移动网络已连接");
                    lixian.setVisibility(View.GONE);
                    if (!isConnection) {
                        ToastUtil.show("网络正常，恢复在线模式");
                    }
                    online();
                    isConnection = true;
                });
                break;
            case NONE:
                Log.e("network>>>", "无网络");
                runOnUiThread(() -> {
                    LogUtil.e("无网络");
                    lixian.setVisibility(View.VISIBLE);
                    ToastUtil.show("网络异常，进入离线模式");
                    offline();
                    isConnection = false;
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers and the network observer are released here so that no later callback
        // writes to this activity's views.
        unregisterReceiver(locationReceiver);
        unregisterReceiver(netReceiver);
        NetworkManager.getInstance().unRegisterObserver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
