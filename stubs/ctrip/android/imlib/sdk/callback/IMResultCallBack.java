package ctrip.android.imlib.sdk.callback;

/** Stand-in for the IM SDK's result callback. */
public interface IMResultCallBack<T> {
    enum ErrorCode {
        SUCCESS, FAILED, TIMEOUT
    }

    void onResult(ErrorCode errorCode, T result, Exception exception);
}
