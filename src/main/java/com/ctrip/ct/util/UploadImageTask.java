/*
 * Runs all uploads on one background thread, one request at a time, collecting returned URLs in
 * path order, then reports once on the UI thread.
 */
package com.ctrip.ct.util;

import com.ctrip.ct.common.corp.mobileconfig.CorpFeedBackModelConfig;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.imageloader.imagepicker.event.ImageUploadCallback;
import com.ctrip.ct.imageloader.imagepicker.model.ImageUploadBean;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads local images to the image service (CorpFeedBackModelConfig.image_upload_url), one
 * multipart "file" request each; the service answers {"url": "..."}. The result comes on the UI
 * thread: every URL in order, or a failure when any image fails.
 */
public class UploadImageTask {

    /**
     * One static client is shared by every upload and every task instance.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The order of paths fixes the order of URLs handed to onSuccess.
     */
    public void uploadImages(final ArrayList<String> paths, final boolean isPublic, final ImageUploadCallback callback) {
        ThreadUtils.runOnBackgroundThread(() -> {
            final List<ImageUploadBean> uploaded = new ArrayList<>();
            try {
                // Requests are sequential: each waits for the previous response.
                for (String path : paths) {
                    File file = new File(path);
                    // Each form carries "public" as "true" or "false" and the file part typed
                    // image/jpeg, whatever the file really is.
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("public", String.valueOf(isPublic))
                            .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("image/jpeg")))
                            .build();
                    Request request = new Request.Builder().url(CorpFeedBackModelConfig.image_upload_url).post(body).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        // A non-2xx answer stops the loop, so the remaining images are never sent.
                        if (!response.isSuccessful()) {
                            break;
                        }
                        // A body without a "url" string throws JSONException, caught below, which
                        // also ends the loop.
                        uploaded.add(new ImageUploadBean(new JSONObject(response.body().string()).getString("url")));
                    }
                }
            } catch (Exception ignored) {
            }
            // Success is judged by count: with 3 paths and the second failing, uploaded holds 1, 1
            // != 3, so onFailure; an empty path list gives 0 == 0 and onSuccess with an empty
            // list.
            ThreadUtils.runOnUIThread(() -> {
                if (uploaded.size() == paths.size()) {
                    callback.onSuccess(uploaded);
                } else {
                    callback.onFailure();
                }
            });
        });
    }
}
