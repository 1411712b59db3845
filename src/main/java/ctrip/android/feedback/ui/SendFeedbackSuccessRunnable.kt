/*
 * Runs after a successful submission: shows the toast looked up by its key, dismisses the submit
 * dialog if present, hides the soft keyboard and closes the activity.
 */
package ctrip.android.feedback.ui

import com.ctrip.ct.common.corp.shark.CorpShark
import ctrip.android.basecupui.toast.ToastUtil

public class SendFeedbackSuccessRunnable(val activity: CtripCommonFeedBackActivity) : Runnable {
    public override fun run() {
        ToastUtil.show(CorpShark.getString("key.corp.share.feed.back.comment"))
        activity.mSubmitDialog?.dismiss()
        activity.hideSoft()
        activity.finish()
    }
}
