package com.ctrip.ct.imageloader.imagepicker.event;

import com.ctrip.ct.imageloader.imagepicker.model.ImageUploadBean;

import java.util.List;

/** The result of an image upload, on the UI thread. */
public interface ImageUploadCallback {
    void onSuccess(List<ImageUploadBean> imgList);

    void onFailure();
}
