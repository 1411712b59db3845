package ctrip.android.imlib.sdk.model;

/** Stand-in for the IM SDK's thread record: its links. */
public class IMThreadInfo {
    public String nativeLink;
    public String hybridLink;
    public String h5Link;

    public String getNativeLink() { return nativeLink; }
    public String getHybridLink() { return hybridLink; }
    public String getH5Link() { return h5Link; }
}
