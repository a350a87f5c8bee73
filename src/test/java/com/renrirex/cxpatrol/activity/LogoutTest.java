/*
 * Logs out or clears the cache from the dashboard and from the personal centre, and checks the
 * login screen each path ends on. confirm taps an item, accepts its dialog with "确定" and returns
 * the login screen the tapped screen opened. Each test plants an offline list for the user's phone
 * first, so its clearing can be checked. Each test ends by launching the app again and expecting
 * the login screen, since no user is stored.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;

import org.junit.Test;

/** Log out and clear cache, from the dashboard and from the personal centre. */
public class LogoutTest extends ManagerTest {

    /** Confirms the box the tapped item opened; returns the login screen it led to. */
    private static LoginActivity confirm(Activity from, int item) {
        // Pending work is drained first, so the dialog tapped is the one this click opens.
        drain();
        from.findViewById(item).performClick();
        tapInDialog("确定");
        assertTrue(from.isFinishing());
        return next(from, LoginActivity.class);
    }

    @Test
    public void logoutFromTheDashboard() {
        MainActivity main = start("admin", "admin123", MainActivity.class);
        // The key ends in the user's phone number; after the logout it must read back as "".
        SharedPreferencesUtil.getInstance().saveValue("offlinelist13800000001", "[{}]");
        LoginActivity login = confirm(main, R.id.tuichu);
        // The "index" extra is 1 after a logout and 0 after clearing the cache.
        assertEquals(1, login.getIntent().getIntExtra("index", -1));
        // The login screen arrives with the logged-out user's phone already in the username field.
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertNull(MyApplication.getLoginUser());
        assertEquals("", SharedPreferencesUtil.getInstance().getValue("offlinelist13800000001"));
        launch(LoginActivity.class);
    }

    @Test
    public void clearCacheFromTheDashboard() {
        MainActivity main = start("leader", "leader123", MainActivity.class);
        SharedPreferencesUtil.getInstance().saveValue("offlinelist13800000002", "[{}]");
        LoginActivity login = confirm(main, R.id.huancun);
        assertEquals(0, login.getIntent().getIntExtra("index", -1));
        assertNull(MyApplication.getLoginUser());
        assertEquals("", SharedPreferencesUtil.getInstance().getValue("offlinelist13800000002"));
        launch(LoginActivity.class);
    }

    @Test
    public void logoutFromThePersonalCentre() {
        MainActivity main = start("leader", "leader123", MainActivity.class);
        // The dashboard's patrol button leads to the patrol screen, whose contacts icon opens the
        // personal centre.
        main.findViewById(R.id.go_xunhu).performClick();
        XunhuMainActivity patrol = next(main, XunhuMainActivity.class);
        patrol.findViewById(R.id.tongxunlu_icon).performClick();
        CenterActivity centre = next(patrol, CenterActivity.class);
        LoginActivity login = confirm(centre, R.id.out_btn);
        assertEquals(1, login.getIntent().getIntExtra("index", -1));
        assertEquals("13800000002", login.getIntent().getStringExtra("phone"));
        assertNull(MyApplication.getLoginUser());
        // A logout from the centre also finishes the screens beneath it.
        assertTrue(main.isFinishing() && patrol.isFinishing());
        launch(LoginActivity.class);
    }
}
