package ctrip.android.basecupui.dialog;

/** Stand-in for the UI kit's dialog button callback. */
public interface IBaseDialogInterface {

    interface IbuttonOnClickListener {
        void onClick();
    }
}
