package ctrip.android.http;

import okhttp3.Response;

/** Stand-in for the platform HTTP client's answer: the okhttp response, body still open. */
public class CtripHttpResponse {

    private final Response response;

    public CtripHttpResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
