package com.ctrip.ct.ui.activity;

import com.ctrip.ct.common.corp.base.BaseCorpActivity;

/** A native business screen. */
public class BusinessActivity extends BaseCorpActivity {
}
