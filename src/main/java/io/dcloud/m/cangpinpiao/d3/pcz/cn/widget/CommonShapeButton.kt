/*
 * Button with centered white text that is not forced to capitals, drawn on a rounded solid
 * background whose color follows the enabled state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton

/**
 * 圆角纯色按钮；不可用时变灰
 */
class CommonShapeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    init {
        gravity = Gravity.CENTER
        isAllCaps = false
        setTextColor(Color.WHITE)
        updateShape()
    }

    /**
     * Every enable change rebuilds the background, since its color is chosen from isEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateShape()
    }

    private fun updateShape() {
        background = GradientDrawable().apply {
            // 4 dp in pixels, e.g. 12 px at density 3.
            cornerRadius = 4 * resources.displayMetrics.density
            setColor(if (isEnabled) Color.parseColor("#E62326") else Color.parseColor("#CCCCCC"))
        }
    }
}
