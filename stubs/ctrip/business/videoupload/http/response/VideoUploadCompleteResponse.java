package ctrip.business.videoupload.http.response;

/** Stand-in for the platform video uploader's answer: where the video now lies and what it is. */
public class VideoUploadCompleteResponse {
    public String url;
    public Video video;
    public long size;
    public String file_name;

    public static class Video {
        public float duration;
        public int width;
        public int height;
    }
}
