package ctrip.android.imdomain.mbconfig;

/** Stand-in for the IM UI library's send setting: which chat send types may carry video. */
public class SendVideoConfig {
    public static final int SEND_TYPE_IMAGE = 0;
    public static final int SEND_TYPE_IMAGE_AND_VIDEO = 1;

    public static boolean needSendVideo(int sendType) {
        return sendType == SEND_TYPE_IMAGE_AND_VIDEO;
    }
}
