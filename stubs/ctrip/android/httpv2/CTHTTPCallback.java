package ctrip.android.httpv2;

/** Stand-in for the platform HTTP client's callback; called on the main thread. */
public abstract class CTHTTPCallback<T> {

    public abstract void onResponse(CTHTTPResponse<T> response);

    public abstract void onError(CTHTTPError<? extends CTHTTPRequest> error);
}
