/*
 * Shows a centered, untitled success dialog 280dp wide over a 70% dim, whose confirm button
 * forwards its click to a listener supplied beforehand. setPositiveListener must be called before
 * the button can be tapped, because the click handler reads the lateinit listener without a check.
 */
package ctrip.android.feedback.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.ctrip.ct.R
import com.netease.cloudmusic.datareport.inject.dialog.ReportDialog
import ctrip.foundation.util.DeviceUtil

public class CTFeedbackSubmitSuccessDialog(context: Context) : ReportDialog(context) {
    /**
     * Unset until setPositiveListener runs; a tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPositiveListener: View.OnClickListener

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.common_feedback_submit_success_dialog)
        val window: Window? = this.window
        if (window != null) {
            val windowLayoutParams: WindowManager.LayoutParams = window.getAttributes()
            // 280dp is converted to pixels for the device density, while the height follows the
            // content.
            windowLayoutParams.width = DeviceUtil.getPixelFromDip(280f)
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            windowLayoutParams.gravity = Gravity.CENTER
            window.setAttributes(windowLayoutParams)
            window.setDimAmount(0.7f)
            // Replaces the default window background so only the inflated layout is drawn over the
            // dimmed screen.
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        val confirmBtn = findViewById<View>(R.id.feedback_submit_success_confirm_btn)
        confirmBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mPositiveListener.onClick(view)
            }
        })
    }

    public fun setPositiveListener(listener: View.OnClickListener) {
        mPositiveListener = listener
    }
}
