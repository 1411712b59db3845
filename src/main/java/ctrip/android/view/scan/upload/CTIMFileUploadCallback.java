package ctrip.android.view.scan.upload;

import java.util.List;

/** The progress of an upload, on the UI thread: each file's result, then all of them. */
public interface CTIMFileUploadCallback {
    void process(UploadResult result);

    void complete(List<UploadResult> results);
}
