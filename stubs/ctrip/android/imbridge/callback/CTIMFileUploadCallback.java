package ctrip.android.imbridge.callback;

import java.util.List;

import ctrip.android.imbridge.model.file.UploadResult;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMFileUploadCallback {
    void complete(List<UploadResult> results);
    void process(UploadResult result);
}
