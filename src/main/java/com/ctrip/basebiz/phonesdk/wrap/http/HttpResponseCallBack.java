package com.ctrip.basebiz.phonesdk.wrap.http;

/**
 * Gets the outcome of an asynchronous request, on the HTTP client's thread.
 */
public interface HttpResponseCallBack {

    void onResponse(HttpResponse response);
}
