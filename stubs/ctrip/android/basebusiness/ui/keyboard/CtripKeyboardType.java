package ctrip.android.basebusiness.ui.keyboard;

/** Stand-in for the base-business keyboard kinds. */
public enum CtripKeyboardType {
    SOFT_KEYBOARD_IDENTITY, NUMBER, NUMBER_DOT, NUMBER_X, NUMBER_ABC
}
