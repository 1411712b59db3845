/*
 * One OkHttp client is shared by all sends. sendFeedBack only enqueues the request and returns at
 * once. The model is serialized with JsonUtils. For each send the listener gets exactly one call:
 * onSuccess or onFailed. The listener must not be null, since both paths call it without a check.
 */
package ct.feedback.business;

import com.ctrip.ct.common.corp.mobileconfig.CorpFeedBackModelConfig;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a feedback form to the feedback service (CorpFeedBackModelConfig.feedback_submit_url) as
 * JSON. The listener hears on the network thread: success for an HTTP 2xx answer, else failure.
 */
public class CtripFeedBackManager {

    private static final CtripFeedBackManager INSTANCE = new CtripFeedBackManager();
    private final OkHttpClient client = new OkHttpClient();

    public static CtripFeedBackManager getInstance() {
        return INSTANCE;
    }

    public void sendFeedBack(FeedBackRequestModel model, final FeedBackListener listener) {
        // The URL is read on each call, so a changed config value applies from the next send.
        Request request = new Request.Builder().url(CorpFeedBackModelConfig.feedback_submit_url)
                .post(RequestBody.create(JsonUtils.toJson(model), MediaType.get("application/json; charset=utf-8")))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation all end here.
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing releases the connection, and the status code
                // checked below stays available afterwards.
                response.close();
                // Only 2xx codes count; a reply of 500 or 404 calls onFailed.
                if (response.isSuccessful()) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            }
        });
    }

    public interface FeedBackListener {
        void onSuccess();

        void onFailed();
    }

    /** One feedback form as the service takes it. */
    public static class FeedBackRequestModel {
        public String mobilePhone;
        public String email;
        public String feedbackID;
        public String question;
        public String remark;
        public String submitFrom;
        public String pageID;
        public String sourceID;
        /**
         * This starts as an empty list so callers can add images without creating one.
         */
        public List<String> images = new ArrayList<>();
    }
}
