package com.ctrip.ct.common.corp.base;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

/** Base of the app's screens. */
public class BaseCorpActivity extends FragmentActivity {

    /** The UBT page code of a native screen, logged when it comes to the front (null: not logged). */
    public String generatePageCode() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (generatePageCode() != null) {
            CtripActionLogUtil.logPage(generatePageCode());
        }
    }

    /** Dark status-bar icons over the app's light pages. */
    public void updateStatusBarUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
