/*
 * Tests of a ranger's patrol on XunhuMainActivity, built on RangerTest helpers such as fix,
 * startPatrol, alarm, track, kept, normalReport, transport and runServices. The open patrol lives
 * in MyApplication.getkaiguan(), which is null when none is running. Stopping uploads the patrol
 * and clears that state together with the local track and alarms. When the upload fails, or a
 * short patrol is kept on the warning, the patrol stays. switchIcon reads the switch state from
 * the drawable the button shows.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A patrol: the switch, the recorded and drawn track, time and distance, and its upload. */
public class PatrolTest extends RangerTest {

    /**
     * Robolectric records which resource a drawable was built from, so the on and off icons can be
     * told apart by resource id.
     */
    private int switchIcon() {
        return shadowOf(((ImageView) main.findViewById(R.id.kaiguan_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void patrolRecordsItsTrackAndStopUploadsItWithItsReport() throws Exception {
        openMain("ranger1");
        // A fix comes before startPatrol; the second test shows that starting without one is
        // refused.
        fix(25.2201, 102.6102, "龙庆村");
        String id = startPatrol();
        waitUntil(() -> switchIcon() == R.mipmap.ic_follow_me_on);
        assertNotNull(recorder);
        // Each fix moves 0.001 to 0.002 degrees in each axis and is followed by alarm(). After
        // them the stored track, the drawn line and the shown distance all agree.
        fix(25.2211, 102.6112, "龙庆村");
        alarm();
        fix(25.2231, 102.6132, "龙庆村");
        alarm();
        assertEquals(id, track().getJSONObject(0).getString("patrolId"));
        assertTrue(main.curPolyLine != null && main.curPolyLine.getPoints().size() == track().size());
        // The pattern demands at least two digits with no leading zero, so the shown distance must
        // be 10 metres or more.
        assertTrue(text(main.findViewById(R.id.patrol_distance)).matches("巡护距离：[1-9]\\d+ 米"));
        // Advances the main looper one second per poll until the timer has left zero.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !text(main.findViewById(R.id.patrol_time)).endsWith("00:00:00");
        });

        String note = "巡护正常" + System.nanoTime();
        normalReport(note);
        // The report is kept locally under the patrol id until the patrol is stopped.
        assertEquals(note, kept(id).getJSONObject(0).getString("content"));
        // The count is taken before stopping, because a successful stop empties the local track.
        int recorded = track().size();
        main.findViewById(R.id.stopPatrol).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        // The stop has finished once the start control is visible again and the switch icon is
        // off.
        waitUntil(() -> main.findViewById(R.id.yichang).getVisibility() == View.VISIBLE
                && switchIcon() == R.mipmap.ic_follow_me);
        runServices();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // After the services run, no alarm is left scheduled and no patrol is open.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        assertNull(MyApplication.getkaiguan());
        assertEquals(0, track().size());

        String userId = MyApplication.getLoginUser().getUserinfo().getId();
        JSONArray points = JSON.parseArray(answer(cb -> HttpUtil.getTrajectoryListForPatrolId(userId, id, cb)));
        // The server holds exactly as many points as were recorded locally.
        assertEquals(recorded, points.size());
        JSONObject patrol = null;
        for (Object o : JSON.parseObject(answer(cb -> HttpUtil.getPatrolRecords(userId, null, null, 1, cb))).getJSONArray("records")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                patrol = (JSONObject) o;
            }
        }
        // patrolDistance is in metres and the record's km field is in kilometres; a tolerance of
        // 0.001 km is one metre.
        assertEquals(main.patrolDistance / 1000, patrol.getDoubleValue("km"), 0.001);
        // The report may reach the server after the patrol, so its list is polled until the note
        // appears.
        waitUntil(() -> answer(cb -> HttpUtil.getReportListForPatrolId(userId, id, cb)).contains(note));
    }

    @Test
    public void startWaitsForAFixAReopenedScreenGoesOnRecordingAndAShortEmptyPatrolCanOnlyBeDropped() throws Exception {
        openMain("ranger2");
        // Tapping start before any fix only shows a toast and creates no patrol.
        main.findViewById(R.id.yichang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在获取位置，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.getkaiguan());

        fix(25.1902, 102.6355, "沙朗村");
        String id = startPatrol();
        // Destroying the screen while a patrol is open and building a new one makes the new screen
        // resume it from the stored state.
        XunhuMainActivity closed = mainController.pause().stop().destroy().get();
        String time = text(closed.findViewById(R.id.patrol_time));
        main = Robolectric.buildActivity(XunhuMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上次巡护未结束，继续上次巡护！", ShadowToast.getTextOfLatestToast());
        // The closed screen's counter ended with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(time, text(closed.findViewById(R.id.patrol_time)));
        // The new screen starts the recording service with isopen set to true.
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("isopen", false));
        main.findViewById(R.id.stopPatrol).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // A patrol shorter than five minutes gets a warning on stop. The positive button keeps it,
        // as the unchanged id shows; the negative button drops it.
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("您本次巡护巡护时长不能低于五分钟"));
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(id, MyApplication.getkaiguan().getId());
        main.findViewById(R.id.stopPatrol).performClick();
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("放弃本次巡护！", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.getkaiguan());
        waitUntil(() -> switchIcon() == R.mipmap.ic_follow_me);
        String userId = MyApplication.getLoginUser().getUserinfo().getId();
        // A dropped patrol is never uploaded, so the server's records lack its id.
        assertTrue(!answer(cb -> HttpUtil.getPatrolRecords(userId, null, null, 1, cb)).contains(id));
    }

    @Test
    public void aFailedUploadKeepsThePatrolForTheNextTry() throws Exception {
        String id = patrolWithAPoint();
        normalReport("上传失败后重传" + System.nanoTime());
        // With transport off the upload fails. The patrol, its report and its track all stay, and
        // the stop button stays visible for another try.
        transport(false);
        main.findViewById(R.id.stopPatrol).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> "保存出错，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(id, MyApplication.getkaiguan().getId());
        assertEquals(1, kept(id).size());
        assertTrue(track().size() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.stopPatrol).getVisibility());

        transport(true);
        // The same stop, retried with transport on, clears the patrol and the server now lists it.
        main.findViewById(R.id.stopPatrol).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> MyApplication.getkaiguan() == null);
        String userId = MyApplication.getLoginUser().getUserinfo().getId();
        assertTrue(answer(cb -> HttpUtil.getPatrolRecords(userId, null, null, 1, cb)).contains(id));
    }
}
