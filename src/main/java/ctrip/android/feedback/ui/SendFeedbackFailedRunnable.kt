/*
 * Runs after a failed feedback submission: shows the failure toast looked up by its key and
 * dismisses the activity's submit dialog if one exists.
 */
package ctrip.android.feedback.ui

import com.ctrip.ct.common.corp.shark.CorpShark
import ctrip.android.basecupui.toast.ToastUtil

public class SendFeedbackFailedRunnable(val activity: CtripCommonFeedBackActivity) : Runnable {
    public override fun run() {
        ToastUtil.show(CorpShark.getString("key.corp.feedback.failed.submit"))
        activity.mSubmitDialog?.dismiss()
    }
}
