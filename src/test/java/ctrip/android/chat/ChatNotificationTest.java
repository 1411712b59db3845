/*
 * Checks how the IM push helper decides whether to notify, what notification it posts, and which
 * chat a tap on that notification opens. setUp logs user emp01 into the SDK and keeps the
 * NotificationManager, while tearDown logs out and clears the in-IM-page flag so that neither
 * leaks into the next test. The message helper builds a one-to-one text message, allowed asks
 * isAllowNotification about it, and notify posts it. The tap helper fires a notification's
 * PendingIntent and returns the partner extra of the ChatActivity that was started. Offline pushes
 * are fed in as broadcasts that require a permission.
 */
package ctrip.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ctrip.ct.config.IMSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imdomain.ChatActivity;
import ctrip.android.imdomain.mbconfig.ShowPushConfig;
import ctrip.android.imlib.sdk.config.IMSDKOptions;
import ctrip.android.imlib.sdk.constant.ConversationType;
import ctrip.android.imlib.sdk.db.store.CTChatConversationDbStore;
import ctrip.android.imlib.sdk.login.IMLoginInfo;
import ctrip.android.imlib.sdk.model.IMConversation;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMNotifyModel;
import ctrip.android.imlib.sdk.model.IMTextMessage;

/** Chat notifications and offline pushes through the push helper that CTIMInit installs. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    /**
     * The action the offline-push receiver listens on. Senders must hold PUSH_PERMISSION for the
     * broadcast to be delivered.
     */
    private static final String PUSH = "ctrip.business.push.receiver.1.2043";
    private static final String PUSH_PERMISSION = "com.ctrip.permission.ChatOfflinePushReceiver";

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Logs in emp01, so offline pushes whose _to names a different user are dropped later.
        IMSDKManager.initIMSDK(new IMSDKOptions(), new IMLoginInfo("emp01", "token"), "client", app);
    }

    @After
    public void tearDown() {
        // Logging out and resetting the page flag keep one test's login state and page state out
        // of the next test.
        IMSDKManager.unRegisterIMService(null);
        ShowPushConfig.setInIMPage(false);
    }

    private static IMMessage message(String partner, String text) {
        IMMessage message = new IMMessage();
        message.setPartnerJId(partner);
        message.setConversationType(ConversationType.CHAT);
        // The business type "1325" matches the _biztype carried in the push payloads below.
        message.setBizType("1325");
        message.setContent(IMTextMessage.obtain(text));
        return message;
    }

    private boolean allowed(IMMessage message) {
        // Only the partner, content and business type change between calls. The other flags are
        // the same for every check in this class.
        return CTIMHelperHolder.getPushHelper().isAllowNotification(app, message.getPartnerJId(), false, false, true,
                message.getContent(), message.getBizType(), true);
    }

    private void notify(IMMessage message, String title) {
        IMNotifyModel model = new IMNotifyModel();
        model.setContext(app);
        model.setMessage(message);
        model.setContentTitle(title);
        // The text is read by casting the content, so the message passed in must hold
        // IMTextMessage content.
        model.setContentText(((IMTextMessage) message.getContent()).getText());
        CTIMHelperHolder.getPushHelper().notificationChatMessage(model);
    }

    private String tap(Notification notification) throws Exception {
        // Sending the PendingIntent queues the activity start on the main looper. Idling the
        // looper makes that start visible to getNextStartedActivity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Every tap must open ChatActivity, and its partner extra tells which conversation it
        // opened.
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra(ChatActivity.EXTRA_PARTNER);
    }

    @Test
    public void messageForLoggedInUserShowsNotificationOnCtripChannelThatOpensTheChat() throws Exception {
        IMMessage message = message("partner01", "Hello");
        assertTrue(allowed(message));
        notify(message, "Alice");

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The notification must use the channel id asserted here, with the title passed to notify
        // as its title and the message text as its body.
        assertEquals("ctrip", notification.getChannelId());
        assertEquals("Alice", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("partner01", tap(notification));
    }

    @Test
    public void olderNotificationsStillOpenTheirOwnChatAndGroupAfterNewerOnes() throws Exception {
        IMMessage group55 = message("grp_55", "Hello all");
        group55.setConversationType(ConversationType.GROUP_CHAT);
        IMMessage group66 = message("grp_66", "Hi all");
        group66.setConversationType(ConversationType.GROUP_CHAT);
        // Posts two one-to-one chats and then two groups, in that order. Each title equals its
        // partner id so it can be compared with the chat that tap opens.
        notify(message("partner01", "Hello"), "partner01");
        notify(message("partner02", "Hi"), "partner02");
        notify(group55, "grp_55");
        notify(group66, "grp_66");
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(4, shown.size());
        for (Notification notification : shown) {
            // Newer notifications must not cancel or reuse the PendingIntents of older ones. Each
            // intent stays live and opens its own conversation, group ids included.
            assertFalse(shadowOf(notification.contentIntent).isCanceled());
            // each notification is titled with the conversation it must open
            assertEquals(notification.extras.getString(Notification.EXTRA_TITLE), tap(notification));
        }
    }

    @Test
    public void blockedConversationOpenImPageAndLoggedOutUserGetNoNotification() {
        // A stored conversation flagged as blocked suppresses notifications for that partner.
        IMConversation blocked = new IMConversation();
        blocked.setIsBlock(true);
        CTChatConversationDbStore.instance().put("partner09", blocked);
        assertFalse(allowed(message("partner09", "Hello")));

        // While the user is on an IM page, notifications are refused. The flag is reset straight
        // away so the logout check below is tested on its own.
        ShowPushConfig.setInIMPage(true);
        assertFalse(allowed(message("partner01", "Hello")));
        ShowPushConfig.setInIMPage(false);

        // After logout, the same kind of message that the first test allowed is refused.
        IMSDKManager.unRegisterIMService(null);
        assertFalse(allowed(message("partner01", "Hello")));
    }

    @Test
    public void offlinePushWithBodyAndExtShowsTheChatNotification() throws Exception {
        // The body becomes the notification text unchanged. _from names the chat opened on tap,
        // and _to has to match the logged-in user emp01.
        app.sendBroadcast(new Intent(PUSH).putExtra("body", "Alice: are you there?")
                .putExtra("ext", "{\"_to\":\"emp01\",\"_from\":\"partner01\",\"_mid\":\"m1\",\"_type\":1,\"_biztype\":1325}"), PUSH_PERMISSION);
        // The broadcast is delivered on the main looper, which has to be idled before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Alice: are you there?", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("partner01", tap(shown.get(0)));
    }

    @Test
    public void offlinePushForAnotherUserOrWhileLoggedOutShowsNothing() {
        String ext = "{\"_to\":\"emp02\",\"_from\":\"partner01\",\"_mid\":\"m2\",\"_type\":1,\"_biztype\":1325}";
        // The push is addressed to emp02 while emp01 is logged in, so it is ignored.
        app.sendBroadcast(new Intent(PUSH).putExtra("body", "for someone else").putExtra("ext", ext), PUSH_PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();

        IMSDKManager.unRegisterIMService(null);
        // This push has the right recipient but nobody is logged in, so it is ignored too. No
        // notification exists after either broadcast.
        app.sendBroadcast(new Intent(PUSH).putExtra("body", "hello").putExtra("ext", ext.replace("emp02", "emp01")), PUSH_PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
