package com.ctrip.ct.common.corp.base;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** Base of the app's screens. */
public class BaseCorpActivity extends FragmentActivity {

    /** Dark status-bar icons over the app's light pages. */
    public void updateStatusBarUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
