package ctrip.android.common;

/** Answer of LoginConfig.checkLoginStatusByService: whether the server holds the session valid. */
public interface CheckLoginStatusCallback {

    void onCheckLoginStatusResult(boolean isLogin);
}
