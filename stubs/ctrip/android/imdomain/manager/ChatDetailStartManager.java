package ctrip.android.imdomain.manager;

import android.net.Uri;

import java.util.Collection;
import java.util.HashSet;

/** Stand-in for the IM UI library's chat links: the app-scheme URL that opens a chat screen. */
public class ChatDetailStartManager {
    public static Collection<String> overrideBizType = new HashSet<>();

    private static String link(String page, String bizType, String user, String pageCode, String newPageCode, boolean foreground) {
        Uri.Builder b = new Uri.Builder().scheme("ctrip").authority("wireless").appendPath(page)
                .appendQueryParameter("bizType", bizType).appendQueryParameter("user", user)
                .appendQueryParameter("isForeground", String.valueOf(foreground));
        if (pageCode != null) {
            b.appendQueryParameter("pageCode", pageCode);
        }
        if (newPageCode != null) {
            b.appendQueryParameter("newPageCode", newPageCode);
        }
        return b.build().toString();
    }

    public static String getChatSchema(String bizType, String user, String pageCode, String newPageCode, boolean foreground) {
        return link("chat", bizType, user, pageCode, newPageCode, foreground);
    }

    public static String getOverrideSchema(String bizType, String user, String pageCode, String pushPageCode, String newPageCode, boolean foreground) {
        return link("chat_override", bizType, user, pushPageCode, newPageCode, foreground);
    }

    public static String getIMPlusSchema(String bizType, String user, String pushPageCode, boolean foreground) {
        return link("implus_chat", bizType, user, pushPageCode, null, foreground);
    }

    public static String getGroupChatSchema(String bizType, String user, String pageCode, String pushPageCode, String newPageCode, boolean foreground) {
        return link("group_chat", bizType, user, pushPageCode, newPageCode, foreground);
    }
}
