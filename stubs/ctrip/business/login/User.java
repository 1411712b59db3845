package ctrip.business.login;

import ctrip.foundation.config.AppInfoConfig;

/** Stand-in for the platform login's user: the id of the user the host app has signed in. */
public class User {

    public static String getUserID() {
        return AppInfoConfig.getUserId();
    }
}
