/*
 * Checks phone binding end to end against the backend, through HttpUtil calls and the app's own
 * screens. In the first test a ranger logs in under a fresh device id. A manager then searches
 * numbers on JiebangActivity, sees the refusals, unbinds that ranger's phone, and reads the
 * message the backend keeps for it. In the second test the phone itself goes from splash to login.
 * It is then unbound by a direct call, and the test follows the forced logout back to the login
 * screen. Each test builds its device id from System.nanoTime, so every run binds an id new to the
 * backend.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A ranger's phone binding: looked up, unbound by a manager, and the unbound phone logged out. */
public class PhoneBindingTest extends ManagerTest {

    /**
     * Types the number and clicks search, then calls answered(), so the assertions that follow see
     * the screen after the lookup.
     */
    private static void search(JiebangActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.search_et)).setText(phone);
        screen.findViewById(R.id.search_btn).performClick();
        answered();
    }

    @Test
    public void managerLooksUpAndUnbindsAPhone() {
        // The 86 prefix plus nanoTime gives a device id unused by earlier runs. The login below
        // binds it to the ranger, and it comes back at the end as the pushed message's extra.
        String device = "86" + System.nanoTime();
        // The ranger logs in by a direct HttpUtil call, not through the UI. This leaves the
        // ranger's phone in the bound state that the search later reads as 已绑定.
        answer(cb -> HttpUtil.login("ranger3", "ranger123", device, cb));
        MainActivity main = start("admin", "admin123", MainActivity.class);
        main.findViewById(R.id.jiebang).performClick();
        JiebangActivity screen = next(main, JiebangActivity.class);

        // A ten-digit number is refused as incomplete. 13800000001 belongs to the signed-in
        // manager, and unbinding oneself is refused. 13900000000 matches no user.
        search(screen, "1380000000");
        assertEquals("请输入完整手机号码搜索用户", toast());
        search(screen, "13800000001");
        assertEquals("不能解绑自己", toast());
        search(screen, "13900000000");
        assertEquals("没有手机号为 13900000000 的用户", toast());

        search(screen, "13800000005");
        assertEquals("陈护林", text(screen, R.id.name));
        assertEquals("已绑定", text(screen, R.id.zhuangtai));
        // The click is followed by two answered() waits. Only after both does the status read 未绑定
        // and the unbind button hide.
        screen.findViewById(R.id.jiebang).performClick();
        answered();
        answered();
        assertEquals("未绑定", text(screen, R.id.zhuangtai));
        assertEquals(View.GONE, screen.findViewById(R.id.jiebang).getVisibility());

        // The backend told that phone: 888 with its device id, in the ranger's messages.
        JSONObject pushed = JSON.parseArray(answer(cb -> HttpUtil.get_messagelist("13800000005", "1", cb))).getJSONObject(0);
        assertEquals("888", pushed.getString("action"));
        assertEquals(device, pushed.getString("extra"));
    }

    @Test
    public void unboundPhoneIsLoggedOut() {
        String device = "86" + System.nanoTime();
        Application app = RuntimeEnvironment.getApplication();
        // The shadowed TelephonyManager gets the fresh device id before the splash starts, so the
        // login that follows binds this id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
        // Built from the package's launch intent, as a launcher would start it. setup() takes it
        // through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The start asks for the phone's state with the other permissions, and the user allows them.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // Granting on the shadow application makes later permission checks pass as well, not only
        // the callback below.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every
        // requested permission reads as granted and the splash moves on to login.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        LoginActivity login = opens(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("ranger3");
        ((EditText) login.findViewById(R.id.password)).setText("ranger123");
        login.findViewById(R.id.login).performClick();
        // The login screen finishes itself once the login succeeds, so the code waits for that
        // before reading the next started activity.
        waitUntil(login::isFinishing);
        next(login, XunhuMainActivity.class);
        // Kept here because the unbind below clears the stored login user, and its id is still
        // needed for the call.
        LoginModel ranger = MyApplication.getLoginUser();
        // Polls the backend until the online status for this phone contains 1, and only then sends
        // the unbind.
        waitUntil(() -> answer(cb -> HttpUtil.get_zaixian_status("13800000005", cb)).contains("1"));

        // A manager's phone unbinds it.
        answer(cb -> HttpUtil.jiebang(ranger.getUserinfo().getId(), cb));
        // The app notices the unbind by itself and clears its login user. The test only waits for
        // that.
        waitUntil(() -> MyApplication.getLoginUser() == null);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的账号已被解绑，请重新登录") != null);
        drain();
        tapInDialog("确定");
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // The relogin intent carries index 1 and the unbound phone's number to the login screen.
        assertEquals(1, relogin.getIntExtra("index", -1));
        assertEquals("13800000005", relogin.getStringExtra("phone"));
    }
}
