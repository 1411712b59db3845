/*
 * Defers a call to the activity's sendFeedback, with the request model fixed at construction,
 * until run is invoked.
 */
package ctrip.android.feedback.ui

import ct.feedback.business.CtripFeedBackManager

public class SendFeedbackRunnable(private val activity: CtripCommonFeedBackActivity, private val model: CtripFeedBackManager.FeedBackRequestModel) : Runnable {
    public override fun run() {
        activity.sendFeedback(model)
    }
}
