/*
 * Drives calls and meetings from both ends. login enters credentials in LoginActivity and waits
 * until the backend reports the phone's status as 1. started and screen claim the app's next
 * started screen of a class by draining the application's queue of started intents. The remote
 * party is played by a Phone, a streaming push connection that queues "message" frames, and an
 * Engine, an RTC engine in the same channel that tracks remote uids. status and callState read
 * server state through HttpUtil: status 1 means free and 0 busy, while a message's callState is
 * "3" while ringing and "4" once ended. as sends a request under another stored user.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.Marker;
import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.model.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import backend.Backend;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * Video calls and meetings between two accounts: the app holds one, the other is played through
 * the backend (a push session of its own, HttpUtil calls as that user) and an engine of its own.
 */
public class VideoCallTest extends AppTest {

    /**
     * Account numbers as the backend knows them; each login in these tests is paired with its
     * number (admin with ADMIN, ranger1 with RANGER1, leader with LEADER).
     */
    static final String ADMIN = "13800000001", LEADER = "13800000002", RANGER1 = "13800000003",
            RANGER2 = "13800000004", DEPUTY = "13800000006";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The other party's phone: a push session of its own, bound to its account. */
    static final class Phone implements Closeable {
        /**
         * Filled by the reader thread and taken by next; the blocking queue lets the test thread
         * wait on it with a timeout.
         */
        final BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
        final Response stream;
        final String session;

        Phone(String account) throws IOException {
            // A read timeout of 0 disables it in OkHttp, so the long-lived push stream is not cut
            // while no message arrives.
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).build();
            stream = client.newCall(new Request.Builder().url(Backend.start().url() + "/cim/connect").build()).execute();
            BufferedSource in = stream.body().source();
            // The first line of the stream is a JSON object with the session id, which every later
            // send must quote; readUtf8LineStrict throws if the stream ends before a full line.
            session = JSON.parseObject(in.readUtf8LineStrict()).getString("session");
            Thread reader = new Thread(() -> {
                try {
                    // readUtf8Line returns null at end of stream, ending the loop; the finally
                    // then closes the response. Frames other than type "message" are dropped.
                    for (String line; (line = in.readUtf8Line()) != null; ) {
                        JSONObject m = JSON.parseObject(line);
                        if ("message".equals(m.getString("type"))) {
                            messages.add(m);
                        }
                    }
                } catch (IOException e) {
                    // closed
                } finally {
                    stream.close();
                }
            });
            // As a daemon, a reader still blocked on the stream does not keep the JVM running
            // after the tests.
            reader.setDaemon(true);
            reader.start();
            // The bind is sent last, once the session is known and the reader is already consuming
            // the stream.
            send("client_bind", account);
        }

        /**
         * Posts {session, key, data: {account}} to /cim/send and closes the response unread;
         * singletonMap accepts the null account that close passes.
         */
        private void send(String key, String account) throws IOException {
            JSONObject body = new JSONObject();
            body.put("session", session);
            body.put("key", key);
            body.put("data", Collections.singletonMap("account", account));
            new OkHttpClient().newCall(new Request.Builder().url(Backend.start().url() + "/cim/send")
                    .post(RequestBody.create(MediaType.get("application/json"), body.toJSONString())).build())
                    .execute().close();
        }

        /**
         * Waits up to 10 seconds for the next queued push, failing with "no push" if none comes,
         * then checks its action; messages come out in arrival order, so tests must expect them in
         * the order they were pushed.
         */
        JSONObject next(String action) throws InterruptedException {
            JSONObject m = messages.poll(10, TimeUnit.SECONDS);
            assertNotNull("no push", m);
            assertEquals(action, m.getString("action"));
            return m;
        }

        /** Unbinds; the backend then ends the stream, which the reader closes. */
        @Override
        public void close() throws IOException {
            send("client_closed", null);
        }
    }

    /** The other party's call screen: an engine of its own in the channel. */
    static final class Engine extends IRtcEngineEventHandler {
        /**
         * Uids of remote users now in the channel, added on join and removed on going offline; its
         * size tells whether the app's side is present.
         */
        final Set<Integer> others = new HashSet<>();
        final RtcEngine engine = RtcEngine.create(app(), "", this);

        Engine(String channel) {
            engine.enableVideo();
            // Joins with no token and uid 0, which lets the RTC engine assign a uid itself.
            engine.joinChannel(null, channel, null, 0);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            others.add(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            others.remove(uid);
        }
    }

    /**
     * The phone must be the number of the account logged in; the wait for status 1 ends only once
     * the backend sees that account as reachable.
     */
    static <T extends Activity> T login(String username, String password, Class<T> main, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        T screen = started(main);
        waitUntil(() -> status(phone) == 1);
        return screen;
    }

    /** The screen of that class the app started (from any screen or its push receiver). */
    static <T extends Activity> T started(Class<T> type) {
        return screen(type).get();
    }

    /** The same, with the controller that takes it through pause, stop and destroy. */
    static <T extends Activity> ActivityController<T> screen(Class<T> type) {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each pass drains started intents until one of the requested class appears. Intents
            // of other classes are consumed and dropped, so a screen not claimed in time is gone
            // for later calls. Once found[0] is set, the loop stops and later intents stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        // The activity is built from the app's own intent, so extras such as "pindao" and "msgid"
        // are what the app sent.
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** What the caller's check (selectCimsessionIsCall) says: 1 can take a call. */
    static int status(String phone) {
        // getIntValue yields 0 when "status" is absent, which the tests read the same as busy.
        return JSON.parseObject(answer(cb -> HttpUtil.get_zaixian_status(phone, cb))).getIntValue("status");
    }

    /**
     * Only the first page ("1") of the account's message list is searched; null means the id is
     * not on it.
     */
    static String callState(String account, long id) {
        for (Object o : JSON.parseArray(answer(cb -> HttpUtil.get_messagelist(account, "1", cb)))) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return ((JSONObject) o).getString("callState");
            }
        }
        return null;
    }

    /** Runs a request as the other party: its user stored for the time of the call. */
    static void as(LoginModel other, Consumer<JsonCallback> request) {
        LoginModel me = MyApplication.getLoginUser();
        // The other party is stored only until request.accept returns inside the lambda passed to
        // answer, so just the building of the request sees it; the test's own user comes back
        // right after.
        MyApplication.saveUser(other);
        answer(cb -> {
            request.accept(cb);
            MyApplication.saveUser(me);
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Marker marker(ZaixianActivity map, String phone) {
        // The colons require the number to be a whole field of the title. The method returns null
        // until the marker is drawn, which the tests wait on.
        for (Marker m : map.aMap.getMapScreenMarkers()) {
            if (m.getTitle() != null && m.getTitle().contains(":" + phone + ":")) {
                return m;
            }
        }
        return null;
    }

    static void tapCall(ZaixianActivity map, String phone) {
        // The marker is clicked first so that the dianhua_iv button, looked up in mapView, acts on
        // this person.
        map.aMap.clickMarker(marker(map, phone));
        map.mapView.findViewById(R.id.dianhua_iv).performClick();
    }

    @Test
    public void managerCallsThePersonOfTheTappedRowAndHangsUp() throws Exception {
        // Both rangers are bound before the manager logs in, so both are online on the map;
        // ranger2 is there to prove only the tapped person is invited.
        try (Phone ranger1 = new Phone(RANGER1); Phone ranger2 = new Phone(RANGER2)) {
            MainActivity main = login("admin", "admin123", MainActivity.class, ADMIN);
            main.findViewById(R.id.root).performClick();
            ZaixianActivity map = started(ZaixianActivity.class);
            waitUntil(() -> marker(map, RANGER1) != null && marker(map, RANGER2) != null);

            tapCall(map, RANGER1);
            VideoChatViewtoActivity chat = started(VideoChatViewtoActivity.class);
            // The invitation pushed to ranger1 carries the channel in "extra", the caller in
            // "sender", and the same id the chat screen got as "msgid".
            JSONObject call = ranger1.next("call");
            String channel = chat.getIntent().getStringExtra("pindao");
            assertEquals(channel, call.getString("extra"));
            assertEquals(ADMIN, call.getString("sender"));
            assertEquals(call.getLongValue("id"), chat.getIntent().getLongExtra("msgid", 0));

            // Joining the chat's channel plays the answering ranger; the screen shows "通话中" and
            // the engine sees one other user.
            Engine answered = new Engine(channel);
            waitUntil(() -> "通话中".equals(text(chat, R.id.call_state)) && answered.others.size() == 1);
            chat.findViewById(R.id.hangup).performClick();
            assertTrue(chat.isFinishing());
            // Hanging up pushes "phoneclose" from ADMIN to ranger1 and marks the message "4".
            assertEquals(ADMIN, ranger1.next("phoneclose").getString("sender"));
            waitUntil(() -> "4".equals(callState(RANGER1, call.getLongValue("id"))));
            answered.engine.leaveChannel();
            assertTrue(ranger2.messages.isEmpty());

            // the other one went off line since the map was drawn: no invitation
            ranger2.close();
            assertEquals(0, status(RANGER2));
            tapCall(map, RANGER2);
            waitUntil(() -> ShadowToast.showedToast("对方已离线，请刷新数据"));
            // Instead of the chat screen, the map shows a toast and starts nothing.
            assertNull(shadowOf(map).getNextStartedActivity());
            assertTrue(ranger2.messages.isEmpty());
        }
    }

    @Test
    public void rangerRingsAnswersOnTheNamedChannelAndTheCallersHangUpEndsIt() {
        // storeUser gives the manager's LoginModel, which as uses to send the invitation and the
        // hang-up as that manager.
        LoginModel manager = storeUser("admin", "admin123");
        login("ranger1", "ranger123", XunhuMainActivity.class, RANGER1);
        String channel = UUID.randomUUID().toString();
        // The text, the callee and the channel go out under the manager's user; the ring screen
        // shows the text as the caller's name.
        as(manager, cb -> HttpUtil.send("邀请人：王管理", RANGER1, channel, cb));

        PhoneActivity ring = started(PhoneActivity.class);
        assertEquals("邀请人：王管理", text(ring, R.id.name));
        assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        long id = ring.getIntent().getLongExtra("msgid", 0);
        // While ringing, ranger1 is busy (status 0) and the call message is in state "3".
        waitUntil(() -> status(RANGER1) == 0 && "3".equals(callState(RANGER1, id)));

        // The caller joins the named channel before the answer, so the chat screen finds it there.
        Engine caller = new Engine(channel);
        ring.findViewById(R.id.call).performClick();
        VideoChatViewtoActivity chat = started(VideoChatViewtoActivity.class);
        assertEquals(channel, chat.getIntent().getStringExtra("pindao"));
        // Answering stops the vibration that started with the ring.
        assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        waitUntil(() -> "通话中".equals(text(chat, R.id.call_state)) && caller.others.size() == 1);

        // The manager's hang-up alone closes the chat; ranger1 is then free again and the message
        // is "4".
        as(manager, cb -> HttpUtil.sendphoneclose(RANGER1, cb));
        caller.engine.leaveChannel();
        waitUntil(chat::isFinishing);
        waitUntil(() -> status(RANGER1) == 1 && "4".equals(callState(RANGER1, id)));
    }

    @Test
    public void callRefusedOrCancelledWhileRingingClosesTheOtherSide() throws Exception {
        LoginModel manager = storeUser("admin", "admin123");
        login("ranger1", "ranger123", XunhuMainActivity.class, RANGER1);
        // the ring is silent: its player is never prepared, and refuses what a player refuses then
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        // The listener applies to every MediaPlayer created from here on, PhoneActivity's
        // included, so any call an unprepared player refuses fails the test instead of being
        // ignored.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // The manager's phone collects the "phoneclose" that ranger1's refusal pushes back.
        try (Phone managerPhone = new Phone(ADMIN)) {
            as(manager, cb -> HttpUtil.send("邀请人：王管理", RANGER1, UUID.randomUUID().toString(), cb));
            PhoneActivity refused = started(PhoneActivity.class);
            long id = refused.getIntent().getLongExtra("msgid", 0);
            waitUntil(() -> status(RANGER1) == 0);
            refused.findViewById(R.id.endcall).performClick();
            waitUntil(refused::isFinishing);
            assertEquals(RANGER1, managerPhone.next("phoneclose").getString("sender"));
            waitUntil(() -> status(RANGER1) == 1 && "4".equals(callState(RANGER1, id)));

            // A second ring, this time cancelled by the manager, on a fresh channel.
            as(manager, cb -> HttpUtil.send("邀请人：王管理", RANGER1, UUID.randomUUID().toString(), cb));
            PhoneActivity cancelled = started(PhoneActivity.class);
            waitUntil(() -> status(RANGER1) == 0);
            as(manager, cb -> HttpUtil.sendphoneclose(RANGER1, cb));
            waitUntil(cancelled::isFinishing);
            waitUntil(() -> status(RANGER1) == 1);
            // Across the refused and the cancelled ring, exactly one local "phoneclose" broadcast
            // has been sent.
            assertEquals(1, shadowOf(app()).getBroadcastIntents().stream()
                    .filter(i -> "phoneclose".equals(i.getAction())).count());

            // the system closes a ringing screen: the ring and the vibration stop with it
            as(manager, cb -> HttpUtil.send("邀请人：王管理", RANGER1, UUID.randomUUID().toString(), cb));
            // screen rather than started, so the controller can take this ring through its
            // lifecycle.
            ActivityController<PhoneActivity> closed = screen(PhoneActivity.class);
            waitUntil(() -> status(RANGER1) == 0);
            closed.pause().stop().destroy();
            assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
            // The ring's player ends in state END once the screen is destroyed.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(closed.get().player).getState());
            // This ring was neither answered, refused nor cancelled, so the test sets RANGER1's
            // call session to "0" itself.
            answer(cb -> HttpUtil.setUserCallSesstion(RANGER1, "0", cb));
        }
    }

    /**
     * Returns the first child whose name view starts with the text, or null; every child must have
     * an R.id.name view, or getText throws.
     */
    static View child(ViewGroup parent, String textStart) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView name = parent.getChildAt(i).findViewById(R.id.name);
            if (name.getText().toString().startsWith(textStart)) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void managerPicksParticipantsAndHoldsTheMeetingInTheRoomTheyAreInvitedTo() throws Exception {
        // The two phones belong to the two people picked below; each must get the meeting push.
        try (Phone invited = new Phone(ADMIN); Phone deputy = new Phone(DEPUTY)) {
            MainActivity main = login("leader", "leader123", MainActivity.class, LEADER);
            main.findViewById(R.id.shipinhuiyi).performClick();
            MeetingActivity meeting = started(MeetingActivity.class);
            meeting.findViewById(R.id.chuangjian).performClick();
            // Creating a meeting with nobody invited only shows this toast.
            waitUntil(() -> ShadowToast.showedToast("请邀请与会人员"));

            meeting.findViewById(R.id.yaoqing).performClick();
            // The request intent is peeked, not taken, so started below still finds the picker and
            // receiveResult can match this request.
            Intent request = shadowOf(meeting).peekNextStartedActivityForResult().intent;
            SelectReanyuanActivity pick = started(SelectReanyuanActivity.class);
            ViewGroup groups = pick.findViewById(R.id.tongxunlu_list);
            waitUntil(() -> child(groups, "五华区林业局") != null);
            View bureau = child(groups, "五华区林业局");
            // Clicking the bureau opens its member list, whose rows are loaded before they can be
            // checked.
            bureau.performClick();
            ViewGroup members = bureau.findViewById(R.id.list);
            waitUntil(() -> child(members, "王管理") != null && child(members, "刘副局长") != null);
            ((CheckBox) child(members, "王管理").findViewById(R.id.check)).setChecked(true);
            ((CheckBox) child(members, "刘副局长").findViewById(R.id.check)).setChecked(true);
            pick.findViewById(R.id.confirm).performClick();
            // The picker's result code and intent are handed to the meeting screen by hand, which
            // then shows one entry per picked person.
            shadowOf(meeting).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
            assertEquals(2, ((ViewGroup) meeting.findViewById(R.id.float_layout)).getChildCount());

            meeting.findViewById(R.id.chuangjian).performClick();
            LiveRoom17Activity room = started(LiveRoom17Activity.class);
            // The room id the screen got under "ecHANEL" must be the one each invitation carries.
            String roomId = room.getIntent().getStringExtra("ecHANEL");
            for (Phone colleague : new Phone[]{invited, deputy}) {
                JSONObject invitation = colleague.next("meeting");
                assertEquals(roomId, invitation.getString("extra"));
                assertEquals(LEADER, invitation.getString("sender"));
            }

            Engine participant = new Engine(roomId), second = new Engine(roomId);
            // "共3人" counts the leader and the two engines; each engine sees two others, the app
            // and the other engine.
            waitUntil(() -> "会议中，共3人".equals(text(room, R.id.call_state)) && participant.others.size() == 2);
            room.findViewById(R.id.hangup).performClick();
            assertTrue(room.isFinishing());
            participant.engine.leaveChannel();
            second.engine.leaveChannel();
        }
    }

    @Test
    public void participantRingsWithTheMeetingAndJoinsItsRoom() {
        login("admin", "admin123", MainActivity.class, ADMIN);
        String roomId = UUID.randomUUID().toString();
        // LEADER invites a list holding ADMIN only to a fresh room.
        answer(cb -> HttpUtil.meeting_request(Collections.singletonList(ADMIN), LEADER, roomId, cb));

        PhoneActivity ring = started(PhoneActivity.class);
        assertEquals("邀请您进行视频会议", text(ring, R.id.type_tv));
        // The ring shows the organiser's name, "李站长", rather than a caller text.
        assertEquals("李站长", text(ring, R.id.name));
        long id = ring.getIntent().getLongExtra("msgid", 0);
        // As with calls, the meeting message is "3" while it rings.
        waitUntil(() -> "3".equals(callState(ADMIN, id)));

        Engine organiser = new Engine(roomId);
        ring.findViewById(R.id.call).performClick();
        LiveRoom17Activity room = started(LiveRoom17Activity.class);
        waitUntil(() -> "会议中，共2人".equals(text(room, R.id.call_state)) && organiser.others.size() == 1);
        room.findViewById(R.id.hangup).performClick();
        assertTrue(room.isFinishing());
        // Leaving the room frees ADMIN (status 1) and marks the meeting message "4".
        waitUntil(() -> status(ADMIN) == 1 && "4".equals(callState(ADMIN, id)));
        organiser.engine.leaveChannel();
    }
}
