package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.utils.ConvertorUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import top.defaults.view.PickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/** The manager's jobs: the app started as a launcher does, and a ranger's data made through the app's calls. */
public abstract class ManagerTest extends AppTest {

    /** Where the rangers' reports and SOS calls of these tests are made (WGS-84, as the app sends). */
    static final double LAT = 25.2203, LON = 102.6105;

    /**
     * A fresh process: no location fix from an earlier test (the class loader stays), and what
     * utilcode's own provider does at a device's start (Robolectric creates no providers).
     */
    /** Stores the user after a login and starts the app from its launcher entry; returns the role's screen. */
    static <T extends Activity> T start(String username, String password, Class<T> screen) {
        storeUser(username, password);
        return launch(screen);
    }

    /** Starts the app from its launcher entry; returns the screen the splash opens. */
    static <T extends Activity> T launch(Class<T> screen) {
        Context app = RuntimeEnvironment.getApplication();
        drain();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return opens(Robolectric.buildActivity(SplashActivity.class, launch).setup().get(), screen);
    }

    /** Lets the splash run its checks and returns the screen it opens, past its permission request. */
    static <T extends Activity> T opens(SplashActivity splash, Class<T> screen) {
        drain();
        waitUntil(() -> {
            settle();
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return next(splash, screen);
    }

    /** Lets the main thread's timed work (animations, delays) run for a second. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The ranger's event report with its files, as the app uploads it. */
    static void report(LoginModel ranger, String category, String remark, String datas, List<File> files) {
        LoginModel.UserinfoBean u = ranger.getUserinfo();
        answer(cb -> HttpUtil.up_report(UUID.randomUUID().toString(), datas, files, LON, LAT,
                u.getAreaCode(), remark, "1", category, u.getId(), 0, 5, 1900, DateFormatUtil.getCurTimeString(System.currentTimeMillis()),
                0, 0, 1, "龙庆村后山", 1, 1, cb));
    }

    /** The ranger turns the patrol switch on (a new id) or off, as the app does with that user stored. */
    static String patrolSwitch(LoginModel ranger, String onOff, String id) {
        String switchId = id == null ? UUID.randomUUID().toString().replace("-", "") : id;
        LoginModel manager = MyApplication.getLoginUser();
        MyApplication.saveUser(ranger);
        answer(cb -> HttpUtil.xunhu_offon(DateFormatUtil.getCCurTimeString(System.currentTimeMillis()),
                "25.1905,102.6351", "晴", onOff, switchId, "", cb));
        MyApplication.saveUser(manager);
        return switchId;
    }

    /** The ranger's SOS call, as the app sends it. */
    static void sos(LoginModel ranger, String phonePower) {
        LoginModel.UserinfoBean u = ranger.getUserinfo();
        String now = DateFormatUtil.getCurTimeString(System.currentTimeMillis());
        answer(cb -> HttpUtil.fabu_qiujiu(5, "龙庆村后山", 1900, u.getAreaCode(), 0, 1, "紧急求救", now, null,
                u.getIdcard(), LAT, now, 1, LON, u.getPhone(), phonePower, u.getRealname(), u.getId(), cb));
    }

    /** A location fix through Android's location service, with the AMap fields in its extras; waits for the app to take it. */
    static void locate(double lat, double lon, String adCode) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("adCode", adCode);
        fix.setExtras(extras);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        waitUntil(() -> MyApplication.lastLatitude == lat);
    }

    /** The text of the toast shown last (utilcode's toasts carry it in their own view). */
    static String toast() {
        ShadowLooper.idleMainLooper();
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t != null && t.getView() != null ? first(t.getView(), TextView.class).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view showing exactly this text under root, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view of this type under root, or null. */
    static <V extends View> V first(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = first(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The row of the shown list that shows this text, or null. */
    static View row(RecyclerView list, String text) {
        settle();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Opens a filter's popup, waits for it and its first loads, then turns its first picker through
     * these positions as drags do; returns the popup's view.
     */
    static View popup(Activity screen, int filter, int... positions) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        screen.findViewById(filter).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        answered();
        for (int position : positions) {
            ((PickerView) popup.findViewById(R.id.xian)).setSelectedItemPosition(position);
            answered();
        }
        return popup;
    }

    /** Confirms a popup and lets the list it asks for arrive. */
    static void confirm(View popup) {
        popup.findViewById(R.id.queren).performClick();
        answered();
    }

    /** The first marker of a map screen stands at the tests' place, in the map's frame. */
    static void markedAtThePlace(Activity screen) {
        Marker marker = ((MapView) screen.findViewById(R.id.mapview)).getMap().getMapScreenMarkers().get(0);
        LatLng expected = ConvertorUtil.gps84_To_Gcj02(new LatLng(LAT, LON));
        assertEquals(expected.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(expected.longitude, marker.getPosition().longitude, 1e-9);
    }

    /** In the date picker shown, turns the year by this many from now and confirms. */
    static void pickYear(int years) {
        NumberPicker year = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + years);
        tapInDialog("确定");
    }

    /** Taps the button of the dialog shown last. */
    static void tapInDialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = find(d.getWindow().getDecorView(), button);
        assertNotNull("no " + button + " in the dialog", v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A pull down (a positive distance) or up on a pull-to-refresh layout, as a finger makes it. */
    static void pull(View layout, int distance) {
        long t = SystemClock.uptimeMillis();
        int from = distance > 0 ? 10 : 700;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, from + distance / 2},
                {MotionEvent.ACTION_MOVE, from + distance}, {MotionEvent.ACTION_UP, from + distance}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A small PNG in the given colour, as the camera would leave it. */
    static File photo(int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static File file(String suffix, byte[] bytes) throws IOException {
        File f = File.createTempFile("media", suffix);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }
}
