package ctrip.android.httpv2;

/** Stand-in for the platform HTTP client's reply: the body read into the request's reply type. */
public class CTHTTPResponse<T> {

    public int statusCode;
    public T responseBean;
}
