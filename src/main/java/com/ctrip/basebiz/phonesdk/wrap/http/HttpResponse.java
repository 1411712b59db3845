package com.ctrip.basebiz.phonesdk.wrap.http;

/**
 * Outcome of a request: the HTTP status and body, or the exception when no reply came (status 0).
 */
public class HttpResponse {
    private final int status;
    private final String resultBody;
    private final Throwable exception;

    public HttpResponse(int status, String resultBody, Throwable exception) {
        this.status = status;
        this.resultBody = resultBody;
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    public String getResultBody() {
        return resultBody;
    }

    public Throwable getException() {
        return exception;
    }
}
