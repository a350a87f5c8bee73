// Stand-in for the Agora RTC SDK's Constants: channel profiles, client roles, offline reasons.
package io.agora.rtc;

public final class Constants {

    private Constants() {
    }

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    /** onUserOffline reasons. */
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int USER_OFFLINE_BECOME_AUDIENCE = 2;

    /** joinChannel while already in a channel. */
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
}
