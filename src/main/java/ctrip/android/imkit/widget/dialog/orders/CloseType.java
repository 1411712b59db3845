package ctrip.android.imkit.widget.dialog.orders;

/** The picker's top-left icon: close the dialog, or go back from a search page to the order list. */
public enum CloseType {
    Close, Back
}
