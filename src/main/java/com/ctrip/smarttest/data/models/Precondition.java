/*
 * Mutable set of setup options for a test run: an optional test account, a privacy policy dialog
 * skip flag and a free-form extras map. Each is a plain get/set pair with no validation, and
 * toString nests the account's own toString, password included.
 */
package com.ctrip.smarttest.data.models;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class Precondition {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setAutoTestAccount is called; nothing here requires an account.
     */
    private AutoTestAccount autoTestAccount;
    /**
     * True by default, so the skip applies unless a caller sets it false.
     */
    private boolean skipPrivacyPolicyDialog = true;

    /**
     * Null until set; the setter stores the caller's map reference and the getter returns that
     * same reference.
     */
    private Map<String, Object> extras;

    public AutoTestAccount getAutoTestAccount() {
        return autoTestAccount;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public boolean isSkipPrivacyPolicyDialog() {
        return skipPrivacyPolicyDialog;
    }

    public void setAutoTestAccount(AutoTestAccount autoTestAccount) {
        this.autoTestAccount = autoTestAccount;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setSkipPrivacyPolicyDialog(boolean skipPrivacyPolicyDialog) {
        this.skipPrivacyPolicyDialog = skipPrivacyPolicyDialog;
    }

    @Override
    public String toString() {
        // A supported patch proxy result replaces the string built below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11727, new Class[]{});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "Precondition{" +
                "autoTestAccount=" + autoTestAccount +
                ", skipPrivacyPolicyDialog=" + skipPrivacyPolicyDialog +
                ", extras=" + extras +
                '}';
    }
}
