package com.ctrip.ct.deskwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/** The app's home-screen widgets: told to refresh (their content depends on the sign-in). */
public class CorpDeskWidgetManager {

    public static void notifyDeskWidgetUpdate(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()));
        }
    }
}
