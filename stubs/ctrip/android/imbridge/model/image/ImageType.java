package ctrip.android.imbridge.model.image;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public enum ImageType {
    DEFAULT, GROUP_CHAT, SINGLE_USER, AI_ROBOT
}
