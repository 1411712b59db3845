package ctrip.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import ctrip.foundation.FoundationContextHolder;

/** Stand-in for the platform foundation's network info. */
public class NetworkStateUtil {

    /** "WIFI", "MOBILE", ... or "None" when offline. */
    public static String getNetworkTypeInfo() {
        ConnectivityManager cm = (ConnectivityManager) FoundationContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "None" : info.getTypeName();
    }

    public static String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) FoundationContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
