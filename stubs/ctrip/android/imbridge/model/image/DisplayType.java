package ctrip.android.imbridge.model.image;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public enum DisplayType {
    DEFAULT, ROUND, ROUND_BORDER
}
