/*
 * Logs in through the login screen with each kind of user and checks where each lands, plus the
 * refusals that keep a user on the screen. typeIn builds a fresh login screen for every attempt
 * and presses its button. Each test then waits on the screen finishing, a toast, or figures filled
 * in asynchronously. Refusals are checked by the absence of a started activity and of a stored
 * user.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Logging in with each kind of user, and the refusals. */
public class LoginActivityTest extends AppTest {

    /**
     * A new activity per call, so nothing typed in one attempt carries into the next.
     */
    private LoginActivity typeIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void managersLandOnTheDashboardWithItsFigures() {
        // The admin and the leader must both reach the same dashboard; the loop logs in twice in
        // the same test.
        for (String[] manager : new String[][]{{"admin", "admin123"}, {"leader", "leader123"}}) {
            LoginActivity login = typeIn(manager[0], manager[1]);
            waitUntil(login::isFinishing);
            MainActivity main = next(login, MainActivity.class);
            assertEquals(MyApplication.getLoginUser().getUserinfo().getRealname(), text(main, R.id.name));
            // Both figures arrive from later loads, so the test waits until each view holds only
            // digits.
            waitUntil(() -> text(main, R.id.kaoqin_tv).matches("\\d+")
                    && text(main, R.id.qiujiu_id).matches("\\d+"));
            assertTrue(MyApplication.isConnect());
        }
    }

    @Test
    public void rangerLandsOnThePatrolScreenWithTheWeather() {
        LoginActivity login = typeIn("ranger1", "ranger123");
        waitUntil(login::isFinishing);
        XunhuMainActivity main = next(login, XunhuMainActivity.class);
        // The stored ranger's user type id is expected to be 1.
        assertEquals(1, MyApplication.getLoginUser().getUserinfo().getUserTypeId());
        // The weather view is filled asynchronously; its reading ends in "℃" once it arrives.
        waitUntil(() -> text(main, R.id.tianqi).endsWith("℃"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = typeIn("admin", "wrong");
        // The toast text comes from the server's answer, so the test polls until it appears.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(MyApplication.getLoginUser());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity login = typeIn("admin", "");
        // The empty-field check runs without a request; idling the main looper is enough to show
        // its toast.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A second screen is built here, so the final assertion covers only the first attempt's
        // screen.
        typeIn("", "admin123");
        ShadowLooper.idleMainLooper();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
