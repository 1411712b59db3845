package com.ctrip.ct.ride.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ctrip.ct.R;
import com.ctrip.ct.common.corp.base.BaseCorpActivity;

/**
 * The native-map screen: a web page over a native map (H5NativeMapBaseFragment). The map data
 * arrives as extra "param" and is handed to the fragment as its argument "data".
 */
public class WebMapBaseActivity extends BaseCorpActivity {
    private H5NativeMapBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.map_container);
        setContentView(container);
        if (savedInstanceState == null) {
            fragment = new H5NativeMapBaseFragment();
            Bundle arguments = new Bundle();
            arguments.putString("data", getIntent().getStringExtra("param"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, fragment).commitNow();
        } else {
            fragment = (H5NativeMapBaseFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment == null || !Boolean.TRUE.equals(fragment.onBackPress())) {
            super.onBackPressed();
        }
    }
}
