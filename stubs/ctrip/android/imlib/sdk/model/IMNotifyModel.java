package ctrip.android.imlib.sdk.model;

import android.content.Context;

/** Stand-in for the IM SDK's notification request: which message to show and how. */
public class IMNotifyModel {
    private Context context;
    private IMMessage message;
    private String contentTitle;
    private String contentText;
    private String iconUrl;
    private boolean foreground;
    private String from;
    private String toUid;

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public IMMessage getMessage() { return message; }
    public void setMessage(IMMessage message) { this.message = message; }
    public String getContentTitle() { return contentTitle; }
    public void setContentTitle(String contentTitle) { this.contentTitle = contentTitle; }
    public String getContentText() { return contentText; }
    public void setContentText(String contentText) { this.contentText = contentText; }
    public String getIconUrl() { return iconUrl; }
    public boolean isForeground() { return foreground; }
    public void setForeground(boolean foreground) { this.foreground = foreground; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getToUid() { return toUid; }
    public void setToUid(String toUid) { this.toUid = toUid; }
}
