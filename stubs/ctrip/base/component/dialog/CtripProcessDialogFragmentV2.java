package ctrip.base.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Stand-in for the platform dialog kit's progress dialog: the model's text, and when the model is
 * business-cancelable a cancel button that calls the single-button callback with the tag.
 */
public class CtripProcessDialogFragmentV2 extends CtripBaseDialogFragmentV2 {

    private CtripSingleDialogFragmentCallBack singleCallBack;

    public void setSingleDialogFragmentCallBack(CtripSingleDialogFragmentCallBack callBack) {
        singleCallBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(model.backable);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(model.dialogContext);
        if (model.bussinessCancleable) {
            builder.setNegativeButton(android.R.string.cancel, (d, w) -> {
                if (singleCallBack != null) {
                    singleCallBack.onSingleBtnClick(model.tag);
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(model.spaceable);
        return dialog;
    }
}
