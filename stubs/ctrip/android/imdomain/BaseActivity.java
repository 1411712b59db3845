package ctrip.android.imdomain;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for the IM UI library's screen base: a fragment activity that names its page for logging. */
public class BaseActivity extends FragmentActivity {

    public String generatePageCode() {
        return getClass().getSimpleName();
    }
}
