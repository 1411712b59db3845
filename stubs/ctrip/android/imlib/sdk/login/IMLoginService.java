package ctrip.android.imlib.sdk.login;

/** Stand-in for the IM SDK's login service: holds the login info the SDK was given. */
public class IMLoginService {
    private volatile IMLoginInfo loginInfo;

    public void login(IMLoginInfo info) {
        loginInfo = info;
    }

    public void logout() {
        loginInfo = null;
    }

    public IMLoginInfo currentLoginInfo() {
        return loginInfo;
    }

    public String currentAccount() {
        IMLoginInfo info = loginInfo;
        return info == null ? "" : info.account;
    }
}
