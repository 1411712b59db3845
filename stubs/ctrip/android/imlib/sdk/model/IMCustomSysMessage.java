package ctrip.android.imlib.sdk.model;

/** Stand-in for the IM SDK's custom system content: an action code for the app. */
public class IMCustomSysMessage extends IMMessageContent {
    private final String action;

    public IMCustomSysMessage(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
