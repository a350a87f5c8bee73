package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.lzy.okgo.OkGo;
import com.renrirex.cxpatrol.bean.MessageBean;
import com.renrirex.cxpatrol.bean.RenyuanBean;
import com.renrirex.cxpatrol.http.HttpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import top.defaults.view.PickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Steps the task, notice and message tests share: logging in through the login screen, working
 * the app's dialogs, lists and screens started for a result, and playing the second party
 * (the other user of a push) through HttpUtil calls.
 */
public abstract class ScreenSteps extends AppTest {

    protected static final String ADMIN = "13800000001", LEADER = "13800000002", RANGER1 = "13800000003",
            RANGER2 = "13800000004", RANGER3 = "13800000005";

    /** A task point inside 龙庆村, ranger1's area. */
    protected static final double LAT = 25.2201, LON = 102.6102;

    /**
     * As on a device, the public DCIM folder (where the app's camera photos go, fixed once per
     * run in HttpUtil) lies inside external storage, the FileProvider's "external" root.
     */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in on the login screen and opens the role's main screen, its push account bound. */
    protected static <T extends Activity> T login(String username, String password, Class<T> home) {
        boolean[] bound = {false};
        BroadcastReceiver reply = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                bound[0] = true;
            }
        };
        app().registerReceiver(reply, new IntentFilter("com.farsunset.cim.REPLY_RECEIVED"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing);
        T main = next(login, home);
        waitUntil(() -> bound[0]);
        app().unregisterReceiver(reply);
        return main;
    }

    /** A GPS fix, as the device's location service would give it after the client's interval. */
    protected static void locateAt(double lat, double lon) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the item of this label in the list dialog shown last. */
    protected static void choose(String label) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(label));
        ShadowLooper.idleMainLooper();
    }

    /** Presses the positive button of the alert shown last. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sets the time dialog shown last to hour:min and accepts it. */
    protected static void pickTime(int hour, int min) {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, min);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen a started for a result, opened as Android would. */
    protected static <T extends Activity> T nextForResult(Activity a, Class<T> expected, Intent[] request) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no screen started", started);
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        request[0] = started.intent;
        return Robolectric.buildActivity(expected, started.intent).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    protected static void giveBack(Activity to, Intent request, Activity from) {
        waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The first view of this type in v's tree. */
    protected static <V> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A file in external storage, where the file picker starts. */
    protected static File newFile(String name, String text) throws java.io.IOException {
        File f = new File(android.os.Environment.getExternalStorageDirectory(), name);
        java.nio.file.Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** Ticks the person shown under this name once the people have loaded. */
    protected static void tick(RenyuanSearchActivity search, String name) {
        RecyclerView people = search.findViewById(R.id.list);
        waitUntil(() -> row(people, name) != null);
        ((android.widget.CheckBox) row(people, name).findViewById(R.id.check)).setChecked(true);
    }

    /** Taps this file in the file picker's list. */
    protected static void choose(LFilePickerActivity picker, File file) {
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (file.getName().equals(files.getAdapter().getItem(i))) {
                files.performItemClick(null, i, i);
            }
        }
    }

    /** Lays a list out and returns its row that shows this text, or null. */
    protected static View row(RecyclerView list, String shown) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), shown)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * An area popup opens on 华山街道 with its communities; after 西翥街道's villages, 护国街道, which
     * has none, hides them. Leaves the popup on 护国街道.
     */
    protected static void streets(View pop) {
        PickerView xian = pop.findViewById(R.id.xian);
        View xiang = pop.findViewById(R.id.xiang);
        waitUntil(() -> xiang.getVisibility() == View.VISIBLE);
        xian.setSelectedItemPosition(2);
        answered();
        xian.setSelectedItemPosition(3);
        assertEquals(View.GONE, xiang.getVisibility());
    }

    private static boolean shows(View v, String shown) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().contains(shown);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The account's messages, newest first (first page). */
    protected static List<MessageBean> messages(String phone) {
        return JSON.parseArray(answer(cb -> HttpUtil.get_messagelist(phone, "1", cb)), MessageBean.class);
    }

    protected static MessageBean lastMessage(String phone, String action, String containing) {
        for (MessageBean m : messages(phone)) {
            if (action.equals(m.getAction()) && (m.getTitle() + m.getContent() + m.getExtra()).contains(containing)) {
                return m;
            }
        }
        return null;
    }

    /** The manager's tasks (all areas of admin), daily and temporary. */
    protected static JSONObject task(String title) {
        JSONObject lists = JSON.parseObject(answer(cb -> HttpUtil.get_tasklist("530102", "", "", "", "1", ADMIN, cb)));
        List<Object> all = new ArrayList<>(lists.getJSONObject("daily").getJSONArray("list"));
        all.addAll(lists.getJSONObject("temporary").getJSONArray("list"));
        for (Object o : all) {
            if (title.equals(((JSONObject) o).getString("title"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A temporary task for today round the task point, for ranger1, published or saved by admin. */
    protected static String newTask(String title, boolean publish) {
        JSONArray people = new JSONArray();
        people.add(new JSONObject().fluentPut("phone", RANGER1).fluentPut("realname", "张护林"));
        String today = com.renrirex.cxpatrol.utils.DateFormatUtil.long2Str(System.currentTimeMillis(), false);
        return publish
                ? answer(cb -> HttpUtil.fabu_mission("530102", title, "1", "1", "巡查任务区", today, "", "", "08:00", "18:00",
                people.toJSONString(), LAT + "," + LON, "100", ADMIN, new ArrayList<>(), cb))
                : answer(cb -> HttpUtil.tijiao_renwu("530102", title, "1", "1", "巡查任务区", today, "", "", "08:00", "18:00",
                people.toJSONString(), LAT + "," + LON, "100", ADMIN, new ArrayList<>(), cb));
    }

    /** A notice from the system (no one signed in sends it) to these accounts. */
    protected static void noticeTo(String title, String... phones) {
        noticeTo(title, new ArrayList<>(), phones);
    }

    /** The same, with these files attached. */
    protected static void noticeTo(String title, List<File> files, String... phones) {
        String token = OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization");
        HttpUtil.clearToken();
        List<RenyuanBean.RecordsBean> to = new ArrayList<>();
        for (String phone : phones) {
            RenyuanBean.RecordsBean r = new RenyuanBean.RecordsBean();
            r.setPhone(phone);
            to.add(r);
        }
        answer(cb -> HttpUtil.fabu_xiaoxi("530102", title, "请各位注意：" + title, to, files, "0", cb));
        if (token != null) {
            OkGo.getInstance().getCommonHeaders().put("Authorization", token);
        }
    }

    /** ranger2 (赵护林, 沙朗村) reports an event of this category; its managers get it pushed. */
    protected static void rangerReports(String category, String remark) {
        answer(cb -> HttpUtil.up_report("", "{}", new ArrayList<>(), LON, LAT, "530102010002", remark, "1", category, "4",
                0, 5, 1900, "", 0, 0, 1, "沙朗村", 1, 1, cb));
    }
}
