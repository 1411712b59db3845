package ctrip.android.httpv2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the platform HTTP client, on okhttp: POSTs the request's body as JSON, with its
 * headers and tag, and reads the reply into the request's type. The setting "ctrip.http.server"
 * (a system property, or setServer) sends every request to that scheme, host and port instead,
 * e.g. a loopback server.
 */
public class CTHTTPClient {

    private static final CTHTTPClient INSTANCE = new CTHTTPClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static String server;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static CTHTTPClient getInstance() {
        return INSTANCE;
    }

    /** Sends every request to this base (scheme://host:port), or to its own URL again with null. */
    public static void setServer(String baseUrl) {
        server = baseUrl;
    }

    /** url sent to the set server, if any. */
    public static HttpUrl target(String url) {
        String base = server != null ? server : System.getProperty("ctrip.http.server");
        HttpUrl given = HttpUrl.get(url);
        if (base == null || base.isEmpty()) {
            return given;
        }
        HttpUrl to = HttpUrl.get(base);
        return given.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    public <T> void sendRequest(final CTHTTPRequest<T> request, final CTHTTPCallback<T> callback) {
        String json;
        if (request.body == null) {
            json = "{}";
        } else if (request.body instanceof JSONObject) {
            json = request.body.toString();
        } else if (request.body instanceof Map) {
            json = new JSONObject((Map<?, ?>) request.body).toString();
        } else {
            json = new Gson().toJson(request.body);
        }
        Request httpRequest;
        try {
            Request.Builder builder = new Request.Builder().url(target(request.url)).post(RequestBody.create(json, JSON)).tag(request.tag);
            if (request.headers != null) {
                builder.headers(Headers.of(request.headers));
            }
            httpRequest = builder.build();
        } catch (IllegalArgumentException e) {
            deliverError(callback, new CTHTTPError<>(-1, e, request));
            return;
        }
        OkHttpClient timed = client.newBuilder().callTimeout(request.timeout, TimeUnit.MILLISECONDS).build();
        timed.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, new CTHTTPError<>(-1, e, request));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    if (!r.isSuccessful()) {
                        deliverError(callback, new CTHTTPError<>(r.code(), new IOException("HTTP " + r.code()), request));
                        return;
                    }
                    final CTHTTPResponse<T> result = new CTHTTPResponse<>();
                    result.statusCode = r.code();
                    result.responseBean = parse(body, request.responseClass);
                    main.post(() -> {
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, new CTHTTPError<>(response.code(), e, request));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Class<T> type) throws Exception {
        if (type == null || type == String.class) {
            return (T) body;
        }
        if (type == JSONObject.class) {
            return (T) new JSONObject(body);
        }
        return new Gson().fromJson(body, type);
    }

    private <T> void deliverError(final CTHTTPCallback<T> callback, final CTHTTPError<? extends CTHTTPRequest> error) {
        main.post(() -> {
            if (callback != null) {
                callback.onError(error);
            }
        });
    }
}
