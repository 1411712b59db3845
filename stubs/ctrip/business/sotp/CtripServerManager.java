package ctrip.business.sotp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.pagedata.CacheBean;

/**
 * Stand-in for the SOTP (the platform's old service protocol) server manager. Its servers are
 * not reached: no request is sent.
 */
public class CtripServerManager {

    public static void getTargetNow(CtripBussinessExchangeModel model, Fragment fragment, FragmentActivity activity) {
    }

    public static void goNext(Class frameClass, CacheBean bean, CtripBussinessExchangeModel model, Fragment fragment,
                              FragmentActivity activity) {
    }
}
