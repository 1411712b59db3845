package ctrip.base.component.dialog;

/** Stand-in for the platform dialog kit: the host's answer to an EXCUTE dialog's buttons. */
public interface CtripHandleDialogFragmentEvent {
    void onPositiveBtnClick(String tag);

    void onNegtiveBtnClick(String tag);
}
