package com.ctrip.testsdk.envset;

/**
 * Applies the test settings that the test harness sends to the host app.
 */
public interface CTestSetEnvListener {

    void setClientId(String clientId);

    void setLocation(double latitude, double longitude);

    void setLoginInfo(String account, String password);

    void setAppEnv(String appEnv);

    void setMockLoginInfo(String loginInfoJson);

    void setCtripMockKey(String mockKey);
}
