package com.ctrip.ct.corpfoundation.login;

/** The signed-in account, as the base-business library sees it. */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager get() {
        return INSTANCE;
    }
}
