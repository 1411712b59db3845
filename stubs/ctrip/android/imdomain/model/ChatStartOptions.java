package ctrip.android.imdomain.model;

/** Stand-in for the IM UI library's chat-screen start options. */
public class ChatStartOptions {
    public String partnerId;
    public int bizType;
}
