/*
 * Builds a horizontal label-and-value row entirely in code, reading both texts once from the
 * SuperLayout attributes at construction; callers reach either TextView through its getter to
 * change it later.
 */
package m.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import m.R

/**
 * A row with a label on the left and a value on the right; both texts can come from the layout
 * (superLeftText, superRightText).
 */
class SuperLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val leftText = TextView(context)
    private val rightText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // getString yields null for an unset attribute, which leaves that text empty; the array is
        // recycled only after both reads.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SuperLayout)
        leftText.text = a.getString(R.styleable.SuperLayout_superLeftText)
        rightText.text = a.getString(R.styleable.SuperLayout_superRightText)
        a.recycle()
        rightText.gravity = Gravity.END
        addView(leftText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1 gives the right text all the width the left one leaves, so its END
        // gravity pins the value to the row's edge.
        addView(rightText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun gettvLeftText(): TextView = leftText

    fun rightTextView(): TextView = rightText
}
