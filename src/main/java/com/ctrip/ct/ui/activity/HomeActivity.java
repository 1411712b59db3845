package com.ctrip.ct.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ctrip.ct.R;

/**
 * The launcher: the home container that the web navigation returns to.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        setContentView(title);
    }
}
