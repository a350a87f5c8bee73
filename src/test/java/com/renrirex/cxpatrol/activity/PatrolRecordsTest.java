/*
 * Tests of the patrol records list and one patrol's detail screen for a ranger. uploadPatrol
 * builds a finished patrol with a three-point track and posts it, followed by one report, through
 * HttpUtil, waiting on each callback with answer. The test opens the records list from the main
 * screen, opens the first row to check its reports and drawn track, then narrows and widens the
 * end date through the date dialog. pick and collect together set that dialog's three wheels and
 * confirm it.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapView;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.model.request.TrackPoint;
import com.renrirex.cxpatrol.utils.DateFormatUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The patrol records: finished patrols in a date range, one patrol's reports and track. */
public class PatrolRecordsTest extends RangerTest {

    /** A patrol of three points with one report, days ago, uploaded as the patrol screen uploads it. */
    private String uploadPatrol(LoginModel user, String note, int daysAgo) {
        // The id is a random UUID with its dashes stripped, 32 hex characters, so each call makes
        // a new patrol that the track points and the report refer to.
        KaiguanBean k = new KaiguanBean();
        k.setId(UUID.randomUUID().toString().replace("-", ""));
        k.setPatrolUserId(user.getUserinfo().getId());
        k.setUserName(user.getUserinfo().getRealname());
        // daysAgo is multiplied by a long literal, so the product is a long; 10 days shifts the
        // end back by 864,000,000 ms.
        long now = System.currentTimeMillis() - daysAgo * 86_400_000L;
        // The patrol lasts three seconds, ending at the shifted now.
        k.setStartTime(DateFormatUtil.getCCurTimeString(now - 3_000));
        k.setEndTime(DateFormatUtil.getCCurTimeString(now));
        k.setStartStopPoint("25.049,102.705");
        k.setOnOrOff("1");
        List<TrackPoint> track = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TrackPoint p = new TrackPoint();
            p.setPatrolId(k.getId());
            // Latitudes step by 0.001 degrees, giving 25.049, 25.050 and 25.051, the three points
            // the detail screen later counts.
            p.setLatitude(25.049 + i / 1000.0);
            p.setLongitude(102.705);
            // Point times are 3, 2 and 1 seconds before the end, so every point falls inside the
            // patrol's span.
            p.setLocationTime(DateFormatUtil.getCurTimeString(now - 3_000 + i * 1_000));
            track.add(p);
        }
        k.setTrack(JSON.toJSONString(track));
        // The patrol is posted first and its report second, each awaited before the next call.
        answer(cb -> HttpUtil.newPatrolReported(Collections.singletonList(k), cb));
        answer(cb -> HttpUtil.up_report(k.getId(), "{}", new ArrayList<>(), 102.705, 25.049, user.getUserinfo().getAreaCode(),
                note, "0", "正常上报", user.getUserinfo().getId(), 0, 5, 1900, DateFormatUtil.getCurTimeString(now),
                0, 0, 1, "翠湖社区", 1, 1, cb));
        return k.getId();
    }

    /** Picks a day in the date picker that is showing. */
    private void pick(Calendar day) {
        // Gathers the dialog's wheels and treats the first three found as year, month and day in
        // that order.
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(day.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added to get the wheel's 1 to 12 value.
        wheels.get(1).setValue(day.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(day.get(Calendar.DAY_OF_MONTH));
        button(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Walks the view tree depth-first and collects pickers in layout order. The picker test comes
     * before the ViewGroup test because a NumberPicker is itself a ViewGroup, and testing
     * ViewGroup first would walk into it and never add it.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void finishedPatrolsInTheDateRangeOpenWithTheirReportsAndTrack() {
        // nanoTime makes the note unique, so a report left over from an earlier run cannot match
        // it.
        String note = "巡护记录" + System.nanoTime();
        LoginModel ranger = storeUser("ranger3", "ranger123");
        String id = uploadPatrol(ranger, note, 0);
        // Before the seven days shown, and uploaded last: a list without the range opens with it.
        uploadPatrol(ranger, "十天前" + note, 10);
        openMain("ranger3");
        main.findViewById(R.id.yun_btn).performClick();
        XunchaListActivity records = next(main, XunchaListActivity.class);
        RecyclerView online = records.onlineTrackPager.findViewById(R.id.list);
        View nodata = records.onlineTrackPager.findViewById(R.id.nodata);
        waitUntil(() -> online.getAdapter().getItemCount() > 0);

        // Row 0 must be today's patrol: the assertion on patrolId below checks that the
        // ten-day-old one is not shown first.
        row(online, 0).performClick();
        PatrolDetailActivity patrol = next(records, PatrolDetailActivity.class);
        assertEquals(id, patrol.patrolId);
        RecyclerView reports = patrol.shangbaoPager.findViewById(R.id.listview);
        waitUntil(() -> reports.getAdapter().getItemCount() == 1);
        assertEquals(note, text(row(reports, 0).findViewById(R.id.content)));
        View map = patrol.reportTrajectoryPager;
        // The point count matches the three uploaded points; the distance is only checked for its
        // label.
        waitUntil(() -> text(map.findViewById(R.id.page_report_count)).equals("巡护点数: 3 个"));
        assertTrue(text(map.findViewById(R.id.page_report_distance)).startsWith("巡护距离："));
        // The first polyline must hold all three track points.
        assertEquals(3, ((MapView) map.findViewById(R.id.page_report_map)).getMap().getPolylines().get(0).getPoints().size());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        records.findViewById(R.id.select_end_date).performClick();
        // With the end date set to yesterday, today's patrol drops out, the list empties and the
        // no-data view shows.
        pick(yesterday);
        waitUntil(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(0, online.getAdapter().getItemCount());
        records.findViewById(R.id.select_end_date).performClick();
        // Setting the end date back to today brings the patrol back, hides the no-data view and
        // shows the refresh view again.
        pick(Calendar.getInstance());
        waitUntil(() -> online.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, nodata.getVisibility());
        assertEquals(View.VISIBLE, records.onlineTrackPager.findViewById(R.id.refresh).getVisibility());
        // Runs whatever is still queued on the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
