/*
 * Drives the admin's task centre against the server. Tasks are made directly through newTask or
 * fabu_mission. Each is then found in the temporary tab's list, filtered by status and opened in
 * its detail screen. Results of screen actions are checked on two sides: the row's status text,
 * and task and lastMessage reading the server. missions logs in once per test through the
 * MainActivity kept in main and opens a fresh MissionActivity on each call. Titles carry
 * System.nanoTime, so rows left by earlier runs do not match.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The task centre: its tabs and status filter, its rows' actions, and the task detail. */
public class TaskListTest extends ScreenSteps {

    /**
     * JUnit builds a new instance for each test, so this starts null and each test logs in once.
     */
    private MainActivity main;

    private MissionActivity missions() {
        if (main == null) {
            main = login("admin", "admin123", MainActivity.class);
        }
        click(main, R.id.mission);
        return next(main, MissionActivity.class);
    }

    /** The temporary tab's row of this task, once loaded. */
    private static View row(MissionActivity m, String title) {
        // The list inside the page held in weiwancheng (tab 1, 临时任务) is searched through
        // ScreenSteps.row, which lays it out 20000 px tall so that loaded rows get bound.
        RecyclerView list = m.weiwancheng.findViewById(R.id.listview);
        waitUntil(() -> row(list, title) != null);
        // The row is looked up again after the wait rather than kept from the condition, so the
        // returned view is the one bound now.
        return row(list, title);
    }

    private static String status(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.zhuangtai)).getText().toString();
    }

    private static void filter(MissionActivity m, String label) {
        // indexOf gives the label's position in status_list, so labels passed in must match its
        // entries exactly.
        m.select.setSelectedIndex(m.status_list.indexOf(label));
        // 100 ms of looper time lets the reload that the new selection starts get under way;
        // callers still wait for the rows they need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RenwuDetailActvity detail(MissionActivity m, String title) {
        row(m, title).performClick();
        return next(m, RenwuDetailActvity.class);
    }

    @Test
    public void savedTaskIsPublishedAndTerminatedFromItsDetail() {
        String title = "列表任务" + System.nanoTime();
        // Saved, not published, so the row offers 发布 and the detail shows 未接收.
        newTask(title, false);
        MissionActivity m = missions();
        assertEquals("临时任务", m.tab.getTabAt(1).getText().toString());
        assertEquals("发布", status(row(m, title)));

        RenwuDetailActvity d = detail(m, title);
        assertEquals("未接收", text(d, R.id.zhuangtai));
        assertEquals("临时任务", text(d, R.id.type));
        assertEquals("发布任务", text(d, R.id.confirm));
        click(d, R.id.confirm);
        waitUntil(d::isFinishing);
        // task reads the status from the server's lists: 1 after publishing here, 3 after
        // terminating below.
        assertEquals(1, task(title).getIntValue("status"));
        // Publishing pushes a task message to ranger1, the only assignee newTask sets.
        assertNotNull(lastMessage(RANGER1, "task", title));

        filter(m, "进行中");
        waitUntil(() -> "终止任务".equals(status(row(m, title))));
        RenwuDetailActvity running = detail(m, title);
        assertEquals("终止任务", text(running, R.id.confirm));
        click(running, R.id.confirm);
        waitUntil(running::isFinishing);
        assertEquals(3, task(title).getIntValue("status"));

        filter(m, "终止");
        waitUntil(() -> "已终止".equals(status(row(m, title))));
        filter(m, "进行中");
        RecyclerView list = m.weiwancheng.findViewById(R.id.listview);
        // Once terminated, the task drops out of the 进行中 filter, so the wait ends when its row is
        // gone.
        waitUntil(() -> row(list, title) == null);
    }

    @Test
    public void eachRowActsOnItsOwnTask() {
        String waiting = "待发布" + System.nanoTime();
        newTask(waiting, false);
        MissionActivity m = missions();
        assertEquals("发布", status(row(m, waiting)));

        // A newer task, ended, takes the top row's place under the 终止 filter.
        String ended = "已终止" + System.nanoTime();
        // newTask returns the server's answer, used here as the new task's id for zhongzhi_renwu.
        String id = newTask(ended, false);
        answer(cb -> HttpUtil.zhongzhi_renwu(id, cb));
        filter(m, "终止");
        View top = row(m, ended);
        assertEquals("已终止", status(top));
        // Reset so the null check below sees only toasts from this click.
        ShadowToast.reset();
        top.findViewById(R.id.zhuangtai).performClick();
        ShadowLooper.idleMainLooper();
        // The click on the ended task's row must leave the saved task unpublished, with
        // issueStatus still 0. The ended task must stay at status 3, and no toast may be shown.
        assertEquals(0, task(waiting).getIntValue("issueStatus"));
        assertEquals(3, task(ended).getIntValue("status"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attachmentsDownloadAndOpenThroughTheFileProvider() throws Exception {
        // Made in external storage, where the upload reads it; its text is a marker read back
        // after the download.
        File plan = newFile("route-" + System.nanoTime() + ".pdf", "%PDF-1.4 路线");
        String title = "附件任务" + System.nanoTime();
        JSONArray people = new JSONArray();
        people.add(new JSONObject().fluentPut("phone", RANGER1));
        String today = DateFormatUtil.long2Str(System.currentTimeMillis(), false);
        MissionActivity m = missions();
        answer(cb -> HttpUtil.fabu_mission("530102", title, "1", "1", "带附件", today, "", "", "08:00", "18:00",
                people.toJSONString(), LAT + "," + LON, "100", ADMIN, List.of(plan), cb));
        // Deleting the local copy means the bytes checked below can only come from the download.
        plan.delete();
        filter(m, "进行中");

        RenwuDetailActvity d = detail(m, title);
        ViewGroup files = d.findViewById(R.id.file_list);
        // One child per attachment appears once the detail has loaded the task.
        waitUntil(() -> files.getChildCount() == 1);
        files.getChildAt(0).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The content URI carries the FileProvider's authority, and the read grant checked last
        // lets the viewer open it.
        assertEquals("androidx.multidex.fileprovider", open.getData().getAuthority());
        assertEquals("application/pdf", open.getType());
        // d.files holds the downloaded copy; its text must equal what was uploaded.
        assertEquals("%PDF-1.4 路线", new String(Files.readAllBytes(d.files.get(0).toPath()), "UTF-8"));
        assertNotEquals(0, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
