package ctrip.foundation.collect;

import android.view.View;

import com.ctrip.ubt.mobile.UBTMobileAgent;

/** Stand-in for the platform's click collector: a click is recorded with the UBT agent. */
public class UbtCollectUtils {

    public static void collectClick(String page, View view) {
        UBTMobileAgent.getInstance().record("click", page, null, view == null ? null : view.getId());
    }
}
