package ctrip.android.imbridge.model.selfmenu;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class MenuDescModel {
}
