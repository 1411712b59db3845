package ctrip.android.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ctrip.android.httpv2.CTHTTPClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the platform HTTP client (v2), on okhttp: POSTs a JSON body and answers on
 * okhttp's thread. It follows the same "ctrip.http.server" setting as CTHTTPClient, which sends
 * every request to another scheme, host and port (e.g. a loopback server).
 */
public class CtripHTTPClientV2 {

    private static final CtripHTTPClientV2 INSTANCE = new CtripHTTPClientV2();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public static CtripHTTPClientV2 getInstance() {
        return INSTANCE;
    }

    /** A non-2xx answer is a failure; the response is closed after onResponse returns. */
    public void asyncPostWithTimeout(String url, String json, final CtripHTTPCallbackV2 callback, int timeoutMs) {
        Request request;
        try {
            request = new Request.Builder().url(CTHTTPClient.target(url)).post(RequestBody.create(json, JSON)).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(new CtripHttpFailure(e));
            return;
        }
        client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new CtripHttpFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        callback.onFailure(new CtripHttpFailure(new IOException("HTTP " + r.code())));
                        return;
                    }
                    callback.onResponse(new CtripHttpResponse(r));
                } catch (IOException e) {
                    callback.onFailure(new CtripHttpFailure(e));
                }
            }
        });
    }
}
