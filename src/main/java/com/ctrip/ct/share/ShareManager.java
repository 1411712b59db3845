package com.ctrip.ct.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Shares through the system share sheet (the WeChat SDK is not part of this build; WeChat is one
 * of the sheet's targets).
 */
public class ShareManager {

    public interface CTShareDataSourceListener {
        ShareModel getShareModel(ShareType shareType);
    }

    public interface CTShareResultListener {
        void onShareResultBlock(ShareResult result, ShareType shareType, String message);
    }

    private final Context context;

    public ShareManager(Context context) {
        this.context = context;
    }

    /** Asks the data source for the model and shares it; businessCode tells the caller's page. */
    public void doCustomShare(CTShareDataSourceListener dataSource, CTShareResultListener listener, int businessCode) {
        doOneShare(dataSource.getShareModel(ShareType.ShareTypeOther), ShareType.ShareTypeOther, listener);
    }

    public void doOneShare(ShareModel model, ShareType shareType, CTShareResultListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, model.title)
                .putExtra(Intent.EXTRA_TEXT, model.content + " " + model.url);
        Intent chooser = Intent.createChooser(send, model.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShareResult result = ShareResult.ShareResultSuccess;
        String message = "";
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException | NullPointerException e) {
            result = ShareResult.ShareResultFailed;
            message = String.valueOf(e.getMessage());
        }
        if (listener != null) {
            listener.onShareResultBlock(result, shareType, message);
        }
    }
}
