/*
 * Stand-in for the EZVIZ cloud SDK: the message codes a player sends to its handler and the
 * pan/tilt/zoom commands of a camera.
 */
package com.videogo.openapi;

public class EZConstants {

    /** Codes of the messages an {@link EZPlayer} sends to the handler set on it. */
    public static class EZRealPlayConstants {
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    }

    public enum EZPTZCommand {
        EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown,
        EZPTZCommandZoomIn, EZPTZCommandZoomOut
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }
}
