package ctrip.android.httpv2;

/** Stand-in for the platform HTTP client's failure: HTTP status (-1 without a reply) and cause. */
public class CTHTTPError<T extends CTHTTPRequest> {

    public int statusCode;
    public Exception exception;
    public T request;

    public CTHTTPError(int statusCode, Exception exception, T request) {
        this.statusCode = statusCode;
        this.exception = exception;
        this.request = request;
    }

    @Override
    public String toString() {
        return "CTHTTPError{statusCode=" + statusCode + ", exception=" + exception + "}";
    }
}
