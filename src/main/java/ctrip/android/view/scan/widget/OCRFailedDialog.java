/*
 * Shows a non-cancelable alert saying the card was not recognised; its only button calls the
 * listener set by setOnDialogConfirm.
 */
package ctrip.android.view.scan.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ctrip.android.view.R;

/** Tells that the card was not recognised; "OK" lets the scan go on. */
public class OCRFailedDialog extends DialogFragment {

    public interface OnDialogConfirm {
        void onConfirm();
    }

    private OnDialogConfirm onDialogConfirm;

    public void setOnDialogConfirm(OnDialogConfirm onDialogConfirm) {
        this.onDialogConfirm = onDialogConfirm;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps do not close it, so the button is the only way out and onConfirm
        // is not skipped.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.scan_ocr_failed)
                .setPositiveButton(R.string.scan_ocr_failed_confirm, (dialog, which) -> {
                    // Without a listener, the button just dismisses the dialog.
                    if (onDialogConfirm != null) {
                        onDialogConfirm.onConfirm();
                    }
                }).create();
    }
}
