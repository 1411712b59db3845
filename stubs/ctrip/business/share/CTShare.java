package ctrip.business.share;

import android.content.Context;

/**
 * Stand-in for the platform share service. WeChat (the share target) is not part of this build:
 * a share is kept as the last one handed over and answered as failed, since nothing received it.
 */
public class CTShare {
    public static volatile CTShareModel lastShared;
    public static volatile CTShareType lastShareType;

    public enum CTShareType { CTShareTypeWeixinFriend, CTShareTypeWeixinCircle }

    public enum CTShareResult { CTShareResultSuccess, CTShareResultFail, CTShareResultCancel }

    public interface CTShareResultListener {
        void onShareResultBlock(CTShareResult result, CTShareType type, String message);
    }

    private final String source;

    public CTShare(Context context, String source) {
        this.source = source;
    }

    public void doOneShare(CTShareModel model, CTShareType type, CTShareResultListener listener) {
        lastShared = model;
        lastShareType = type;
        if (listener != null) {
            listener.onShareResultBlock(CTShareResult.CTShareResultFail, type, "no share target installed");
        }
    }
}
