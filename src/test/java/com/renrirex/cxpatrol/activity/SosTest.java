/*
 * Drives a ranger's SOS button with synthetic touches and checks both ends of the call. A short
 * press only brings a prompt toast once the button's background thread has ended. A second press,
 * held, waits for the success toast. The leader's first message page is then read through
 * HttpUtil, and sos messages carrying this run's unique place are counted. Last, the SOS list is
 * opened to find an entry at the exact coordinates the main screen holds.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.SOSListBean;
import com.renrirex.cxpatrol.http.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** SOS: holding the button 3 s sends the place; the area's managers get it. */
public class SosTest extends RangerTest {

    /**
     * Down time and event time are both the current uptime, so each call is a lone event,
     * dispatched straight to the view.
     */
    private void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void holdingSosThreeSecondsSendsThePlaceToTheAreasManagers() {
        openMain("ranger1");
        // System.nanoTime makes the place unique, so the count below matches only this run's SOS
        // and not calls left by earlier runs.
        String place = "求救地点" + System.nanoTime();
        // The random latitude offset, below 0.01 degrees, keeps this fix apart from earlier ones
        // at the same task point.
        fix(25.2201 + Math.random() / 100, 102.6102, place);
        View sos = main.findViewById(R.id.qiujiu_btn);

        // This tap ends too soon: the prompt toast is read only after main.thread has terminated
        // and the main looper has run what it posted.
        touch(sos, MotionEvent.ACTION_DOWN);
        touch(sos, MotionEvent.ACTION_UP);
        waitUntil(() -> main.thread.getState() == Thread.State.TERMINATED);
        ShadowLooper.idleMainLooper();
        assertEquals("继续长按发送求救信息", ShadowToast.getTextOfLatestToast());
        // This press is held with no release until the success toast appears; the up event only
        // closes the gesture.
        touch(sos, MotionEvent.ACTION_DOWN);
        waitUntil(() -> "求救信息发布成功".equals(ShadowToast.getTextOfLatestToast()));
        touch(sos, MotionEvent.ACTION_UP);

        // storeUser is used here only to learn the leader's phone for the message query.
        String phone = storeUser("leader", "leader123").getUserinfo().getPhone();
        int sent = 0;
        for (Object o : JSON.parseArray(answer(cb -> HttpUtil.get_messagelist(phone, "1", cb)))) {
            JSONObject m = (JSONObject) o;
            if ("sos".equals(m.getString("action")) && m.getString("content").contains(place)) {
                sent++;
            }
        }
        // Exactly one message: a second send of the same SOS would leave two messages with this
        // unique place.
        assertEquals(1, sent);
        SOSListActivity list = Robolectric.buildActivity(SOSListActivity.class).setup().get();
        waitUntil(() -> list.data.size() > 0);
        boolean shown = false;
        for (SOSListBean b : list.data) {
            // The entry must match main.lat and main.lon within 1e-9 degrees, the place the screen
            // itself recorded.
            shown |= Math.abs(b.getLatitude() - main.lat) < 1e-9 && Math.abs(b.getLongitude() - main.lon) < 1e-9;
        }
        assertTrue(shown);
        assertFalse(list.isFinishing());
    }
}
