package ctrip.crn.keyboard;

/** Stand-in for the CRN custom keyboard dialog's listener type. */
public class CRNKeyboardDialog {

    public interface OnVisiableListener {
        void onShow();

        void onInputFinish();

        void onDismiss();
    }
}
