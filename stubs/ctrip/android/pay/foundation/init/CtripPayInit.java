package ctrip.android.pay.foundation.init;

import ctrip.android.pay.paybase.utils.hybrid.view.IPayOpenShare;

/** Stand-in for the pay SDK's set-up: keeps the app's share hook. */
public final class CtripPayInit {

    public static final CtripPayInit INSTANCE = new CtripPayInit();
    private IPayOpenShare openShare;

    private CtripPayInit() {
    }

    public void setOpenShare(IPayOpenShare share) {
        openShare = share;
    }
}
