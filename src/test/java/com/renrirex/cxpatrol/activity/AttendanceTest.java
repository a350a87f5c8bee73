/*
 * Drives the area attendance screen, its ranking screen and a person's month view as the manager,
 * uploading patrols for a stored ranger and checking that the shown figures move by exactly the
 * uploaded amounts. Helpers upload patrols or reports and block until the callback fires, read
 * texts and list rows, and reload by emptying the screen's figures before a tap, so a wait can
 * only end on fresh answers. Each test reads its figures before and after its own upload rather
 * than fixed totals, so earlier data in the backend does not matter. The @After hook drains every
 * running request before the next test.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import top.defaults.view.PickerView;

/** Area attendance (live and monthly tabs, area picker, month paging), a person's month, ranking. */
public class AttendanceTest extends AppTest {

    /**
     * Local date-time text without a zone, used for both the start and the end of an uploaded
     * patrol.
     */
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Uploads a finished patrol of the ranger (newPatrolReported) and returns its id. */
    static String patrol(LoginModel ranger, LocalDateTime start, int minutes, String km, double[]... track) {
        // Builds one finished patrol with a 32-character id (a random UUID with its dashes
        // removed), the ranger's id and real name, and an end of start plus minutes; a 09:00 start
        // with 90 minutes ends at 10:30:00.
        KaiguanBean k = new KaiguanBean();
        k.setId(UUID.randomUUID().toString().replace("-", ""));
        k.setPatrolUserId(ranger.getUserinfo().getId());
        k.setUserName(ranger.getUserinfo().getRealname());
        k.setStartTime(start.format(LOCAL));
        k.setEndTime(start.plusMinutes(minutes).format(LOCAL));
        k.setOnOrOff("0");
        k.setKm(km);
        // Each track point becomes an object of latitude p[0] and longitude p[1]; passing no
        // points gives an empty JSON array.
        JSONArray points = new JSONArray();
        for (double[] p : track) {
            points.add(new JSONObject().fluentPut("latitude", p[0]).fluentPut("longitude", p[1]));
        }
        k.setTrack(points.toJSONString());
        List<KaiguanBean> list = new ArrayList<>();
        list.add(k);
        // A one-element array lets the anonymous callback set the flag that the waiting thread
        // polls.
        boolean[] done = {false};
        HttpUtil.newPatrolReported(list, new JsonCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                done[0] = true;
            }
        });
        // The id is returned only after the upload has succeeded, so callers can count on the
        // patrol being stored.
        waitUntil(() -> done[0]);
        return k.getId();
    }

    /** Reports an event of the ranger at a place (up_report, WGS-84). */
    static void report(LoginModel ranger, String patrolId, double lat, double lon, String category) {
        boolean[] done = {false};
        // up_report takes longitude before latitude, the reverse of this method's parameter order;
        // the area code comes from the ranger's profile.
        HttpUtil.up_report(patrolId, "{}", new ArrayList<>(), lon, lat, ranger.getUserinfo().getAreaCode(), "巡护中发现",
                "1", category, ranger.getUserinfo().getId(), 1, 5, 1900, null, 0, 0, 1, "西翥", 1, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws if the id is missing under root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** item_star rows by name: {hours, mileage, attendance} as shown. */
    static Map<String, String[]> rows(ViewGroup list) {
        // Insertion order keeps the on-screen order, which the ranking test walks; a repeated name
        // overwrites the earlier figures but keeps its first position.
        Map<String, String[]> out = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.put(text(row, R.id.name), new String[]{text(row, R.id.shichang), text(row, R.id.licheng), text(row, R.id.kaoqinlv)});
        }
        return out;
    }

    private static double number(String shown) {
        // Drops every character except digits and dots, so "3.21km" gives 3.21 and "42%" gives 42.
        return Double.parseDouble(shown.replaceAll("[^0-9.]", ""));
    }

    /** Lets every request the screens started answer, so none lands in the next test. */
    @After
    public void settle() {
        settleRequests();
    }

    static void settleRequests() {
        // Idling the main looper on each poll runs the callbacks that finished calls posted, which
        // may start further calls; the wait ends only when OkGo's client has no running call.
        waitUntil(() -> {
            ShadowLooper.idleMainLooper();
            return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
    }

    /** Stores the user and sends its token as a login does. */
    static LoginModel logIn(String username, String password) {
        LoginModel user = storeUser(username, password);
        // Later requests, including the screens' own, carry this user's token.
        HttpUtil.setToken(user.getToken());
        return user;
    }

    private KaoqinActivity openAttendance() {
        // The login comes before MainActivity is built, so its first requests already send the
        // manager's token.
        logIn("admin", "admin123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.kaoqin_see).performClick();
        KaoqinActivity kaoqin = next(main, KaoqinActivity.class);
        // A first row in list_layout shows that the initial load has answered.
        waitUntil(() -> kaoqin.list_layout.getChildCount() > 0);
        return kaoqin;
    }

    /** Taps a view and waits until both requests of getData have answered again. */
    private static void reload(KaoqinActivity kaoqin, View tap) {
        // Emptying both views first means the wait below ends only once new answers refill them,
        // never on the previous contents.
        kaoqin.zonglicheng.setText("");
        kaoqin.list_layout.removeAllViews();
        tap.performClick();
        waitUntil(() -> kaoqin.list_layout.getChildCount() > 0 && kaoqin.zonglicheng.length() > 0);
    }

    @Test
    public void areaAttendanceCountsAPatrolAsPresenceAndOpensThePersonsMonth() {
        // The ranger is only stored for uploads; openAttendance's login then makes the manager's
        // token the current one.
        LoginModel ranger = storeUser("ranger3", "ranger123");
        KaoqinActivity kaoqin = openAttendance();
        // Baselines for the live tab, compared later with these same figures plus today's patrol.
        double km = number(text(kaoqin, R.id.zonglicheng)), hours = number(text(kaoqin, R.id.zaixianshichang));
        kaoqin.yuedu.performClick();
        assertEquals(View.VISIBLE, kaoqin.yuebaoview.getVisibility());
        YearMonth last = YearMonth.now().minusMonths(1);
        // shang pages back one month; the date label has no zero padding, so month 3 reads as
        // "-3".
        reload(kaoqin, kaoqin.shang);
        assertEquals(last.getYear() + "-" + last.getMonthValue(), text(kaoqin, R.id.date));
        String[] before = rows(kaoqin.list_layout).get("陈护林");

        // Day 3 of last month, 90 minutes and 3.21 km: the month row should gain one attendance,
        // 3.21 km and 1.5 hours (90 / 60).
        patrol(ranger, last.atDay(3).atTime(9, 0), 90, "3.21");
        // Starts at 00:05 so the 30-minute patrol, 0.5 hours, stays inside today's date for the
        // live tab; it carries one track point.
        patrol(ranger, LocalDateTime.now().toLocalDate().atTime(0, 5), 30, "1.25", new double[]{25.2201, 102.6102});
        // Paging forward and back again reloads last month, now including the new patrol.
        reload(kaoqin, kaoqin.xia);
        reload(kaoqin, kaoqin.shang);
        String[] after = rows(kaoqin.list_layout).get("陈护林");
        assertEquals(Integer.parseInt(before[2]) + 1, Integer.parseInt(after[2]));
        assertEquals(number(before[1]) + 3.21, number(after[1]), 0.001);
        assertEquals(number(before[0]) + 1.5, number(after[0]), 0.05);
        // the live tab: today's patrol is present, its km and time are summed
        assertEquals(km + 1.25, number(text(kaoqin, R.id.zonglicheng)), 0.011);
        // Only a lower bound: 30 minutes is 0.5 hours, checked as at least 0.45 more.
        assertTrue(number(text(kaoqin, R.id.zaixianshichang)) >= hours + 0.45);
        // zongshangbao reads present/total; the percentage uses integer division, so 3/7 gives 300
        // / 7 = 42, shown as "42%".
        String[] present = text(kaoqin, R.id.zongshangbao).split("/");
        assertTrue(Integer.parseInt(present[0]) >= 1);
        assertEquals(Integer.parseInt(present[0]) * 100 / Integer.parseInt(present[1]) + "%",
                text(kaoqin, R.id.zongshangbao_baifenbi));

        // The loop does not stop at a match, so every row with that name is clicked.
        for (int i = 0; i < kaoqin.list_layout.getChildCount(); i++) {
            if (text(kaoqin.list_layout.getChildAt(i), R.id.name).equals("陈护林")) {
                kaoqin.list_layout.getChildAt(i).performClick();
            }
        }
        KaoqinGerenActivity month = next(kaoqin, KaoqinGerenActivity.class);
        waitUntil(() -> month.list_layout.getChildCount() > 0);
        // The expected entry pairs the name text, which holds the person, the date and a patrol
        // label, with "3.21km".
        assertTrue(rowsOf(month).contains("陈护林 " + last.atDay(3) + " 巡护|3.21km"));
    }

    private static List<String> rowsOf(KaoqinGerenActivity month) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < month.list_layout.getChildCount(); i++) {
            View row = month.list_layout.getChildAt(i);
            // Joins each row's name text and mileage with "|", the form the month check expects.
            out.add(text(row, R.id.name) + "|" + text(row, R.id.licheng));
        }
        return out;
    }

    @Test
    public void monthWithNoDataShowsEveryoneAbsentAndPagingRollsTheYear() {
        KaoqinActivity kaoqin = openAttendance();
        kaoqin.yuedu.performClick();
        YearMonth next = YearMonth.now().plusMonths(1);
        // Next month has no patrols yet, so every row must read zero attendance and "0.00" km.
        reload(kaoqin, kaoqin.xia);
        assertEquals(next.getYear() + "-" + next.getMonthValue(), text(kaoqin, R.id.date));
        for (String[] row : rows(kaoqin.list_layout).values()) {
            assertEquals("0", row[2]);
            assertEquals("0.00", row[1]);
        }
        // Twelve taps back without waiting for answers; only the date label is checked, which
        // lands on the same month a year earlier, crossing a year boundary whatever the current
        // month.
        for (int i = 0; i < 12; i++) {
            kaoqin.shang.performClick();
        }
        assertEquals(next.minusMonths(12).getYear() + "-" + next.getMonthValue(), text(kaoqin, R.id.date));
    }

    @Test
    public void secondLevelAreaConfirmShowsTheChosenAreaClosesAndReloads() {
        KaoqinActivity kaoqin = openAttendance();
        kaoqin.diqu.performClick();
        // The wait checks for null first, as the popup field may not be set until the tap has been
        // handled.
        waitUntil(() -> kaoqin.diquWindow != null && kaoqin.diquWindow.isShowing());
        View pop = kaoqin.diquWindow.getContentView();
        PickerView xian = pop.findViewById(R.id.xian), xiang = pop.findViewById(R.id.xiang);
        ScreenSteps.streets(pop);
        // Selecting position 2 of xian makes xiang visible; confirming through reload then waits
        // for the reloaded figures.
        xian.setSelectedItemPosition(2);
        waitUntil(() -> xiang.getVisibility() == View.VISIBLE);
        reload(kaoqin, pop.findViewById(R.id.queren));
        // Both the live tab's and the monthly tab's area labels show the chosen area.
        assertEquals("龙庆村", text(kaoqin, R.id.diqu_tv));
        assertEquals("龙庆村", text(kaoqin, R.id.diqu_y_tv));
        assertFalse(kaoqin.diquWindow.isShowing());
        // The chosen area holds exactly one person, so the total after the slash is 1.
        assertEquals("[张护林]", rows(kaoqin.list_layout).keySet().toString());
        assertTrue(text(kaoqin, R.id.zongshangbao).endsWith("/1"));
    }

    @Test
    public void rankingOrdersPeopleByTheFiguresShown() {
        LoginModel ranger = storeUser("ranger3", "ranger123");
        KaoqinActivity kaoqin = openAttendance();
        // First pass records baselines: the ranger's mileage in the per-person ranking, then a
        // town's mileage after xiangzhen switches to towns.
        kaoqin.star.performClick();
        StarActivity before = next(kaoqin, StarActivity.class);
        waitUntil(() -> before.parent.getChildCount() > 0);
        double km = number(rows(before.parent).get("陈护林")[1]);
        before.xiangzhen.performClick();
        double townKm = number(rows(before.parent).get("华山街道")[1]);

        // A 20-minute, 2.5 km patrol today; the ranking is opened anew so that it loads after the
        // upload.
        patrol(ranger, LocalDateTime.now().toLocalDate().atTime(0, 10), 20, "2.5");
        kaoqin.star.performClick();
        StarActivity star = next(kaoqin, StarActivity.class);
        waitUntil(() -> star.parent.getChildCount() > 0);
        Map<String, String[]> shown = rows(star.parent);
        assertEquals(km + 2.5, number(shown.get("陈护林")[1]), 0.001);
        assertTrue(number(shown.get("陈护林")[2]) > 0);
        // Walks adjacent rows in display order: attendance must not rise, ties fall back to
        // mileage and then hours, and rows equal on all three pass.
        String[] previous = null;
        for (String[] row : shown.values()) {
            if (previous != null) {
                // Index 0 is attendance, 1 mileage and 2 hours, taken from the row columns 2, 1
                // and 0.
                double[] a = {number(previous[2]), number(previous[1]), number(previous[0])};
                double[] b = {number(row[2]), number(row[1]), number(row[0])};
                assertTrue(a[0] > b[0] || a[0] == b[0] && (a[1] > b[1] || a[1] == b[1] && a[2] >= b[2]));
            }
            previous = row;
        }

        // 乡镇 shows the towns: 华山街道 holds 陈护林's patrol.
        star.xiangzhen.performClick();
        assertEquals(townKm + 2.5, number(rows(star.parent).get("华山街道")[1]), 0.001);
    }
}
