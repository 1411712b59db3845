package ctrip.android.imlib.sdk.login;

/** Stand-in for the IM SDK's login info: the IM account and its token. */
public class IMLoginInfo {
    public final String account;
    public final String token;

    public IMLoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }
}
