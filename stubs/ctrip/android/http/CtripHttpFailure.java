package ctrip.android.http;

/** Stand-in for the platform HTTP client's failure: what went wrong with the call. */
public class CtripHttpFailure {

    public final Exception exception;

    public CtripHttpFailure(Exception exception) {
        this.exception = exception;
    }
}
