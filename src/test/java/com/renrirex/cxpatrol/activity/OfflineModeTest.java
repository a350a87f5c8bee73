/*
 * Tests patrols, patrol switches and reports kept on the phone while the network is down, and
 * their later uploads. Each test moves the network down and up through the helpers, checking the
 * offline patrol queue (get_Offline_Kaiguanlist) and the reports kept for each patrol id. The
 * server's copy is checked through direct HttpUtil calls. reportsFail installs an OkGo client
 * whose report requests fail, to check that a patrol stays queued until its report gets through.
 * The last test checks that the offline report form restores its draft when opened again.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.fragment.OffLinePager;
import com.renrirex.cxpatrol.http.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Without network: patrols, switches and reports kept on the phone, uploaded back on line. */
public class OfflineModeTest extends RangerTest {

    /**
     * The logged-in user's id, used to query the server's records directly.
     */
    private String userId() {
        return MyApplication.getLoginUser().getUserinfo().getId();
    }

    private XunchaListActivity records() {
        main.findViewById(R.id.yun_btn).performClick();
        return next(main, XunchaListActivity.class);
    }

    /**
     * The list on the records screen's offline track page.
     */
    private RecyclerView offlineRows(XunchaListActivity records) {
        return records.offLineTrackPager.findViewById(R.id.list);
    }

    @Test
    public void aPatrolAndItsReportsAreKeptWithoutNetworkAndUploadedBackOnLine() throws Exception {
        String id = patrolWithAPoint();
        networkDown();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lixian).getVisibility());
        String first = "离线上报一" + System.nanoTime(), second = "离线上报二" + System.nanoTime();
        normalReport(first);
        normalReport(second);
        // Both reports are kept on the phone under the running patrol's id.
        assertEquals(2, kept(id).size());

        // Back on line, one kept report goes up from its detail screen; no patrol waits yet.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        networkUp();
        // No new alert after the network returns: the patrol is still running, so no queued patrol
        // prompts for upload.
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        // A pager built directly on the main screen shows the kept reports, with the first report
        // in row 0.
        OffLinePager pager = new OffLinePager(main);
        View firstRow = row(pager.findViewById(R.id.list), 0);
        assertEquals(first, text(firstRow.findViewById(R.id.content)));
        firstRow.performClick();
        OfflineDetailActivity detail = next(main, OfflineDetailActivity.class);
        detail.findViewById(R.id.confirm).performClick();
        waitUntil(detail::isFinishing);
        // After the detail screen's upload, only the second report stays kept, now at index 0; the
        // server has the first.
        assertEquals(second, kept(id).getJSONObject(0).getString("content"));
        assertTrue(answer(cb -> HttpUtil.getReportListForPatrolId(userId(), id, cb)).contains(first));

        // Without network again, the finished patrol is kept with its track and its other report.
        networkDown();
        // The count is taken before stopping, so the patrol detail can be checked against it
        // later.
        int points = track().size();
        main.findViewById(R.id.stopPatrol).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        // Stopping while offline clears the current switch and queues the patrol at index 0 with
        // its one remaining report.
        assertNull(MyApplication.getkaiguan());
        List<KaiguanBean> kept = MyApplication.get_Offline_Kaiguanlist();
        assertEquals(id, kept.get(0).getId());
        assertEquals(1, kept(id).size());

        networkUp();
        // The prompt counts one queued patrol; declining it leaves the upload to the records
        // screen.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您有1条离线巡护数据"));
        button(AlertDialog.BUTTON_NEGATIVE);
        XunchaListActivity records = records();
        View row = row(offlineRows(records), 0);
        assertEquals("上报条数：1", text(row.findViewById(R.id.tiaoshu)));
        row.performClick();
        PatrolDetailActivity patrol = next(records, PatrolDetailActivity.class);
        waitUntil(() -> ((RecyclerView) patrol.shangbaoPager.findViewById(R.id.listview)).getAdapter().getItemCount() == 1);
        assertEquals(second, text(row(patrol.shangbaoPager.findViewById(R.id.listview), 0).findViewById(R.id.content)));
        // The patrol detail's point count must equal the track size counted before stopping.
        assertEquals("巡护点数: " + points + " 个", text(patrol.reportTrajectoryPager.findViewById(R.id.page_report_count)));

        row.findViewById(R.id.track_list_off_update).performClick();
        // Uploading the row empties the queue; the server then has the patrol and, once it
        // arrives, its report.
        waitUntil(() -> MyApplication.get_Offline_Kaiguanlist().isEmpty());
        assertTrue(answer(cb -> HttpUtil.getPatrolRecords(userId(), null, null, 1, cb)).contains(id));
        waitUntil(() -> answer(cb -> HttpUtil.getReportListForPatrolId(userId(), id, cb)).contains(second));
    }

    /** Opened without network: the switch alone keeps a patrol; a closed one waits in the records. */
    private String offlineSwitchWithReport(String text) {
        // The first tap opens a switch with a new id; the second tap below closes it, leaving
        // onOrOff "0".
        main.findViewById(R.id.kaiguan_btn).performClick();
        String id = MyApplication.getkaiguan().getId();
        fix(25.0492, 102.7052, "翠湖社区");
        normalReport(text);
        main.findViewById(R.id.kaiguan_btn).performClick();
        assertEquals("0", MyApplication.getkaiguan().getOnOrOff());
        return id;
    }

    @Test
    public void openedWithoutNetworkTheSwitchKeepsPatrolsThatTheRecordsUploadOrDeleteOneByOne() {
        storeUser("ranger3", "ranger123");
        // The network is down before the screen is built, so it starts in offline mode.
        networkDown();
        mainController = Robolectric.buildActivity(XunhuMainActivity.class).setup();
        main = mainController.get();
        main.findViewById(R.id.yun_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("您处在离线模式，暂不可用", ShadowToast.getTextOfLatestToast());
        fix(25.0490, 102.7050, "翠湖社区");
        // Tapping yichang must make the zhengchang button visible.
        main.findViewById(R.id.yichang).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.zhengchang).getVisibility());
        String dropped = offlineSwitchWithReport("离线开关一" + System.nanoTime());
        String note = "离线开关二" + System.nanoTime();
        String kept = offlineSwitchWithReport(note);
        // Both closed switches are queued, the dropped one first.
        assertEquals(2, MyApplication.get_Offline_Kaiguanlist().size());

        networkUp();
        button(AlertDialog.BUTTON_NEGATIVE);
        XunchaListActivity records = records();
        RecyclerView rows = offlineRows(records);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Deleting row 0 removes the first queued patrol, leaving the kept one at index 0.
        row(rows, 0).findViewById(R.id.track_list_off_delete).performClick();
        assertEquals(kept, MyApplication.get_Offline_Kaiguanlist().get(0).getId());
        // The patrol goes up but its report does not get through: the report stays kept, and so
        // does the patrol's row, the way back to it, until an upload gets the report through.
        reportsFail();
        row(rows, 0).findViewById(R.id.track_list_off_update).performClick();
        // The patrol goes up, but its report fails with the "异常上报出错" toast.
        waitUntil(() -> "异常上报出错".equals(ShadowToast.getTextOfLatestToast()));
        answered();
        assertEquals(note, kept(kept).getJSONObject(0).getString("content"));
        String patrols = answer(cb -> HttpUtil.getPatrolRecords(userId(), null, null, 1, cb));
        // The server has the kept patrol but not the deleted one, which was never uploaded.
        assertTrue(patrols.contains(kept) && !patrols.contains(dropped));
        assertEquals(kept, MyApplication.get_Offline_Kaiguanlist().get(0).getId());
        transport(true);
        row(rows, 0).findViewById(R.id.track_list_off_update).performClick();
        // The same upload after transport(true) gets the report through, emptying both the queue
        // and the list.
        waitUntil(() -> MyApplication.get_Offline_Kaiguanlist().isEmpty() && rows.getAdapter().getItemCount() == 0);
        assertTrue(answer(cb -> HttpUtil.getReportListForPatrolId(userId(), kept, cb)).contains(note));
    }

    /** Reports get no answer; everything else gets through. */
    private void reportsFail() {
        // newBuilder keeps the existing client's settings and adds one interceptor. The
        // replacement stays installed until the client is set again.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // Only requests whose path ends in "/patrolReport" fail, with an IOException in place
            // of an answer; all others proceed.
            if (chain.request().url().encodedPath().endsWith("/patrolReport")) {
                throw new IOException("无网络");
            }
            return chain.proceed(chain.request());
        }).build());
    }

    @Test
    public void aPatrolWhoseReportDoesNotGetThroughWaitsWithTheOfflinePatrolsUntilItDoes() throws Exception {
        String id = patrolWithAPoint();
        networkDown();
        String note = "未送达" + System.nanoTime();
        normalReport(note);
        networkUp();
        reportsFail();
        // The network is up but reports fail, so stopping the patrol queues it instead of
        // discarding it.
        main.findViewById(R.id.stopPatrol).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        answered();
        assertNull(MyApplication.getkaiguan());
        assertEquals(id, MyApplication.get_Offline_Kaiguanlist().get(0).getId());

        // The queue's upload keeps it while the report still fails, and lets it go once it is in.
        network(false);
        // Going down and up again brings back the upload prompt; accepting it still leaves the
        // patrol queued with its report.
        network(true);
        button(AlertDialog.BUTTON_POSITIVE);
        answered();
        assertEquals(id, MyApplication.get_Offline_Kaiguanlist().get(0).getId());
        assertEquals(note, kept(id).getJSONObject(0).getString("content"));
        networkDown();
        networkUp();
        // After this down and up cycle, accepting the prompt uploads the report and empties the
        // queue.
        button(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> MyApplication.get_Offline_Kaiguanlist().isEmpty());
        assertTrue(answer(cb -> HttpUtil.getReportListForPatrolId(userId(), id, cb)).contains(note));
    }

    @Test
    public void theOfflineReportFormKeepsItsDraftForTheNextOpening() throws Exception {
        storeUser("ranger3", "ranger123");
        // The user's token and name are saved for the HTTP layer before the form is built without
        // any login screen.
        HttpUtil.saveID(MyApplication.getLoginUser().getToken(), "ranger3");
        // The controller is kept so the test can send the form a new intent and then destroy it.
        ActivityController<LXZhengchangSBActivity> c = Robolectric.buildActivity(LXZhengchangSBActivity.class).setup();
        LXZhengchangSBActivity form = c.get();
        String note = "草稿" + System.nanoTime();
        ((EditText) form.findViewById(R.id.miaoshu_et)).setText(note);
        row(form.findViewById(R.id.img_list), 0).findViewById(R.id.iv).performClick();
        // Item 0 of the tile's dialog leads to the capture intent read next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        try (FileOutputStream o = new FileOutputStream(photo)) {
            // The photo file's bytes are the note's text, so the content is unique to this run.
            o.write(note.getBytes("UTF-8"));
        }
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitUntil(() -> form.data.size() == 2);
        String video = new File(app.getFilesDir(), "draft.mp4").getAbsolutePath();
        // The video arrives through a new intent under "video_uri".
        c.newIntent(new Intent().putExtra("video_uri", video));
        form.findViewById(R.id.confirm).performClick();
        // The form is fully destroyed before a second one is built, so the draft can only come
        // back from what the form saved.
        c.pause().stop().destroy();

        LXZhengchangSBActivity again = Robolectric.buildActivity(LXZhengchangSBActivity.class).setup().get();
        assertEquals(note, ((EditText) again.findViewById(R.id.miaoshu_et)).getText().toString());
        // The reopened form must restore the text, the same image list and the visible video
        // attachment, whose player receives the same path.
        assertEquals(form.data, again.data);
        assertEquals(View.VISIBLE, again.findViewById(R.id.shipinfujian).getVisibility());
        again.findViewById(R.id.shipinfujian).performClick();
        assertEquals(video, next(again, VideoPlayerActivity.class).getIntent().getStringExtra("path"));
    }
}
