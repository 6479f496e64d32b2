/*
 * Wraps a SmartRefreshLayout inflated from refresh_layout and forwards its refresh and load-more
 * events to this class's own listener interfaces. Each constructor runs init, which inflates the
 * layout, installs forwarding lambdas and disables both gestures. Each setter re-enables its
 * gesture and stores the listener, which the lambdas read when an event fires.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import kotlinx.android.synthetic.main.refresh_layout.view.*

class XRefreshLayout : LinearLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    // These are initialized to null before the constructor bodies call init.
    private var onRefreshListener: OnRefreshListener? = null
    private var onLoadMoreListener: OnLoadMoreListener? = null
    internal fun init(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.refresh_layout, this, true)
        // The lambdas read the field when the event fires, so a listener set later is used without
        // registering again.
        xSmartRefreshLayout.setOnRefreshListener {
            onRefreshListener?.onRefresh(xSmartRefreshLayout)
        }
        xSmartRefreshLayout.setOnLoadMoreListener {
            onLoadMoreListener?.onLoadMore(xSmartRefreshLayout)
        }
        // During construction both listeners are still null, so refresh and load-more always start
        // disabled until their setters run.
        if (onRefreshListener == null) {
            xSmartRefreshLayout.setEnableRefresh(false)
        }
        if (onLoadMoreListener == null) {
            xSmartRefreshLayout.setEnableLoadMore(false)
        }

    }

    fun setOnRefreshListener(onRefreshListener: OnRefreshListener) {
        xSmartRefreshLayout.setEnableRefresh(true)
        this.onRefreshListener = onRefreshListener
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener) {
        xSmartRefreshLayout.setEnableLoadMore(true)
        this.onLoadMoreListener = onLoadMoreListener
    }

    // Listeners receive the inner SmartRefreshLayout, not this wrapper.
    interface OnRefreshListener {
        fun onRefresh(refreshLayout: RefreshLayout)
    }

    interface OnLoadMoreListener {
        fun onLoadMore(refreshLayout: RefreshLayout)
    }
}
