/*
 * Checks what CIMPushManagerReceiver does with pushes the backend sends for actions taken through
 * HttpUtil and ScreenSteps helpers. A notice, an SOS and a task each post a notification whose
 * content intent opens its screen with the backend message id. A patrol report posts none. Every
 * one of them must leave status "0" on the backend. A login of the same account on another device,
 * and the unbinding of this one, each show a dialog whose confirmation clears the stored user and
 * opens LoginActivity. notified and received wait for the device side and the backend side of each
 * push.
 */
package com.renrirex.cxpatrol.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.cxpatrol.activity.LoginActivity;
import com.renrirex.cxpatrol.activity.MainActivity;
import com.renrirex.cxpatrol.activity.MessageActivity;
import com.renrirex.cxpatrol.activity.QiujiuMapActivity;
import com.renrirex.cxpatrol.activity.RenwuDetailActvity;
import com.renrirex.cxpatrol.activity.ScreenSteps;
import com.renrirex.cxpatrol.activity.XunhuMainActivity;
import com.renrirex.cxpatrol.bean.MessageBean;
import com.renrirex.cxpatrol.bean.MissionBean;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DateFormatUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** CIMPushManagerReceiver: every push acknowledged, notices, SOS and tasks posted, 888 and 999. */
public class PushNotificationTest extends ScreenSteps {


    /** The notification whose text is this, once posted. */
    private static Intent notified(String text) {
        // Scans every posted notification for exactly this content text, keeping the last match,
        // and returns the intent its PendingIntent saved; String.valueOf copes with a null content
        // text.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        waitUntil(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        return shadowOf(found[0].contentIntent).getSavedIntent();
    }

    private static MessageBean received(String phone, String action, String containing) {
        MessageBean[] m = new MessageBean[1];
        // The assignment inside the condition keeps the bean found on the last check, which is
        // returned once its status has left "0".
        waitUntil(() -> (m[0] = lastMessage(phone, action, containing)) != null && !"0".equals(m[0].getStatus()));
        return m[0];
    }

    @Test
    public void noticeSosAndTaskOpenTheirScreensAndEveryPushIsAcknowledged() {
        login("admin", "admin123", MainActivity.class);
        // The count before lets the final check cover only the notifications this test caused.
        int before = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size();

        // The nanoTime suffix makes each text unique, so neither the notification nor the backend
        // message can match one left by an earlier run.
        String notice = "通知" + System.nanoTime();
        noticeTo(notice, ADMIN);
        // The notice is posted with "请各位注意：" before its text.
        Intent messages = notified("请各位注意：" + notice);
        MessageBean n = received(ADMIN, "notice", notice);
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(n.getId(), messages.getLongExtra("msg_id", 0));
        // Opening MessageActivity with the notification's intent moves the notice's status to "2".
        Robolectric.buildActivity(MessageActivity.class, messages).setup();
        waitUntil(() -> "2".equals(lastMessage(ADMIN, "notice", notice).getStatus()));

        String matter = "迷路" + System.nanoTime();
        // The SOS is raised as RANGER2, "赵护林", at LAT and LON; the admin's notification must carry
        // those coordinates and cate "sos".
        answer(cb -> HttpUtil.fabu_qiujiu(5, "沙朗村", 1900, "530102010002", 0, 1, matter,
                DateFormatUtil.getCurTimeString(System.currentTimeMillis()), "", "", LAT, "", 1, LON,
                RANGER2, "80", "赵护林", "4", cb));
        Intent sos = notified("赵护林发起一条求救信息");
        MessageBean s = received(ADMIN, "sos", matter);
        assertEquals(QiujiuMapActivity.class.getName(), sos.getComponent().getClassName());
        assertEquals("sos", sos.getStringExtra("cate"));
        assertEquals(LAT, sos.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(LON, sos.getDoubleExtra("lon", 0), 1e-9);
        assertEquals(s.getId(), sos.getLongExtra("msg_id", 0));

        String title = "管理员任务" + System.nanoTime();
        JSONArray me = new JSONArray();
        me.add(new JSONObject().fluentPut("phone", ADMIN));
        // The task runs today, from 08:00 to 17:00, and is assigned only to ADMIN through the JSON
        // array of phones.
        String today = DateFormatUtil.long2Str(System.currentTimeMillis(), false);
        answer(cb -> HttpUtil.fabu_mission("530102", title, "2", "2", "周巡", today, today, today, "08:00", "17:00",
                me.toJSONString(), LAT + "," + LON, "300", ADMIN, new ArrayList<>(), cb));
        Intent task = notified(title);
        assertEquals(RenwuDetailActvity.class.getName(), task.getComponent().getClassName());
        // The task screen gets type 1 and the mission as JSON under "bean".
        assertEquals(1, task.getIntExtra("type", 0));
        assertEquals(title, JSON.parseObject(task.getStringExtra("bean"), MissionBean.class).getTitle());
        assertEquals(received(ADMIN, "task", title).getId(), task.getLongExtra("msg_id", 0));

        // A push the receiver has no screen for (a report) is acknowledged and posts nothing.
        String remark = "未知" + System.nanoTime();
        rangerReports("正常上报", remark);
        received(ADMIN, "patrol", remark);
        // Three more notifications: the notice, the SOS and the task, none for the report.
        assertEquals(before + 3, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** Logs in on this device, whose id the login sends. */
    private static void onDevice(String deviceId) {
        // The permission lets the app read the device id, and the telephony shadow hands it the
        // one given.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /**
     * Waits for an alert dialog with exactly this message, confirms it, then expects LoginActivity
     * to be the next started screen with the stored user cleared.
     */
    private static Intent afterDialog(String text) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        confirm();
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(MyApplication.getLoginUser());
        return login;
    }

    @Test
    public void loggedInElsewhereClearsTheUserBehindTheDialog() {
        onDevice("device-A");
        login("ranger2", "ranger123", XunhuMainActivity.class);
        // Logging ranger2 in from device-B is what reaches ranger2 on this device, device-A, as
        // the push tested here.
        answer(cb -> HttpUtil.login("ranger2", "ranger123", "device-B", cb));
        Intent login = afterDialog("您的账号在其他地方登陆，请重新登录");
        // After a login elsewhere, the login screen gets an empty phone and index 1.
        assertEquals("", login.getStringExtra("phone"));
        assertEquals(1, login.getIntExtra("index", 0));
        // The device is unbound again, so later logins of ranger2 start clean.
        answer(cb -> HttpUtil.jiebang("4", cb));
    }

    @Test
    public void unbindingThisDeviceClearsTheUserBehindTheDialog() {
        onDevice("device-C");
        login("ranger3", "ranger123", XunhuMainActivity.class);
        // The test expects unbinding with "5" to reach ranger3 on this device.
        answer(cb -> HttpUtil.jiebang("5", cb));
        Intent login = afterDialog("您的账号已被解绑，请重新登录");
        // After an unbinding, the login screen keeps ranger3's number and a non-zero index.
        assertEquals(RANGER3, login.getStringExtra("phone"));
        assertNotEquals(0, login.getIntExtra("index", 0));
    }
}
