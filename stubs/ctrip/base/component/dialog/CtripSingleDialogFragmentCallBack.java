package ctrip.base.component.dialog;

/** Stand-in for the platform dialog kit: the answer to a dialog's one button. */
public interface CtripSingleDialogFragmentCallBack {
    void onSingleBtnClick(String tag);
}
