/*
 * Sends a map of parameters as a UTF-8 JSON POST body through one OkHttp client. It either blocks
 * for the reply or queues the call and passes the outcome to a callback. Both paths read the whole
 * body as a string and close the response.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the parameters as a JSON object to a service and hands back the reply. The system's proxy
 * settings apply.
 */
public class HttpRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * One client per instance, so all its requests share a connection pool. Connecting and reading
     * each give up after 10 seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private Request post(String url, Map<String, Object> params) {
        RequestBody body = RequestBody.create(new JSONObject(params).toString(), JSON);
        return new Request.Builder().url(url).post(body).build();
    }

    public HttpResponse doPostSync(String url, Map<String, Object> params) throws IOException {
        try (Response response = client.newCall(post(url, params)).execute()) {
            // Any status, including error statuses such as 500, comes back as a response. Only a
            // failure with no reply throws IOException.
            return new HttpResponse(response.code(), response.body().string(), null);
        }
    }

    public void doPostAsync(String url, Map<String, Object> params, final HttpResponseCallBack callBack) {
        client.newCall(post(url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and timeouts reach the callback here rather than as a thrown
                // exception.
                callBack.onResponse(new HttpResponse(0, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    callBack.onResponse(new HttpResponse(r.code(), r.body().string(), null));
                }
            }
        });
    }
}
