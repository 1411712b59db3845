package com.ctrip.ct.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ctrip.ct.R;
import com.ctrip.ct.corpfoundation.config.FoundationConfig;

/**
 * The launcher: the home container that the web navigation returns to.
 */
public class HomeActivity extends Activity {
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the app has no consent screen: opening the launcher grants the boot permissions
        FoundationConfig.isBootPermissionGranted = true;
        title = new TextView(this);
        title.setText(R.string.app_name);
        setContentView(title);
    }

    /** Stops the tab's opening animation (a web page is about to open over home). */
    public void stopTabAnimation() {
        title.clearAnimation();
    }
}
