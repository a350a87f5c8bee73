/*
 * Starts SplashActivity with the intent the package manager resolves for the app's launcher entry,
 * then checks which screen it picks. The choice depends on the stored user, its type and the
 * network. Each test stores, edits or clears a user first. launch and runChecks then advance the
 * main looper in 2 s steps until a screen is started or the splash finishes, and next asserts
 * which screen that is. The offline test also follows the manager's session into the ranking once
 * the network returns. A second launch with no user must close with a toast and start nothing.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start: SplashActivity launched as a launcher does picks the next screen. */
public class SplashActivityTest extends AppTest {

    private SplashActivity launch() {
        // The launcher intent only carries the package name; getLaunchIntentForPackage returns the
        // manifest's launcher intent, so the splash gets the action and categories a home screen
        // would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent resolved = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(launcher.getPackage());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, resolved).setup().get();
        drain();
        return splash;
    }

    /** Lets the splash's 2 s checks run until it has started a screen or closed. */
    private void runChecks(SplashActivity splash) {
        waitUntil(() -> {
            // Each round moves the looper clock on by 2 s, so one delayed check can run; a round
            // that neither starts a screen nor finishes the splash leads to another.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // peekNextStartedActivity leaves the started intent in place, so next can still take
            // it afterwards.
            return shadowOf(splash).peekNextStartedActivity() != null || splash.isFinishing();
        });
    }

    @Test
    public void withoutStoredUserOpensLogin() {
        SplashActivity splash = launch();
        runChecks(splash);
        next(splash, LoginActivity.class);
    }

    @Test
    public void storedManagerConnectsPushSetsTokenAndOpensDashboard() {
        LoginModel user = storeUser("leader", "leader123");
        SplashActivity splash = launch();
        runChecks(splash);
        next(splash, MainActivity.class);
        // Both the push connection and the Authorization header holding the stored token must be
        // set by the time the dashboard opens.
        assertTrue(MyApplication.isConnect());
        assertEquals(user.getToken(), OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
    }

    @Test
    public void storedRangerOpensPatrolScreen() {
        storeUser("ranger1", "ranger123");
        SplashActivity splash = launch();
        runChecks(splash);
        next(splash, XunhuMainActivity.class);
    }

    @Test
    public void offlineGoesToStoredUsersScreenOrClosesWithoutOne() {
        storeUser("admin", "admin123");
        // The app was closed: the login's header went with its process.
        HttpUtil.clearToken();
        // Offline with no header, the splash must still open MainActivity from the stored user
        // alone.
        network(false);
        SplashActivity splash = launch();
        runChecks(splash);
        MainActivity main = next(splash, MainActivity.class);

        // The network comes back: the same session gets what needs the login, the ranking.
        network(true);
        drain();
        main.findViewById(R.id.kaoqin_see).performClick();
        KaoqinActivity attendance = next(main, KaoqinActivity.class);
        attendance.star.performClick();
        StarActivity ranking = next(attendance, StarActivity.class);
        // The ranking's rows appear only if a request that needs the login succeeds in this same
        // session, though the token was cleared before the offline start.
        waitUntil(() -> ranking.parent.getChildCount() > 0);

        // With no user and no network there is nothing to open: a null started intent together
        // with isFinishing shows the splash closed without starting a screen.
        MyApplication.clearUser();
        network(false);
        SplashActivity second = launch();
        runChecks(second);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
        assertEquals("您没有登陆过，请先连接网络才能继续使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedUserItCannotPlaceLogsInAgain() {
        // Off line, a type the start has no screen for.
        LoginModel user = storeUser("leader", "leader123");
        user.getUserinfo().setUserTypeId(3);
        // saveUser is called again after each change, so the next launch sees the edited type and
        // phone.
        MyApplication.saveUser(user);
        network(false);
        SplashActivity offline = launch();
        runChecks(offline);
        next(offline, LoginActivity.class);

        // On line, push connected, a user without a phone to bind.
        user.getUserinfo().setUserTypeId(2);
        user.getUserinfo().setPhone(null);
        MyApplication.saveUser(user);
        network(true);
        SplashActivity online = launch();
        runChecks(online);
        // The online branch also falls back to login, once the user has no phone to bind.
        next(online, LoginActivity.class);
    }
}
