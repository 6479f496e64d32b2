/*
 * Image view that passes its width measure spec in place of the height spec too, so its height is
 * measured under the same constraints as its width.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class WidthLengthImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //高度使用宽度的测量规格，使高度等于宽度
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
