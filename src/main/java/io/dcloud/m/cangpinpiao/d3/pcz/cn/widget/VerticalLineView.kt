/*
 * Draws a full-height, horizontally centered bar with rounded ends inside the view's bounds. The
 * color setter also updates the lazily created paint. If lineWidth is still zero at the first
 * draw, it becomes a quarter of the view's width.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class VerticalLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    var lineWidth: Float = 0.0f
    var color = Color.DKGRAY
        set(value) {
            field = value
            mPaint.color = value
        }
    private val mPaint: Paint by lazy {
        Paint().apply {
            color = this@VerticalLineView.color
            style = Paint.Style.FILL

        }
    }

    /**
     * Computed once, on first draw, from the width, height and lineWidth at that moment; later
     * changes do not move it. For example, width 40 with lineWidth 0 gives lineWidth 10, left 15
     * and right 25.
     */
    private val rectF: RectF by lazy {
        val left = (width - lineWidth) / 2
        val right = left + lineWidth
        val top = 0.0f
        val bottom = height.toFloat()
        RectF(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (lineWidth == 0.0f) lineWidth = (width / 4).toFloat()
        canvas?.apply {
            // A corner radius of half the bar's width makes both ends semicircular.
            drawRoundRect(rectF, lineWidth / 2, lineWidth / 2, mPaint)
        }
    }
}
