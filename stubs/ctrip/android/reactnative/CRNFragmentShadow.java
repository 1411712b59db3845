package ctrip.android.reactnative;

import androidx.fragment.app.Fragment;

/** Stand-in for CRN's fragment lifecycle hook: a CRN page calls it from its own lifecycle. */
public class CRNFragmentShadow {

    protected CRNFragmentShadow() {
    }

    public void onCreateView(Fragment fragment) {
    }

    public void onStart(Fragment fragment) {
    }

    public void onStop(Fragment fragment) {
    }
}
