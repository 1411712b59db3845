/*
 * Uploads a list of local image files one at a time on a background thread and reports back on the
 * main thread. For each path it builds a multipart form, posts it, and reads remoteFilePath from a
 * successful reply into an UploadResult. It posts process for that file, and after the last path
 * it posts complete with every result, in input order.
 */
package ctrip.android.view.scan.upload;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.android.httpv2.CTHTTPClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the file server, a multipart "file" POST to UPLOAD_URL + channel each; the server
 * answers {"remoteFilePath": "..."}. The host follows the HTTP client's server setting.
 */
public class BusinessFileUploader {

    static final String UPLOAD_URL = "https://m.travel.example/restapi/file/upload/";
    private static final BusinessFileUploader INSTANCE = new BusinessFileUploader();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * One worker thread, so uploads from separate calls run one after another rather than in
     * parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static BusinessFileUploader getInstance() {
        return INSTANCE;
    }

    public void uploadImage(final List<String> paths, final String channel, final CTIMFileUploadCallback callback) {
        executor.execute(() -> {
            final List<UploadResult> results = new ArrayList<>();
            for (String path : paths) {
                final UploadResult result = new UploadResult();
                result.localFilePath = path;
                File file = new File(path);
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("image/jpeg"))).build();
                Request request = new Request.Builder().url(CTHTTPClient.target(UPLOAD_URL + channel)).post(body).build();
                // A failed status, an unreadable body or any thrown exception leaves
                // remoteFilePath null; the file is still added to results and reported.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        result.remoteFilePath = new JSONObject(response.body().string()).optString("remoteFilePath", null);
                    }
                } catch (Exception ignored) {
                }
                results.add(result);
                main.post(() -> callback.process(result));
            }
            // Posted to the same main-thread handler after every process post, so complete runs
            // last; an empty paths list yields only complete, with no results.
            main.post(() -> callback.complete(results));
        });
    }
}
