package com.ctrip.testsdk.entity;

/**
 * One HTTP exchange of the app, as the network layer hands it to the test server.
 */
public class HttpHookEntity {

    private final String url;
    private final String method;
    private final String requestBody;
    private final int responseCode;
    private final String responseBody;

    public HttpHookEntity(String url, String method, String requestBody, int responseCode, String responseBody) {
        this.url = url;
        this.method = method;
        this.requestBody = requestBody;
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }
}
