package ctrip.android.imdomain.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collection;

import ctrip.android.imlib.sdk.utils.BaseContextUtil;

/** Stand-in for the IM UI library's small helpers. */
public class Utils {

    public static boolean emptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getListSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isNetAvailable() {
        Context context = BaseContextUtil.getApplicationContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
