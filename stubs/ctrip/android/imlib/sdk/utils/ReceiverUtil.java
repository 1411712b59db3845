package ctrip.android.imlib.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Stand-in for the IM SDK's receiver registration: system broadcasts come from outside the app
 * (exported), IM broadcasts only from inside it.
 */
public class ReceiverUtil {

    public static void registerSysReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        register(context, receiver, filter, true);
    }

    public static void registerIMReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        register(context, receiver, filter, false);
    }

    private static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
