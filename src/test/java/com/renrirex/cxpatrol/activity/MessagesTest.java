/*
 * Covers the message centres: paging notices from page 1, reading one, deleting one, deleting all,
 * and a notice whose attachment the server has lost. Messages are made on the backend first. The
 * test then waits on rows in the screen's list and checks the server's copy by message id through
 * byId. The manager test runs as one sequence, and each step expects the list as the previous step
 * left it.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.MessageBean;
import com.renrirex.cxpatrol.dialog.MDProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import backend.Backend;

/** The message centres: paging from page 1, reading, a notice's attachment, deleting one, deleting all. */
public class MessagesTest extends ScreenSteps {

    /** Drags the list up past its end, as a finger asking for more. */
    private static void pullUp(View refresh) {
        // The gesture goes from y 1500 to 500 at x 300, an upward drag of 1000 px, with every
        // event sharing one down time.
        long t = SystemClock.uptimeMillis();
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 1500}, {MotionEvent.ACTION_MOVE, 1400},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 500}}) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], 300, step[1], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets the load that the gesture triggers get posted before the caller waits for it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the id of the newest notice with this title as a string, or null if there is none.
     */
    private static String id(String phone, String title) {
        MessageBean m = lastMessage(phone, "notice", title);
        return m == null ? null : "" + m.getId();
    }

    /**
     * Ids are compared as strings, matching what id returns. Null means the server no longer has
     * the message.
     */
    private static MessageBean byId(String phone, String id) {
        for (MessageBean m : messages(phone)) {
            if (id.equals("" + m.getId())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void managerPagesReadsAndDeletesHisMessages() {
        String run = "消息" + System.nanoTime() + "-";
        String first = run + "1号", newest = run + "21号", next = run + "20号";
        // 21 notices are sent, one more than the first page shows: "21号" is the newest and "1号"
        // the oldest.
        for (int i = 1; i <= 21; i++) {
            noticeTo(run + i + "号", ADMIN);
        }
        String newestId = id(ADMIN, newest), nextId = id(ADMIN, next);
        MainActivity main = login("admin", "admin123", MainActivity.class);
        click(main, R.id.xiaoxi);
        MessageActivity m = next(main, MessageActivity.class);
        RecyclerView list = m.tongzhipager.findViewById(R.id.listview);
        waitUntil(() -> row(list, newest) != null);
        // The first page holds 20 rows, so the oldest notice is not loaded yet.
        assertEquals(20, list.getAdapter().getItemCount());
        assertNull(row(list, first));

        pullUp(m.tongzhipager.findViewById(R.id.shuaxin_layout));
        // The pull must load a later page that brings in "1号" and keeps the rows already shown.
        waitUntil(() -> row(list, first) != null && list.getAdapter().getItemCount() > 20);
        assertNotNull(row(list, newest));

        row(list, newest).performClick();
        ShadowLooper.idleMainLooper();
        confirm();
        // Opening and confirming the newest notice must set its server status to "2".
        waitUntil(() -> "2".equals(byId(ADMIN, newestId).getStatus()));

        // The count is taken before the long-click delete, so exactly one row must go.
        int shown = list.getAdapter().getItemCount();
        row(list, next).performLongClick();
        ShadowLooper.idleMainLooper();
        confirm();
        waitUntil(() -> row(list, next) == null);
        assertEquals(shown - 1, list.getAdapter().getItemCount());
        assertNotNull(row(list, newest));
        // Only the deleted message is gone on the server; the read one remains.
        assertNull(byId(ADMIN, nextId));
        assertNotNull(byId(ADMIN, newestId));

        m.tongzhipager.findViewById(R.id.remove_all).performClick();
        ShadowLooper.idleMainLooper();
        confirm();
        // After deleting all, the empty view shows, the adapter holds nothing and the server has
        // no messages left.
        waitUntil(() -> m.tongzhipager.findViewById(R.id.none_view).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(messages(ADMIN).isEmpty());
    }

    @Test
    public void rangerSeesHisMessagesFromTheFirstPage() {
        XunhuMainActivity main = login("ranger1", "ranger123", XunhuMainActivity.class);
        String title = "护林员通知" + System.nanoTime();
        noticeTo(title, RANGER1);
        click(main, R.id.menu_iv);
        XunhuMessageActivity m = next(main, XunhuMessageActivity.class);
        RecyclerView list = m.messagePager.findViewById(R.id.listview);
        waitUntil(() -> row(list, title) != null);
        // A fresh notice must sit at position 0, showing the list starts from the first page with
        // the newest on top.
        assertEquals(0, list.getChildAdapterPosition(row(list, title)));
    }

    @Test
    public void anAttachmentTheServerLostEndsItsLoading() throws Exception {
        XunhuMainActivity main = login("ranger1", "ranger123", XunhuMainActivity.class);
        String title = "附件通知" + System.nanoTime();
        noticeTo(title, Collections.singletonList(newFile("plan-" + title.hashCode() + ".pdf", "%PDF-1.4 巡护")), RANGER1);
        // The attachment's file path is read from the message's extra JSON, and the file is
        // removed from the backend before the notice is opened.
        Backend.start().removeFile(JSON.parseObject(lastMessage(RANGER1, "notice", title).getExtra())
                .getJSONArray("files").getJSONObject(0).getString("filePath"));
        click(main, R.id.menu_iv);
        XunhuMessageActivity m = next(main, XunhuMessageActivity.class);
        RecyclerView list = m.messagePager.findViewById(R.id.listview);
        waitUntil(() -> row(list, title) != null);
        row(list, title).performClick();
        ShadowLooper.idleMainLooper();
        ScrollView notice = find(ShadowDialog.getLatestDialog().findViewById(android.R.id.custom), ScrollView.class);
        ((ViewGroup) notice.getChildAt(0)).getChildAt(1).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MDProgressDialog);
        // The progress dialog must show and then close, so a lost file still ends its loading.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
