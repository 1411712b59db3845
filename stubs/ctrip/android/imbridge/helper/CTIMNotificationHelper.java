package ctrip.android.imbridge.helper;

import android.content.Context;

import ctrip.android.imlib.sdk.model.IMMessageContent;
import ctrip.android.imlib.sdk.model.IMNotifyModel;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMNotificationHelper {
    public abstract void notificationChatMessage(IMNotifyModel notifyModel);
    public abstract boolean isAllowNotification(Context context, String cId, boolean isGroupChat, boolean ignoreNoDisturb, boolean ignoreInImPage, IMMessageContent content, String from, boolean ignoreNotify);
    public abstract void cancelNotification(Context context, String cId);
    public abstract void cancelAll(Context context);
}
