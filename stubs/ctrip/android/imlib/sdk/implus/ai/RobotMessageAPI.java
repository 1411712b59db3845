package ctrip.android.imlib.sdk.implus.ai;

/** Stand-in for the IM SDK's robot-message API; the request rides along when a message is sent. */
public class RobotMessageAPI {

    public static class RobotMessageRequest {
    }
}
