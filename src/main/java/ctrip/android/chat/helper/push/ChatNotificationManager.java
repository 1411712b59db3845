/*
 * Turns incoming IM chat messages into Android status-bar notifications and removes them again.
 * Callers either pass a ready IMNotifyModel to the instance entry point, or use the static entry
 * point, which stores a link in a static field and forwards a model through the push helper
 * holder. On the notification path, the code takes a notify id from the partner id and builds a
 * builder on a notification channel. It then attaches a PendingIntent that opens the single or
 * group chat, posts the notification and records the id. isAllowNotification is a separate gate
 * that decides whether a message may notify at all. cancelNotification and cancelAll remove posted
 * notifications using the recorded ids.
 */
package ctrip.android.chat.helper.push;

import android.app.ActivityOptions;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ctrip.ct.R;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.ui.activity.BusinessActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.bus.Bus;
import ctrip.android.common.CorpCommonUtils;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.helper.CTIMNotificationHelper;
import ctrip.android.imdomain.ChatActivity;
import ctrip.android.imdomain.dependent.ChatUserManager;
import ctrip.android.imdomain.manager.ChatDetailStartManager;
import ctrip.android.imdomain.mbconfig.ShowPushConfig;
import ctrip.android.imdomain.utils.IMPlusUtil;
import ctrip.android.kit.utils.IMTextUtil;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.imlib.sdk.constant.ConversationType;
import ctrip.android.imlib.sdk.constant.MessageType;
import ctrip.android.imlib.sdk.db.store.CTChatConversationDbStore;
import ctrip.android.imlib.sdk.db.store.CTChatGroupInfoDbStore;
import ctrip.android.imlib.sdk.db.store.CTChatThreadDbStore;
import ctrip.android.imlib.sdk.manager.MessageCenter;
import ctrip.android.imlib.sdk.model.IMConversation;
import ctrip.android.imlib.sdk.model.IMCustomSysMessage;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMMessageContent;
import ctrip.android.imlib.sdk.model.IMNotifyModel;
import ctrip.android.imlib.sdk.model.IMSystemMessage;
import ctrip.android.imlib.sdk.model.IMThreadInfo;
import ctrip.android.imlib.sdk.utils.BaseContextUtil;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.kit.utils.IMPageCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatNotificationManager extends CTIMNotificationHelper {

    /**
     * Robust redirect checked at the top of each method; when the proxy result reports
     * isSupported, that result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only after the broadcast receiver registers without an exception; a failed registration
     * leaves it false.
     */
    private boolean receiverRegistered = false;

    /**
     * Notify ids posted by this instance, kept without duplicates; cancelAll cancels each one and
     * then sets the list to null, so every other user re-creates it or checks it for null.
     */
    private List<Integer> notifyIDs = new ArrayList<>();

    // Link handed to BusinessActivity when a group chat is opened from a notification
    private static String uri;

    @Override
    public void notificationChatMessage(IMNotifyModel notifyModel) {
        if (PatchProxy.proxy(new Object[]{notifyModel}, this, changeQuickRedirect, false, 19704, new Class[]{IMNotifyModel.class}).isSupported) {
            return;
        }

        // Each return in this method calls AppMethodBeat.o with the same id given to
        // AppMethodBeat.i, keeping entry and exit markers paired; any new early return must do the
        // same.
        AppMethodBeat.i(342);
        if (notifyModel == null) {
            AppMethodBeat.o(342);
            return;
        }
        Context context = notifyModel.getContext();
        IMMessage message = notifyModel.getMessage();
        String text = notifyModel.getContentTitle();
        String content = notifyModel.getContentText();
        String iconUrl = notifyModel.getIconUrl();
        boolean isForeground = notifyModel.isForeground();
        // The model's from field carries the chat page code and its toUid field carries the
        // new-style page code; the static entry point fills them the same way.
        String chatPageCode = notifyModel.getFrom();
        String newStyleChatPageCode = notifyModel.getToUid();
        // The notify id, intents and schemas are all keyed on the partner id, so a message without
        // one is dropped.
        if (message == null || TextUtils.isEmpty(message.getPartnerJId())) {
            AppMethodBeat.o(342);
            return;

        }
        if (isForeground && couldShowInAPP()) {//应用前台弹出buble提醒
            String url;
            if (message.getConversationType() == ConversationType.CHAT) {
                url = getChatSchema(context, message.getPartnerJId(), message.getBizType(), "",
                        message.getThreadId(), newStyleChatPageCode, true);
            } else {
                url = getGroupChatSchema(context, message.getPartnerJId(), message.getBizType(), "",
                        message.getThreadId(), newStyleChatPageCode, true);
            }
            LogUtil.d("IMPlusManager notificationUtil","url = " + url);
            showInAPPNotify(context, message, text, content, url, iconUrl);
        } else {//应用后台或不弹出buble提醒，都发生通知栏通知
            // One id per partner id, so a newer message in the same conversation replaces its
            // earlier notification instead of adding another.
            int notifyId = MessageCenter.getNotifyId(message.getPartnerJId());
            NotificationManager nManager = createNotificationManager(context);

            // A null result means that either no builder or no chat PendingIntent could be made;
            // nothing is posted then.
            Notification notifyObj = buildNotification(context, message, text, content, chatPageCode, newStyleChatPageCode);
            if (notifyObj == null) {
                AppMethodBeat.o(342);
                return;
            }
            // Sound is requested only when the app is in the background, because vocal is passed
            // as !isForeground.
            sendNotification(nManager, notifyId, notifyObj, !isForeground);
        }

        AppMethodBeat.o(342);
    }

    private boolean couldShowInAPP() {
        return false;
    }


    private boolean hasPushPermission() {
        return true;
    }

    private void showInAPPNotify(Context context, IMMessage message, String text, String content, String url, String iconUrl) {
    }

    /**
     * Fills a channel builder with icon, title, text and auto-cancel, then picks the tap action
     * from the conversation type and the message content. Returns null when the builder or a
     * single or group chat intent cannot be created.
     */
    private Notification buildNotification(Context context, IMMessage message, String text, String content, String chatPageCode, String newChatPagecode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, message, text, content, chatPageCode, newChatPagecode}, this, changeQuickRedirect, false, 19702, new Class[]{Context.class, IMMessage.class, String.class, String.class, String.class, String.class});
        if (result.isSupported) {
            return (Notification) result.result;
        }
        AppMethodBeat.i(311);

        IMMessageContent imContent = message.getContent();

        NotificationCompat.Builder builder = getNotifyBuildWithChannel(context);
        if (builder == null) {
            AppMethodBeat.o(311);
            return null;
        }

        String chatUserName = message.getPartnerJId();

        builder.setTicker(content);

        builder.setSmallIcon(com.ctrip.ct.R.drawable.icon);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.ctrip.ct.R.drawable.icon));

        // Falls back to the app name when the title is null or empty.
        builder.setContentTitle(TextUtils.isEmpty(text) ? IMTextUtil.getString(context, com.ctrip.ct.R.string.app_name) : text);

        builder.setContentText(content);

        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);

        // Single and group chats must get a PendingIntent, or the whole notification is abandoned.
        if (message.getConversationType() == ConversationType.CHAT) {
            final PendingIntent buildChatIntent = buildChatIntent(context, chatUserName, message.getBizType(), chatPageCode, message.getThreadId(), newChatPagecode);
            if (buildChatIntent == null) {
                AppMethodBeat.o(311);
                return null;
            }
            builder.setContentIntent(buildChatIntent);

        } else if (message.getConversationType() == ConversationType.GROUP_CHAT) {
            final PendingIntent buildGroupChatIntent = buildGroupChatIntent(context, chatUserName, message.getBizType(), chatPageCode, message.getThreadId(), newChatPagecode);
            if (buildGroupChatIntent == null) {
                AppMethodBeat.o(311);
                return null;
            }
            builder.setContentIntent(buildGroupChatIntent);
        } else if (imContent != null) {
            if ((imContent instanceof IMSystemMessage) || (imContent instanceof IMCustomSysMessage)) {
                if (imContent instanceof IMSystemMessage) {
                    IMSystemMessage systemMessage = ((IMSystemMessage) imContent);
                    MessageType type = systemMessage.getType();
                    if (type == MessageType.MUC_INVITE || type == MessageType.MUC_QUIT || type == MessageType.MUC_KICK) {
                        builder.setContentIntent(buildGroupChatIntent(context, chatUserName, message.getBizType(), chatPageCode, message.getThreadId(), newChatPagecode));
                    }
                } else if (imContent instanceof IMCustomSysMessage) {
                    // 处理自定义群聊系统消息
                    builder.setContentIntent(buildGroupChatIntent(context, chatUserName, message.getBizType(), chatPageCode, message.getThreadId(), newChatPagecode));
                }
            }
        }
        Notification notification = builder.build();
        AppMethodBeat.o(311);
        return notification;
    }

    /**
     * Changes the built Notification directly before posting it. It sets a blue LED (ARGB
     * 0xFF0000FF) that blinks 1000 ms on and 1000 ms off, plus FLAG_SHOW_LIGHTS so that the LED
     * fields are used.
     */
    private void sendNotification(NotificationManager nManager, int notifyId, Notification notifyObj, boolean vocal) {
        if (PatchProxy.proxy(new Object[]{nManager, new Integer(notifyId), notifyObj, new Byte(vocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19703, new Class[]{NotificationManager.class, Integer.TYPE, Notification.class, Boolean.TYPE}).isSupported) {
            return;
        }

        AppMethodBeat.i(328);
        notifyObj.ledARGB = 0xFF0000FF;
        notifyObj.ledOnMS = 1000;
        notifyObj.ledOffMS = 1000;
        notifyObj.flags |= Notification.FLAG_SHOW_LIGHTS;

        if (vocal) {
            // Default system notification sound, added only when vocal is true.
            notifyObj.sound = Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        }

        // cancelAll leaves the list null, so the list is rebuilt here before the id is recorded.
        if (notifyIDs == null) {
            notifyIDs = new ArrayList<>();
        }
        // The contains check keeps each id once, so cancelAll cancels a conversation a single time
        // however many messages it posted.
        if (!notifyIDs.contains(new Integer(notifyId))) {
            notifyIDs.add(notifyId);
        }

        // Posting again with an id that is already shown replaces that notification in place.
        nManager.notify(notifyId, notifyObj);
        AppMethodBeat.o(328);
    }

    /**
     * Static entry point. It stores natvieInfo in the shared uri field before dispatching, so that
     * value shapes the group chat intent for this message and stays in place for later messages
     * until the next call overwrites it. The model it builds carries no icon url.
     */
    public static void notificationChatMessage(Context context, IMMessage message, String text, String content, boolean isForeground, String chatPageCode, String newStylePageCode, String natvieInfo) {
        if (PatchProxy.proxy(new Object[]{context, message, text, content, new Byte(isForeground ? (byte) 1 : (byte) 0), chatPageCode, newStylePageCode, natvieInfo}, null, changeQuickRedirect, true, 19712, new Class[]{Context.class, IMMessage.class, String.class, String.class, Boolean.TYPE, String.class, String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(403);
        uri = natvieInfo;
        IMNotifyModel model = new IMNotifyModel();
        model.setContext(context);
        model.setMessage(message);
        model.setContentTitle(text);
        model.setContentText(content);
        model.setForeground(isForeground);
        model.setFrom(chatPageCode);
        model.setToUid(newStylePageCode);
        // Dispatches through the holder's push helper rather than calling an instance of this
        // class directly.
        CTIMHelperHolder.getPushHelper().notificationChatMessage(model);

        AppMethodBeat.o(403);
    }

    /**
     * Returns null for a null context; otherwise returns the system notification service.
     */
    private NotificationManager createNotificationManager(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19711, new Class[]{Context.class});
        if (result.isSupported) {
            return (NotificationManager) result.result;
        }
        AppMethodBeat.i(396);
        if (context == null) {
            AppMethodBeat.o(396);
            return null;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        AppMethodBeat.o(396);
        return manager;
    }

    /**
     * Registers the offline push receiver as soon as the helper is constructed.
     */
    public ChatNotificationManager(Context context) {
        AppMethodBeat.i(233);
        registerReceivers(context);
        AppMethodBeat.o(233);
    }

    private void registerReceivers(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19698, new Class[]{Context.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(246);
        if (receiverRegistered) {
            AppMethodBeat.o(246);
            return;
        }
        try {
            LogUtil.d("Imkit Receivers Registered!");
            ChatOfflinePushReceiver chatPushReceiver = new ChatOfflinePushReceiver();
            IntentFilter chatfilter = new IntentFilter();
            // Only broadcasts with this action reach ChatOfflinePushReceiver, and only from
            // senders that hold the named permission.
            chatfilter.addAction("ctrip.business.push.receiver.1.2043");
            context.registerReceiver(chatPushReceiver, chatfilter, "com.ctrip.permission.ChatOfflinePushReceiver", null);
            receiverRegistered = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(246);
    }

    /**
     * Runs a fixed sequence of gates in which the first match decides. Example: a logged-in user,
     * a visible group message, ignoreNotify=true, ignoreNoDisturb=false and a conversation marked
     * blocked go through every check and end at the block check, giving false.
     */
    @Override
    public boolean isAllowNotification(Context context, String cId, boolean isGroupChat, boolean ignoreNoDisturb, boolean ignoreInImPage, IMMessageContent content, String from, boolean ignoreNotify) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cId, new Byte(isGroupChat ? (byte) 1 : (byte) 0), new Byte(ignoreNoDisturb ? (byte) 1 : (byte) 0), new Byte(ignoreInImPage ? (byte) 1 : (byte) 0), content, from, new Byte(ignoreNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19708, new Class[]{Context.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, IMMessageContent.class, String.class, Boolean.TYPE});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(374);
        if (!ChatUserManager.isLogin()) {
            AppMethodBeat.o(374);
            return false;
        }

        // CBZ02 custom system messages start P2P call registration over the bus and never produce
        // a notification.
        if (content instanceof IMCustomSysMessage && TextUtils.equals(((IMCustomSysMessage) content).getAction(), "CBZ02")) {
            LogUtil.d("-----from voip custom system message");
            Bus.callData(context, "call/registerP2PCall", "from_im", true);
            AppMethodBeat.o(374);
            return false;
        }

        if (!hasPushPermission()) {
            AppMethodBeat.o(374);
            return false;
        }

        // Suppressed while an IM page is showing, but only when the caller passes
        // ignoreInImPage=true.
        if (ignoreInImPage && ShowPushConfig.isInIMPage()) {
            AppMethodBeat.o(374);
            return false;
        }

        // Group push switch: a stored isPush of 0 silences the group, but only when isGroupChat
        // and ignoreNotify are both true.
        if (isGroupChat && ignoreNotify && CTChatGroupInfoDbStore.instance().getGroupInfoByGroupId(cId).getIsPush() == 0) {
            AppMethodBeat.o(374);
            return false;
        }

        if (ignoreNotify && !MessageCenter.isVisibleMessage(content)) {
            AppMethodBeat.o(374);
            return false;
        }

        // Returns true before the block check below. Example: with ignoreNotify=true and
        // ignoreNoDisturb=true, a visible message in a blocked conversation still gives true.
        if (ignoreNoDisturb) {
            AppMethodBeat.o(374);
            return true;
        }

        // The conversation's block flag is read only when ignoreNotify is true; a conversation
        // with no stored info is allowed.
        if (ignoreNotify) {
            IMConversation conversation = CTChatConversationDbStore.instance().conversationInfo(cId, false);
            if (conversation != null && conversation.getIsBlock()) {
                AppMethodBeat.o(374);
                return false;
            }
        }

        AppMethodBeat.o(374);
        return true;
    }

    /**
     * bizType must parse as a decimal int, because Integer.parseInt throws NumberFormatException
     * otherwise. The intent opens ChatActivity for a single chat.
     */
    private static PendingIntent buildChatIntent(Context context, String chatUserName,
                                          String bizType, String chatPageCode, String threadId, String newStylePageCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, chatUserName, bizType, chatPageCode, threadId, newStylePageCode}, null, changeQuickRedirect, true, 19700, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class});
        if (result.isSupported) {
            return (PendingIntent) result.result;
        }
        AppMethodBeat.i(279);
        Intent intent = ChatActivity.BuildIntent(context, chatUserName, Integer.parseInt(bizType),
                ConversationType.CHAT, true);
        // The request code is the conversation's notify id, so each conversation keeps its own
        // PendingIntent and its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, MessageCenter.getNotifyId(chatUserName), intent,
                CorpCommonUtils.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT), getBackgrounActivityBundle());
        AppMethodBeat.o(279);
        return contentIntent;
    }

    /**
     * Returns null below API 34, and a null options bundle means PendingIntent.getActivity uses
     * default options. On API 34 it sets the sender background-start mode to allowed, and on API
     * 35 and later the creator mode.
     */
    private static Bundle getBackgrounActivityBundle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19713, new Class[0]);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        AppMethodBeat.i(410);
        Bundle bundle = null;
        ActivityOptions activityOptions = ActivityOptions.makeBasic();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            bundle = activityOptions.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            bundle = activityOptions.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle();
        }
        AppMethodBeat.o(410);
        return bundle;
    }

    /**
     * Without a stored uri, the intent opens the group chat directly. With a uri, the chat intent
     * is nested as the "intent" extra of a BusinessActivity intent with action
     * PUSH_INTENT_IM_FLAG, next to the uri and the bizType.
     */
    private static PendingIntent buildGroupChatIntent(Context context, String chatUserName,
                                               String bizType, String chatPageCode, String threadId, String newStylePageCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, chatUserName, bizType, chatPageCode, threadId, newStylePageCode}, null, changeQuickRedirect, true, 19701, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class});
        if (result.isSupported) {
            return (PendingIntent) result.result;
        }
        AppMethodBeat.i(293);
        CorpLog.d("NotificationUtil", "buildGroupChatIntent");
        Intent intent = null;
        // bizType must parse as a decimal int, or Integer.parseInt throws NumberFormatException.
        int bizTypeInt = Integer.parseInt(bizType);
        if (TextUtils.isEmpty(uri)) {
            intent = ChatActivity.BuildIntent(context, chatUserName, bizTypeInt,
                    ConversationType.GROUP_CHAT, true);
        } else {
            intent = ChatActivity.BuildIntent(context, chatUserName, bizTypeInt,
                    ConversationType.GROUP_CHAT, true);
            Intent newIntent = new Intent(context, BusinessActivity.class);
            newIntent.putExtra("uri", uri);
            newIntent.putExtra("intent", intent);
            // The extra is the parsed value turned back into a string, so for example "007" is
            // sent as "7".
            newIntent.putExtra("biztype", bizTypeInt + "");
            newIntent.setAction("PUSH_INTENT_IM_FLAG");
            intent = newIntent;
        }
        // The request code is the group's notify id, so each group keeps its own PendingIntent
        // and its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, MessageCenter.getNotifyId(chatUserName), intent,
                CorpCommonUtils.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT),
                getBackgrounActivityBundle());
        AppMethodBeat.o(293);
        return contentIntent;
    }



    /**
     * Uses NotificationChannel, which needs API 26. It creates the channel with id "ctrip", named
     * after the package, on every call; creating an existing channel id again does not reset what
     * the user changed on it. The category "msg" is the value of
     * NotificationCompat.CATEGORY_MESSAGE.
     */
    private NotificationCompat.Builder getNotifyBuildWithChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19699, new Class[]{Context.class});
        if (result.isSupported) {
            return (NotificationCompat.Builder) result.result;
        }
        AppMethodBeat.i(272);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        String notificationChannelId = "ctrip";
        String notificationChannelName = BaseContextUtil.getApplicationContext().getPackageName();

        NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setShowBadge(true);
        notificationManager.createNotificationChannel(channel);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannelId).setCategory("msg");

        AppMethodBeat.o(272);
        return notificationBuilder;
    }

    /**
     * Works out the id from cId the same way ids are worked out at posting, so cId must be the
     * partner id that was used there.
     */
    @Override
    public void cancelNotification(Context context, String cId) {
        if (PatchProxy.proxy(new Object[]{context, cId}, this, changeQuickRedirect, false, 19709, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(381);
        if (context == null || TextUtils.isEmpty(cId)) {
            AppMethodBeat.o(381);
            return;
        }

        final int notificationId = MessageCenter.getNotifyId(cId);

        if (notifyIDs != null && notifyIDs.size() > 0) {
            // Removes by Integer object, not by index, so the id value itself leaves the list.
            notifyIDs.remove(new Integer(notificationId));
        }
        NotificationManager notificationManager = createNotificationManager(context);
        notificationManager.cancel(notificationId);
        AppMethodBeat.o(381);
    }

    /**
     * A thread's stored link takes priority. getThreadUrl can return null, and TextUtils.isEmpty
     * treats null as empty, so a missing thread falls back to the generic chat schema.
     */
    private String getChatSchema(Context context, String chatUserName, String bizType, String chatPageCode, String threadId, String newStylePageCode, boolean foreground) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, chatUserName, bizType, chatPageCode, threadId, newStylePageCode, new Byte(foreground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19705, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(351);

        String link = TextUtils.isEmpty(threadId) ? "" : getThreadUrl(context, threadId);
        if (TextUtils.isEmpty(link)) {
            link = ChatDetailStartManager.getChatSchema(bizType, chatUserName, chatPageCode, newStylePageCode, foreground);
        }
        AppMethodBeat.o(351);
        return link;
    }

    /**
     * Checks in this order: override biz types first, then IM-plus biz types, then the thread's
     * stored link, then the generic group schema.
     */
    private String getGroupChatSchema(Context context, String chatUserName, String bizType, String chatPageCode, String threadId, String newStylePageCode, boolean foreground) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, chatUserName, bizType, chatPageCode, threadId, newStylePageCode, new Byte(foreground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19706, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(362);

        String link = "";
        if (ChatDetailStartManager.overrideBizType.contains(bizType)) {
            link = ChatDetailStartManager.getOverrideSchema(bizType, chatUserName, chatPageCode, IMPageCodeUtil.getIMPushPageCode(), newStylePageCode, foreground);
        } else if (IMPlusUtil.isBaseIMPlus(StringUtil.toInt(bizType, 1000))) {
            link = ChatDetailStartManager.getIMPlusSchema(bizType, chatUserName, IMPageCodeUtil.getIMPushPageCode(), foreground);
        } else {
            link = TextUtils.isEmpty(threadId) ? "" : getThreadUrl(context, threadId);
            if (TextUtils.isEmpty(link)) {
                link = ChatDetailStartManager.getGroupChatSchema(bizType, chatUserName, chatPageCode, IMPageCodeUtil.getIMPushPageCode(), newStylePageCode, foreground);
            }
        }
        AppMethodBeat.o(362);
        return link;
    }



    /**
     * Tries the native link, then the hybrid link, then the H5 link. Returns null when no thread
     * has that id, and an empty value when all three links are empty.
     */
    private String getThreadUrl(Context context, String threadId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, threadId}, this, changeQuickRedirect, false, 19707, new Class[]{Context.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(368);

        String nativeLink = null;
        IMThreadInfo threadInfo = CTChatThreadDbStore.instance().threadForId(threadId);
        if (threadInfo != null) {
            nativeLink = threadInfo.getNativeLink();
            if (TextUtils.isEmpty(nativeLink)) {
                nativeLink = threadInfo.getHybridLink();
            }
            if (TextUtils.isEmpty(nativeLink)) {
                nativeLink = threadInfo.getH5Link();
            }
        }

        AppMethodBeat.o(368);
        return nativeLink;
    }

    /**
     * A null context falls back to the application context. The method cancels every recorded id,
     * then clears the list and sets it to null; sendNotification and cancelNotification both
     * handle the null list.
     */
    @Override
    public void cancelAll(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19710, new Class[]{Context.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(389);
        if (context == null) {
            context = BaseContextUtil.getApplicationContext();
        }
        if (context == null || notifyIDs == null || notifyIDs.size() <= 0) {
            AppMethodBeat.o(389);
            return;
        }
        NotificationManager notificationManager = createNotificationManager(context);

        for (Integer notifyId : notifyIDs) {
            // Null entries are skipped so that unboxing into cancel cannot fail.
            if (notifyId != null) {
                notificationManager.cancel(notifyId);
            }
        }
        notifyIDs.clear();
        notifyIDs = null;
        AppMethodBeat.o(389);
    }
}
