package ctrip.base.component.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Stand-in for the platform dialog kit: adds the model's dialog under the model's tag. */
public class CtripDialogManager {

    public static CtripBaseDialogFragmentV2 showDialogFragment(FragmentManager fragmentManager, CtripDialogExchangeModel model,
                                                               Fragment target, FragmentActivity activity) {
        CtripBaseDialogFragmentV2 dialog = model.type == CtripDialogType.PROGRESS || model.type == CtripDialogType.CLICKABLE_PROGRESS
                ? new CtripProcessDialogFragmentV2() : new CtripBaseDialogFragmentV2();
        dialog.model = model;
        Object host = target != null ? target : activity;
        if (host instanceof CtripHandleDialogFragmentEvent) {
            dialog.host = (CtripHandleDialogFragmentEvent) host;
        }
        fragmentManager.beginTransaction().add(dialog, model.tag).commitAllowingStateLoss();
        return dialog;
    }
}
