/*
 * Resizes the activity's content child to the visible window height whenever a layout pass shows
 * the visible area has changed, so a soft keyboard shrinks the content instead of covering it.
 * Creating an instance registers a global layout listener, which keeps the instance alive, and
 * assistActivity is the only way to create one.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏页面弹出软键盘时，内容区域高度跟随可见区域变化，避免输入框被键盘遮挡
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {
    /**
     * The content view must already be set, because this reads the first child of the content
     * frame.
     */
    private val childOfContent: View = (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
    private var usableHeightPrevious = 0
    private val frameLayoutParams = childOfContent.layoutParams as FrameLayout.LayoutParams

    init {
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val r = Rect()
        childOfContent.getWindowVisibleDisplayFrame(r)
        val usableHeightNow = r.bottom - r.top
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = childOfContent.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // Example: a 2000 px root and 1200 px visible give an 800 px gap, over a quarter
            // (500), so the height becomes 1200; a 50 px gap restores MATCH_PARENT.
            frameLayoutParams.height = if (heightDifference > usableHeightSansKeyboard / 4) {
                usableHeightSansKeyboard - heightDifference
            } else {
                FrameLayout.LayoutParams.MATCH_PARENT
            }
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
