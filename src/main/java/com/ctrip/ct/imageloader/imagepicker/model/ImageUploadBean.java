package com.ctrip.ct.imageloader.imagepicker.model;

/** One uploaded image: the URL the image service gave it. */
public class ImageUploadBean {

    private final String url;

    public ImageUploadBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
