package com.netease.cloudmusic.datareport.inject.dialog;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for the data-report SDK's reporting Dialog base: a plain Dialog. */
public class ReportDialog extends Dialog {

    public ReportDialog(Context context) {
        super(context);
    }
}
