package ctrip.android.kit.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the IM kit's dialogs: a confirm dialog whose right button confirms and left button
 * cancels, and a notice with one button.
 */
public class IMDialogUtil {

    public interface MultiDialogCallback {
        void onLeftClick();

        void onRightClick();
    }

    public interface NotifyDialogCallback {
        void onClick();
    }

    public static AlertDialog showNotifyDialog(Context context, String message, final NotifyDialogCallback callback, boolean cancelable) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onClick();
                    }
                })
                .show();
    }

    public static AlertDialog showCommonConfirmDialog(Context context, String title, CharSequence message,
                                                      String rightText, String leftText, final MultiDialogCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(rightText, (dialog, which) -> {
                    if (callback != null) {
                        callback.onRightClick();
                    }
                })
                .setNegativeButton(leftText, (dialog, which) -> {
                    if (callback != null) {
                        callback.onLeftClick();
                    }
                })
                .show();
    }
}
