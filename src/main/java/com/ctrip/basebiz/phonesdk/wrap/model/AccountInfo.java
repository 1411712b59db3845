package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * The SIP account to log in with. The UDL ("0,XX" domestic, "1,XX" overseas) is sent when given,
 * or chosen from oversea when useUDL is set.
 */
public class AccountInfo {
    private final String accountName;
    private final String password;
    private final String displayName;
    private String udl;
    private boolean useUDL;
    private boolean oversea;
    private int contactRewriteUse = 1;

    public AccountInfo(String accountName, String password, String displayName) {
        this.accountName = accountName;
        this.password = password;
        this.displayName = displayName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUDL() {
        return udl;
    }

    public void setUDL(String udl) {
        this.udl = udl;
    }

    public boolean isUseUDL() {
        return useUDL;
    }

    public void setUseUDL(boolean useUDL) {
        this.useUDL = useUDL;
    }

    public boolean isOversea() {
        return oversea;
    }

    public void setOversea(boolean oversea) {
        this.oversea = oversea;
    }

    public int getContactRewriteUse() {
        return contactRewriteUse;
    }
}
