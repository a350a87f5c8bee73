// Stand-in for the EZVIZ Open SDK's EZConstants: pan/tilt commands and the player's messages.
package com.videogo.openapi;

public final class EZConstants {

    private EZConstants() {
    }

    public enum EZPTZCommand {
        EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    /** Message.what values that EZPlayer sends to its Handler. */
    public static final class EZRealPlayConstants {
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
        /** obj is the BaseException that tells why. */
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
        public static final int MSG_REALPLAY_STOP_SUCCESS = 104;

        private EZRealPlayConstants() {
        }
    }
}
