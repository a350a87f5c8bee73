/*
 * Tests of the personal centre reached from the patrol screen. Before each test every permission
 * the patrol screen asks for is granted; after each test pending requests are settled through
 * AttendanceTest. The ranger test passes the white-list dialog, checks the areas dialog, then
 * walks each page of CenterActivity. The town manager test checks that the centre's switch closes
 * the patrol screen and returns to the dashboard.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.model.LoginModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The ranger's main screen: the personal centre, the white-list help and the responsibility areas. */
public class PersonalCentreTest extends AppTest {

    @After
    public void settle() {
        AttendanceTest.settleRequests();
    }

    /** A tap as the user makes it: ButterKnife takes one click per frame, so the frame runs after it. */
    private static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a view's text through the same helper the attendance tests use.
     */
    private static String text(android.app.Activity a, int id) {
        return AttendanceTest.text(a, id);
    }

    /** The permissions the patrol screen asks for, granted before, so it asks none. */
    @Before
    public void grant() {
        // With all of these granted, the patrol screen opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void rangerOpensTheCentresPagesTheWhiteListHelpAndTheResponsibilityAreas() {
        LoginModel ranger = AttendanceTest.logIn("ranger1", "ranger123");
        XunhuMainActivity main = Robolectric.buildActivity(XunhuMainActivity.class).setup().get();
        // the app is not exempt from battery optimisation: the white-list dialog offers its help
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button leads to WhiteListActivity.
        next(main, WhiteListActivity.class);

        main.findViewById(R.id.shulin_btn).performClick();
        // Pending transactions are run so the areas fragment can be found by its tag.
        main.getFragmentManager().executePendingTransactions();
        Dialog areas = ((DialogFragment) main.getFragmentManager().findFragmentByTag("AreaDialogFragment")).getDialog();
        assertTrue(areas.isShowing());
        int rows = ((ListView) areas.findViewById(R.id.dialog_lv_content)).getAdapter().getCount();
        // The dialog has one row per entry in the logged-in user's map_st list, and that list must
        // not be empty.
        assertEquals(ranger.getMap_st().size(), rows);
        assertTrue(rows > 0);
        areas.dismiss();

        main.findViewById(R.id.tongxunlu_icon).performClick();
        CenterActivity center = next(main, CenterActivity.class);
        assertEquals("姓名：张护林", text(center, R.id.user_name));
        assertEquals("单位：西翥林业站", text(center, R.id.danwei));
        assertEquals("电话：13800000003", text(center, R.id.phone));
        // The switch back is hidden for a ranger; the town manager test expects it visible.
        assertEquals(View.GONE, center.qiehuan.getVisibility());
        // the seeded portrait is a square in the user's colour (Glide loads it once the view has had a frame)
        waitUntil(() -> {
            // Each poll idles only 20 ms, so Glide's posted work can run. The opaque colour
            // 0xFF8BC34A is then read at pixel (1, 1).
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Drawable portrait = center.touxiang.getDrawable();
            return portrait instanceof BitmapDrawable && ((BitmapDrawable) portrait).getBitmap().getPixel(1, 1) == 0xFF8BC34A;
        });

        tap(center, R.id.bangzhu);
        center.getFragmentManager().executePendingTransactions();
        // The help fragment's view is a WebView that must load the manual from the backend's base
        // URL.
        WebView help = (WebView) center.mDialogFragment.getView();
        assertEquals(Backend.start().url() + "/patrol/static/manual.html", shadowOf(help).getLastLoadedUrl());

        // The xiazai button shows a dialog.
        tap(center, R.id.xiazai);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(center, R.id.tongxunlu);
        next(center, TongxunluActivity.class);
        tap(center, R.id.offlineMap);
        next(center, OfflineMapActivity.class);
        tap(center, R.id.quanxian);
        // quanxian opens the system app-details settings for this app's own package.
        Intent settings = shadowOf(center).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", center.getPackageName(), null), settings.getData());

        // The version check must have answered before gengxin is tapped; only then does the tap
        // give the already-latest toast.
        waitUntil(() -> center.getVersionViewModel.getVersionMutableLiveData().getValue() != null);
        tap(center, R.id.gengxin);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void townManagerSwitchesFromThePatrolScreenBackToTheDashboard() {
        // A town manager starts on the dashboard and reaches the patrol screen from it.
        AttendanceTest.logIn("leader", "leader123");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard.findViewById(R.id.go_xunhu).performClick();
        XunhuMainActivity patrol = next(dashboard, XunhuMainActivity.class);
        patrol.findViewById(R.id.tongxunlu_icon).performClick();
        CenterActivity center = next(patrol, CenterActivity.class);
        assertEquals(View.VISIBLE, center.qiehuan.getVisibility());
        // The switch finishes both the centre and the patrol screen, while the dashboard stays
        // open.
        center.qiehuan.performClick();
        assertTrue(patrol.isFinishing());
        assertTrue(center.isFinishing());
        assertFalse(dashboard.isFinishing());
    }
}
