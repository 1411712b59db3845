package ctrip.android.httpv2;

import java.util.Map;

/** Stand-in for the platform HTTP client's request: a URL, a JSON body and the reply's type. */
public class CTHTTPRequest<T> {

    final String url;
    final Object body;
    final Class<T> responseClass;
    long timeout = 15000L;
    Map<String, String> headers;
    Object tag;

    private CTHTTPRequest(String url, Object body, Class<T> responseClass) {
        this.url = url;
        this.body = body;
        this.responseClass = responseClass;
    }

    /** A POST of body (a JSONObject, a Map or a bean, sent as JSON) to url; the reply is read as responseClass. */
    public static <T> CTHTTPRequest<T> buildHTTPRequest(String url, Object body, Class<T> responseClass) {
        return new CTHTTPRequest<>(url, body, responseClass);
    }

    public CTHTTPRequest<T> timeout(long timeoutMillis) {
        this.timeout = timeoutMillis;
        return this;
    }

    /** Headers sent with the request (null: none). */
    public CTHTTPRequest<T> httpHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /** The caller's tag, carried on the sent request. */
    public CTHTTPRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }
}
