/*
 * Infers soft keyboard visibility from changes in the window's visible height on each global
 * layout pass, and hides the activity's submit bar while the keyboard is up. The activity's
 * rootViewVisibleHeight holds the last baseline, with 0 meaning no baseline has been recorded yet.
 */
package ctrip.android.feedback.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class SoftKeyBoardListener(private val view: View, private val activity: CtripCommonFeedBackActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val visibleHeight: Int = rect.height()
        println("" + visibleHeight)

        //首次记录可见高度
        if (activity.rootViewVisibleHeight == 0) {
            activity.submitLayout.visibility = View.VISIBLE
            activity.rootViewVisibleHeight = visibleHeight
            return
        }
        if (activity.rootViewVisibleHeight == visibleHeight) {
            return
        }
        // Example: a baseline of 1800 and a new height of 1000 give a drop of 800, which is over
        // 200, so the bar is hidden and 1000 becomes the baseline; a change of 200 or less updates
        // nothing.
        if (activity.rootViewVisibleHeight - visibleHeight > 200) {
            //可见高度减少超过200时，一般为显示虚拟键盘事件
            activity.rootViewVisibleHeight = visibleHeight
            activity.submitLayout.visibility = View.GONE
            return
        }
        // A rise of more than 200 over the baseline shows the bar again and resets the baseline to
        // the new height.
        if (visibleHeight - activity.rootViewVisibleHeight > 200) {
            //可见高度增加超过200时，为虚拟键盘隐藏
            activity.submitLayout.visibility = View.VISIBLE
            activity.rootViewVisibleHeight = visibleHeight
        }
    }
}
