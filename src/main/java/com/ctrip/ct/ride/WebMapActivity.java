package com.ctrip.ct.ride;

import com.ctrip.ct.ride.view.WebMapBaseActivity;

/** The native-map screen that map data of source 1 opens. */
public class WebMapActivity extends WebMapBaseActivity {
}
