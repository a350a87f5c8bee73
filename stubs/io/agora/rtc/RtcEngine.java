// Stand-in for the Agora RTC SDK's RtcEngine, a cloud video service. Channels live in this
// process: engines that join the same channel name see each other (join, first video frame,
// mute, leave), and every event reaches its IRtcEngineEventHandler on the main thread. No media
// is sent; the renderer views are plain SurfaceViews.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class RtcEngine {

    private static final Object LOCK = new Object();
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int nextUid = 1000;

    private final IRtcEngineEventHandler handler;
    private boolean destroyed;
    private String channel;
    private int uid;
    private long joinedAt;
    private int profile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** A new engine; several may live in one process (each is one member of a channel). */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        synchronized (LOCK) {
            ENGINES.add(engine);
        }
        return engine;
    }

    /** Destroys the engine created last that is still alive, leaving its channel first. */
    public static void destroy() {
        synchronized (LOCK) {
            if (ENGINES.isEmpty()) {
                return;
            }
            RtcEngine engine = ENGINES.remove(ENGINES.size() - 1);
            engine.leaveChannel();
            engine.destroyed = true;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        this.profile = profile;
        return 0;
    }

    /** In a live channel only broadcasters are seen: a change of role is announced to the others. */
    public int setClientRole(int role) {
        synchronized (LOCK) {
            boolean wasSeen = seen();
            this.role = role;
            if (channel != null && wasSeen != seen()) {
                for (RtcEngine other : others()) {
                    if (seen()) {
                        introduceTo(other);
                    } else {
                        post(other, h -> h.onUserOffline(uid, Constants.USER_OFFLINE_BECOME_AUDIENCE));
                    }
                }
            }
        }
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    // No media flows here: the views, the preview and the camera take the calls and stay as they are.

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (LOCK) {
            if (channel != null && seen()) {
                for (RtcEngine other : others()) {
                    post(other, h -> h.onUserMuteAudio(uid, muted));
                }
            }
        }
        return 0;
    }

    /**
     * Joins channelName as uid (0: one is given). The joiner gets onJoinChannelSuccess and hears of
     * the members already there; they hear of the joiner. Returns -ERR_JOIN_CHANNEL_REJECTED when
     * this engine is in a channel already.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (LOCK) {
            if (channel != null || destroyed) {
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            this.uid = uid != 0 ? uid : nextUid++;
            channel = channelName;
            joinedAt = SystemClock.elapsedRealtime();
            int me = this.uid;
            post(this, h -> h.onJoinChannelSuccess(channelName, me, 0));
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>());
            for (RtcEngine other : members) {
                if (other.seen()) {
                    other.introduceTo(this);
                }
                if (seen()) {
                    introduceTo(other);
                }
            }
            members.add(this);
        }
        return 0;
    }

    /** Leaves the channel: the others get onUserOffline, this engine onLeaveChannel. */
    public int leaveChannel() {
        synchronized (LOCK) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            for (RtcEngine other : members) {
                if (seen()) {
                    post(other, h -> h.onUserOffline(uid, Constants.USER_OFFLINE_QUIT));
                }
            }
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            stats.users = members.size() + 1;
            post(this, h -> h.onLeaveChannel(stats));
            channel = null;
        }
        return 0;
    }

    private boolean seen() {
        return profile == Constants.CHANNEL_PROFILE_COMMUNICATION || role == Constants.CLIENT_ROLE_BROADCASTER;
    }

    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<>(CHANNELS.get(channel));
        others.remove(this);
        return others;
    }

    private void introduceTo(RtcEngine other) {
        int me = uid;
        post(other, h -> h.onUserJoined(me, 0));
        if (videoEnabled) {
            post(other, h -> h.onFirstRemoteVideoDecoded(me, 640, 360, 0));
        }
    }

    private static void post(RtcEngine to, Consumer<IRtcEngineEventHandler> event) {
        MAIN.post(() -> {
            if (!to.destroyed && to.handler != null) {
                event.accept(to.handler);
            }
        });
    }
}
