/*
 * Starts IMJumpActivity with the URL, title, params and type as extras, from the top activity when
 * there is one, else from the application context.
 */
package com.ctrip.ct.model.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.ui.activity.IMJumpActivity;

/** Opens a page of the app for a URL: IMJumpActivity shows it with its title. */
public class CorpConversation {

    public static void jump(String url, String title, String params, int type) {
        Activity activity = FoundationConfig.currentActivity();
        Context context = activity != null ? activity : FoundationConfig.appContext;
        Intent intent = new Intent(context, IMJumpActivity.class)
                .putExtra(IMJumpActivity.EXTRA_URL, url)
                .putExtra(IMJumpActivity.EXTRA_TITLE, title)
                .putExtra(IMJumpActivity.EXTRA_PARAMS, params)
                .putExtra(IMJumpActivity.EXTRA_TYPE, type);
        // An application context has no task to join, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; starting from the top activity does not.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
