package ctrip.business.filedownloader;

/** Stand-in for the platform downloader's request: what to fetch, where to save it, whom to tell. */
public class DefaultDownloadConfig {
    final String url;
    final String key;
    final FileTypePolicy policy;
    final DownloadCallback callback;
    final long remoteSize;

    private DefaultDownloadConfig(Builder builder) {
        url = builder.url;
        key = builder.key != null ? builder.key : builder.url;
        policy = builder.policy;
        callback = builder.callback;
        remoteSize = builder.remoteSize;
    }

    public static class Builder {
        private String url;
        private String key;
        private FileTypePolicy policy;
        private DownloadCallback callback;
        private long remoteSize;

        public Builder setUrl(String url) { this.url = url; return this; }
        public Builder setKey(String key) { this.key = key; return this; }
        public Builder setFileTypePolicy(FileTypePolicy policy) { this.policy = policy; return this; }
        public Builder setCallback(DownloadCallback callback) { this.callback = callback; return this; }
        public Builder setRemoteSize(long remoteSize) { this.remoteSize = remoteSize; return this; }

        public DefaultDownloadConfig build() {
            return new DefaultDownloadConfig(this);
        }
    }
}
