package ctrip.base.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the platform dialog kit's dialog fragment: shows the model's text; an EXCUTE
 * dialog's buttons call the host's CtripHandleDialogFragmentEvent with the model's tag.
 */
public class CtripBaseDialogFragmentV2 extends DialogFragment {

    CtripDialogExchangeModel model;
    CtripHandleDialogFragmentEvent host;

    public CtripDialogExchangeModel getModel() {
        return model;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(model.backable);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(model.dialogContext);
        if (model.type == CtripDialogType.EXCUTE) {
            builder.setPositiveButton(model.postiveText, (d, w) -> {
                if (host != null) host.onPositiveBtnClick(model.tag);
            });
            builder.setNegativeButton(model.negativeText, (d, w) -> {
                if (host != null) host.onNegtiveBtnClick(model.tag);
            });
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(model.spaceable);
        return dialog;
    }

    public void dismissSelf() {
        dismissAllowingStateLoss();
    }
}
