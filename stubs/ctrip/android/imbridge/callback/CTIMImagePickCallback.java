package ctrip.android.imbridge.callback;

import java.util.ArrayList;

import ctrip.android.imbridge.model.image.CTIMImageInfo;
import ctrip.android.imbridge.model.image.CTIMVideoInfo;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMImagePickCallback {
    void onChoose(ArrayList<CTIMImageInfo> images);
    void onChooseVideo(ArrayList<CTIMVideoInfo> videos);
}
