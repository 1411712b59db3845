package ctrip.android.imdomain.manager;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** Stand-in for the IM UI's loading indicator: one spinner dialog at a time. */
public class IMLoadingManager {
    private static final IMLoadingManager INSTANCE = new IMLoadingManager();
    private Dialog loading;

    public static IMLoadingManager instance() {
        return INSTANCE;
    }

    public void refreshLoadingDialog(Context context, boolean show, boolean cancelable, boolean cancelOnTouchOutside) {
        refreshLoadingDialog(context, show);
        if (loading != null) {
            loading.setCancelable(cancelable);
            loading.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
    }

    public void refreshLoadingDialog(Context context, boolean show) {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        if (show && context != null) {
            loading = new Dialog(context);
            loading.setContentView(new ProgressBar(context));
            loading.show();
        }
    }
}
