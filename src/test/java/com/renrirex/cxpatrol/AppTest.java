package com.renrirex.cxpatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.lzy.okgo.OkGo;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.utils.network.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Backend;

/**
 * Base of the job tests: the app on Robolectric, its host, against the stand-in backend, which
 * starts before the app does and points the app's setting at itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Each test is a new start of the app on a phone: what the JVM keeps from an earlier test
     * (statics, caches of the last test's folders) is put back as a fresh process has it.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        MyApplication.nowLocation = null;
        MyApplication.lastLatitude = 0;
        MyApplication.lastLongitude = 0;
        Field network = NetworkManager.class.getDeclaredField("instance");
        network.setAccessible(true);
        network.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The phone's shared storage, mounted, with the DCIM folder HttpUtil fixed at its start.
        ShadowEnvironment.setExternalStorageDirectory(new File(HttpUtil.DCMI_PATH).getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // What utilcode's content provider does on a phone; Robolectric starts no providers.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void closePush() {
        CIMPushManager.stop(RuntimeEnvironment.getApplication());
    }

    /** The phone's network goes away, or Wi-Fi comes back, as its connectivity service tells the app. */
    public static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) {
            if (up) {
                c.onCapabilitiesChanged(ShadowNetwork.newInstance(2), caps);
            } else {
                c.onLost(ShadowNetwork.newInstance(1));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the screens started so far (e.g. a permission request). */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Runs the main looper until cond holds: the app's requests answer on other threads. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's requests are answered and their callbacks ran. */
    public static void answered() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** Runs one of the app's HttpUtil calls and returns its data once it succeeded. */
    public static String answer(Consumer<JsonCallback> request) {
        String[] out = new String[1];
        request.accept(new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                out[0] = data == null ? "" : data;
            }
        });
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    /** Logs in through the backend and stores the user and token, as a login on this phone left them. */
    public static LoginModel storeUser(String username, String password) {
        LoginModel user = JSON.parseObject(answer(cb -> HttpUtil.login(username, password, null, cb)), LoginModel.class);
        MyApplication.saveUser(user);
        HttpUtil.setToken(user.getToken());
        return MyApplication.getLoginUser();
    }

    /** Opens the screen that from started last, as Android would, and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
