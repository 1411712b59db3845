/*
 * Only doDataJob does work. For the bizName "scan/scanFromCamera", compared ignoring case, it
 * starts CardScanActivity with the request id and card type. Every other name, and both URL jobs,
 * return null or do nothing.
 */
package ctrip.android.view.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ctrip.android.bus.BusObject;
import ctrip.android.view.scan.activity.CaptureActivity;
import ctrip.android.view.scan.activity.CardScanActivity;
import ctrip.business.scan.CTScanParamsModel;

/**
 * Bus host "scan". "scan/scanFromCamera" (params: the CTScanParamsModel and the scanner's request
 * id) opens the card scan screen for that request.
 */
public class ScanBusObject extends BusObject {

    public ScanBusObject(String host) {
        super(host);
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener) {
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        if ("scan/scanFromCamera".equalsIgnoreCase(bizName)) {
            // params must hold the model, which may be null and then gives card type 0, followed
            // by a String request id. Fewer elements throw, and a wrong type fails the cast.
            CTScanParamsModel model = (CTScanParamsModel) params[0];
            Intent intent = new Intent(context, CardScanActivity.class)
                    .putExtra(CaptureActivity.EXTRA_SCAN_MANAGER_ID, (String) params[1])
                    .putExtra(CaptureActivity.EXTRA_CARD_TYPE, model == null ? 0 : model.cardType);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return null;
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener listener, Object... params) {
        // Runs the same job synchronously and never calls the listener.
        doDataJob(context, bizName, params);
    }
}
