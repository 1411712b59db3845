package com.ctrip.ct.util;

import android.app.NotificationManager;
import android.content.Context;

/** The launcher badge, counted by the app's notifications. */
public class BadgeManager {

    public static void resetBadge(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
