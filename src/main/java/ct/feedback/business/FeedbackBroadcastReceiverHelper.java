/*
 * A broadcast receiver bound to one host activity, which it delivers a chat URL to. registerAction
 * registers this receiver on the host, not exported, for the given action, and must be called
 * before any broadcast can arrive. onReceive acts only on FEEDBACK_ACTION and passes the chatUrl
 * extra to the host when it is one of the two feedback activity types.
 */
package ct.feedback.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ct.feedback.business.activity.CtripFeedBackActivity;

import ctrip.android.feedback.ui.CtripCommonFeedBackActivity;

public class FeedbackBroadcastReceiverHelper extends BroadcastReceiver {

    /**
     * registerAction accepts any action, but onReceive only handles this one.
     */
    public static final String FEEDBACK_ACTION = "ctrip.feedback.chatUrl";

    /**
     * Set to this in the constructor and passed as the receiver when registering.
     */
    public FeedbackBroadcastReceiverHelper selfRef;
    public Context hostContext;

    public FeedbackBroadcastReceiverHelper(Context hostContext) {
        this.hostContext = hostContext;
        selfRef = this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 13393, new Class[]{Context.class, Intent.class}).isSupported) {
            return;
        }

        // Read before the action check; a missing extra yields null, which is passed to setChatUrl
        // as is.
        String chatUrl = intent.getStringExtra("chatUrl");
        if (FEEDBACK_ACTION.equals(intent.getAction())) {
            // The URL goes to the activity that registered this receiver (hostContext), which
            // must be one of these two for it to arrive.
            if (hostContext instanceof CtripFeedBackActivity) {
                ((CtripFeedBackActivity) hostContext).setChatUrl(chatUrl);
            } else if (hostContext instanceof CtripCommonFeedBackActivity) {
                ((CtripCommonFeedBackActivity) hostContext).setChatUrl(chatUrl);
            }
        }
    }

    // 注册动态广播
    public void registerAction(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 13392, new Class[]{String.class}).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // API 33 and above takes the export flag on registerReceiver directly; ContextCompat
        // applies it on older versions. Either way the receiver is not exported to other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hostContext.registerReceiver(selfRef, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(hostContext, selfRef, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * When the proxy reports isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
