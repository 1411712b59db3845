package ctrip.android.imdomain.dependent;

import android.content.Context;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.helper.CTIMUrlHelper;
import ctrip.android.imbridge.model.url.ChatUrlParams;

/** Stand-in for the IM UI library's URL opener: the app's installed URL helper opens it. */
public class ChatH5Util {

    public static boolean openUrl(Context context, String url) {
        CTIMUrlHelper helper = CTIMHelperHolder.getUrlHelper();
        return helper != null && helper.openUrl(context, new ChatUrlParams(url, null));
    }
}
