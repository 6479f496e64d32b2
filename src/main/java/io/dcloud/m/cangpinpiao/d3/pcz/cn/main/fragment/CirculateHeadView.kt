/*
 * Header view with a two-option radio group that starts on the single option. It reports each
 * later selection to an optional callback as 1 for single and 2 for any other choice.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

import kotlinx.android.synthetic.main.headview_fragment_circulate.view.*

class CirculateHeadView : LinearLayout {
    // Stays null until a caller assigns it; selections made before that are not reported.
    var mCkCall: CkCall? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.headview_fragment_circulate, this, true)
        // This default is checked before the listener is attached, so it is not reported to
        // mCkCall.
        single_rb.isChecked = true
        s_m_rg.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                single_rb.id -> {
                    single_rb.isChecked = true
                    more_rb.isChecked = false
                    mCkCall?.call(1)
                }
                else -> {
                    more_rb.isChecked = true
                    single_rb.isChecked = false
                    mCkCall?.call(2)
                }

            }
        }
    }

    interface CkCall {
        fun call(tag:Int)
    }
}
