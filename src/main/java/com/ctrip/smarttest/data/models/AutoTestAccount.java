/*
 * Holds one test login account: a name and password fixed at construction, plus a mutable flag to
 * disable automatic login. It is Serializable, and toString prints all three fields, the password
 * included.
 */
package com.ctrip.smarttest.data.models;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class AutoTestAccount implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mName;
    private String mPassword;
    /**
     * Starts false, and only setDisableAutoLogin changes it.
     */
    private boolean disableAutoLogin = false;

    public AutoTestAccount(String mName, String mPassword) {
        this.mName = mName;
        this.mPassword = mPassword;
    }

    public String getName() {
        return mName;
    }

    public String getPassword() {
        return mPassword;
    }

    public boolean isDisableAutoLogin() {
        return disableAutoLogin;
    }

    public void setDisableAutoLogin(boolean disableAutoLogin) {
        this.disableAutoLogin = disableAutoLogin;
    }

    @Override
    public String toString() {
        // If the patch proxy reports the call as supported, its string is returned and the field
        // dump below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11726, new Class[]{});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "AutoTestAccount{" +
                "mName='" + mName + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", disableAutoLogin=" + disableAutoLogin +
                '}';
    }
}
