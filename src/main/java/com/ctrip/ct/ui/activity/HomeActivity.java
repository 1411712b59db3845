package com.ctrip.ct.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ctrip.ct.R;
import com.ctrip.ct.common.corp.base.BaseCorpActivity;
import com.ctrip.ct.corpfoundation.config.FoundationConfig;

import ct.feedback.business.listener.H5PluginEventManager;

/**
 * The launcher: the home container that the web navigation returns to.
 */
public class HomeActivity extends BaseCorpActivity {
    private TextView title;
    /** A web plugin's "stop_animation" (a page saved its feedback image) stops the tab animation. */
    private final H5PluginEventManager.Listener pluginEvents = event -> {
        if ("stop_animation".equals(event.getName())) {
            stopTabAnimation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app has no consent screen, so opening the launcher grants the boot permissions.
        FoundationConfig.isBootPermissionGranted = true;
        title = new TextView(this);
        title.setText(R.string.app_name);
        setContentView(title);
        H5PluginEventManager.getInstance().register(pluginEvents);
    }

    @Override
    protected void onDestroy() {
        H5PluginEventManager.getInstance().unregister(pluginEvents);
        super.onDestroy();
    }

    /** Stops the tab's opening animation (a web page is about to open over home). */
    public void stopTabAnimation() {
        title.clearAnimation();
    }
}
