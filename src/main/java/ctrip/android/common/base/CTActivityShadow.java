package ctrip.android.common.base;

/** The app's hook class for the base-business activities (registered at start; adds nothing to them). */
public class CTActivityShadow {
}
