package ctrip.android.imlib.sdk.communication.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.config.IMSDKConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the IM SDK's HTTP client: posts the request as JSON with OkHttp and answers on the
 * main thread. Paths are resolved against {@link #serviceBaseUrl}, which a setting (system
 * property {@code im.http.baseUrl}) points at the IM service.
 */
public class IMHttpClientManager {
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    private static final IMHttpClientManager INSTANCE = new IMHttpClientManager();

    public static volatile String serviceBaseUrl = System.getProperty("im.http.baseUrl", "http://localhost:8080/restapi/soa2/");

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    public static IMHttpClientManager instance() {
        return INSTANCE;
    }

    /** The common request head: the chat app id the SDK was started with. */
    public JSONObject getFastJsonHead(Map<String, Object> extension) {
        JSONObject head = new JSONObject();
        head.put("appId", IMSDKConfig.getChatAppID());
        if (extension != null) {
            head.putAll(extension);
        }
        return head;
    }

    public <T extends IMHttpResponse> void sendRequest(IMHttpRequest request, final Class<T> responseClass, final IMResultCallBack<T> callBack) {
        String url = request.url();
        if (url == null || url.isEmpty()) {
            url = serviceBaseUrl + request.path();
        }
        post(url, JSON.toJSONString(request), 0, new BodyHandler() {
            @Override
            public void onBody(String body) {
                deliver(callBack, IMResultCallBack.ErrorCode.SUCCESS, JSON.parseObject(body, responseClass), null);
            }

            @Override
            public void onError(Exception e) {
                deliver(callBack, IMResultCallBack.ErrorCode.FAILED, null, e);
            }
        });
    }

    /** Posts the params as JSON to a full URL; the answer is an org.json object. Returns the tag for cancelRequest. */
    public String asyncPostRequest(String url, Map<String, Object> params, final IMResultCallBack<org.json.JSONObject> callBack, int timeoutMillis) {
        return post(url, JSON.toJSONString(params), timeoutMillis, new BodyHandler() {
            @Override
            public void onBody(String body) throws Exception {
                deliver(callBack, IMResultCallBack.ErrorCode.SUCCESS, new org.json.JSONObject(body), null);
            }

            @Override
            public void onError(Exception e) {
                deliver(callBack, IMResultCallBack.ErrorCode.FAILED, null, e);
            }
        });
    }

    public void cancelRequest(String tag) {
        Call call = tag == null ? null : calls.remove(tag);
        if (call != null) {
            call.cancel();
        }
    }

    private interface BodyHandler {
        void onBody(String body) throws Exception;

        void onError(Exception e);
    }

    private String post(String url, String json, int timeoutMillis, final BodyHandler handler) {
        final String tag = UUID.randomUUID().toString();
        OkHttpClient c = timeoutMillis > 0 ? client.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build() : client;
        Call call;
        try {
            call = c.newCall(new Request.Builder().url(url).post(RequestBody.create(json, JSON_TYPE)).build());
        } catch (IllegalArgumentException e) {
            handler.onError(e);
            return tag;
        }
        calls.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(tag);
                if (call.isCanceled()) {
                    return; // a cancelled request answers no more
                }
                handler.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                calls.remove(tag);
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    handler.onBody(r.body().string());
                } catch (Exception e) {
                    handler.onError(e);
                }
            }
        });
        return tag;
    }

    private static <T> void deliver(final IMResultCallBack<T> callBack, final IMResultCallBack.ErrorCode code, final T result, final Exception e) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(code, result, e);
            }
        });
    }
}
