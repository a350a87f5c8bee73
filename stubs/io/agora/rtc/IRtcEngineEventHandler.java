// Stand-in for the Agora RTC SDK's IRtcEngineEventHandler: the channel events an RtcEngine
// reports, all on the main thread. Override the ones needed.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** What onLeaveChannel reports: seconds spent in the channel and the members at leaving. */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    /** Another member (in a live channel: a broadcaster) is in the channel or came in. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** The first video frame of a member that enabled video. */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onError(int err) {
    }
}
