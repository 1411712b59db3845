/*
 * Sends a request body to the REST gateway through the shared CTHTTPClient, expecting a JSON
 * object back; the short form supplies no headers, no tag and a 15-second timeout, then defers to
 * the full form, which builds the url and the request.
 */
package com.ctrip.ct.common.corp.utils;

import org.json.JSONObject;

import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;

/** Calls the REST gateway: POST of a JSON body to /restapi/soa2/{serviceCode}/{operation}. */
public class HttpUtils {

    static final String REST_GATEWAY = "https://m.travel.example/restapi/soa2/";

    public static void requestRestApi(String serviceCode, String operation, Object body, CTHTTPCallback<JSONObject> callback) {
        requestRestApi(serviceCode, operation, body, callback, null, 15000L, null);
    }

    /** headers and tag are optional (null); timeout is in milliseconds. */
    public static void requestRestApi(String serviceCode, String operation, Object body, CTHTTPCallback<JSONObject> callback,
                                      Map<String, String> headers, long timeout, Object tag) {
        // The url is the gateway base, the service code, a slash and the operation: service 1234
        // with operation getUser gives .../soa2/1234/getUser.
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequest(REST_GATEWAY + serviceCode + "/" + operation, body, JSONObject.class)
                .timeout(timeout).httpHeaders(headers).tag(tag);
        CTHTTPClient.getInstance().sendRequest(request, callback);
    }
}
