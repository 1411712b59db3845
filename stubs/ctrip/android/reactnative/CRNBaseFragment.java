package ctrip.android.reactnative;

import androidx.fragment.app.Fragment;

/** Stand-in for CRN's page fragment (no React Native runtime here); argument "CRNURLKey" is its URL. */
public class CRNBaseFragment extends Fragment {

    public CRNURL getCRNURL() {
        return new CRNURL(getArguments() == null ? "" : getArguments().getString("CRNURLKey", ""));
    }
}
