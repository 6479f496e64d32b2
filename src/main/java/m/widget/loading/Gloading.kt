/*
 * Lays one status layer over a content view: wrap picks or builds the frame to draw in, and the
 * returned Holder adds a full-size white frame holding a spinner or message on top of the content,
 * each show call replacing the last one. withRetry may be called any time before a failed status
 * is tapped, since the tap reads retry only then.
 */
package m.widget.loading

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows a loading, failed or empty status over a wrapped activity or view; a load success removes
 * the status and shows the content again. A failed status retries when tapped.
 */
class Gloading private constructor() {

    /** Wraps the activity's content view. */
    fun wrap(activity: Activity): Holder = Holder(activity.findViewById(android.R.id.content))

    /** Puts view inside a new frame, in view's place in its parent. */
    fun wrap(view: View): Holder {
        val wrapper = FrameLayout(view.context)
        // A parentless view is only placed in the new frame; otherwise the frame takes its index
        // and layout params, so siblings keep their order and size.
        val parent = view.parent as ViewGroup?
        if (parent != null) {
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            parent.removeView(view)
            parent.addView(wrapper, index, params)
        }
        wrapper.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return Holder(wrapper)
    }

    class Holder internal constructor(private val wrapper: ViewGroup) {
        private var retry: (() -> Unit)? = null
        private var statusView: View? = null

        fun withRetry(retry: () -> Unit): Holder {
            this.retry = retry
            return this
        }

        fun showLoading() = show(ProgressBar(wrapper.context))

        fun showLoadSuccess() = show(null)

        fun showLoadFailed() = show(message("加载失败，点击重试").apply { setOnClickListener { retry?.invoke() } })

        fun showEmpty() = show(message("暂无数据"))

        private fun message(text: String) = TextView(wrapper.context).apply {
            this.text = text
            setTextColor(Color.DKGRAY)
        }

        private fun show(content: View?) {
            // Removing the previous frame first keeps at most one status layer; null content, from
            // showLoadSuccess, only clears it.
            statusView?.let { wrapper.removeView(it) }
            statusView = content?.let {
                FrameLayout(wrapper.context).apply {
                    setBackgroundColor(Color.WHITE)
                    // Clickable so taps on the white frame don't fall through to the content
                    // beneath.
                    isClickable = true
                    addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                    wrapper.addView(this, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
            }
        }
    }

    companion object {
        private val default = Gloading()

        fun getDefault(): Gloading = default
    }
}
