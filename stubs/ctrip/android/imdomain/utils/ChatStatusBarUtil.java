package ctrip.android.imdomain.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Stand-in for the IM UI library's status-bar helper: a transparent bar with dark or light icons. */
public class ChatStatusBarUtil {

    public static void setStatusBarTransparent(Activity activity, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }
}
