package ctrip.business.pic.album.core;

import ctrip.business.pic.album.model.TakePhotoResultInfo;

/** Stand-in for the platform camera's result contract. */
public interface CameraFilterCallback {
    void onResult(TakePhotoResultInfo result);
}
