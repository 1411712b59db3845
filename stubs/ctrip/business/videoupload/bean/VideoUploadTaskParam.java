package ctrip.business.videoupload.bean;

/** Stand-in for the platform video uploader's task settings. */
public class VideoUploadTaskParam {
    public final boolean withAuthCheck;
    public final String auth;

    private VideoUploadTaskParam(Builder b) {
        withAuthCheck = b.withAuthCheck;
        auth = b.auth;
    }

    public static class Builder {
        private boolean withAuthCheck;
        private String auth;

        public Builder setWithoutCompress(boolean withoutCompress) { return this; }
        public Builder setVideoResolution(VideoResolution resolution) { return this; }
        public Builder setSyncStandardize(boolean syncStandardize) { return this; }
        public Builder setWithAuthCheck(boolean withAuthCheck) { this.withAuthCheck = withAuthCheck; return this; }
        public void setAuth(String auth) { this.auth = auth; }

        public VideoUploadTaskParam build() {
            return new VideoUploadTaskParam(this);
        }
    }
}
