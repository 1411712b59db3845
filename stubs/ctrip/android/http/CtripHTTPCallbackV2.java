package ctrip.android.http;

import java.io.IOException;

/** Stand-in for the platform HTTP client's callback (called on the client's thread). */
public interface CtripHTTPCallbackV2 {

    void onResponse(CtripHttpResponse response) throws IOException;

    void onFailure(CtripHttpFailure failure);
}
