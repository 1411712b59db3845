package ctrip.android.imlib.sdk.model;

/** Stand-in for the IM SDK's text content. */
public class IMTextMessage extends IMMessageContent {
    private String text;

    public static IMTextMessage obtain(String text) {
        IMTextMessage message = new IMTextMessage();
        message.text = text;
        return message;
    }

    public String getText() {
        return text;
    }
}
