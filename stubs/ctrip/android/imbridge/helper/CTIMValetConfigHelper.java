package ctrip.android.imbridge.helper;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.login.IMLoginInfo;
import ctrip.android.imlib.sdk.login.IMLoginService;
import ctrip.android.imlib.sdk.IMSDK;

/**
 * Stand-in for the IM kit's valet (account) helper: answers the login info that the IM SDK holds.
 */
public class CTIMValetConfigHelper {

    public void getAppLoginInfoAsync(IMResultCallBack<IMLoginInfo> callBack) {
        IMLoginInfo info = IMSDK.getService(IMLoginService.class).currentLoginInfo();
        if (callBack != null) {
            callBack.onResult(info != null ? IMResultCallBack.ErrorCode.SUCCESS : IMResultCallBack.ErrorCode.FAILED, info, null);
        }
    }
}
