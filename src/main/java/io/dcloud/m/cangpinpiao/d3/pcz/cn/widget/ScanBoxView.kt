/*
 * Draws an animated scan overlay. Each onDraw moves lineY down 2.5dp and draws a 5dp grid over the
 * area above lineY. It then draws the scan-line bitmap at lineY, or a 2dp line if the bitmap could
 * not be decoded. Finally it requests another draw after 15 ms, so the view keeps animating for as
 * long as it is drawn. When lineY reaches the view height it wraps back to the top.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class ScanBoxView : View {
    private lateinit var mPaint: Paint
    private lateinit var linePaint: Paint
    private var lineBitmap: Bitmap? = null
    /**
     * Vertical position of the scan line in pixels; public, so callers can move or reset it
     * between frames.
     */
    var lineY = 0f


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = Color.parseColor("#E62326")
        mPaint.strokeWidth = Global.dp2px(2).toFloat()

        linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.color = Color.parseColor("#E62326")
        linePaint.strokeWidth = Global.dp2px(0.5f).toFloat()
        lineBitmap = BitmapFactory.decodeResource(resources, R.mipmap.scan_line_img)
    }

    override fun onDraw(canvas: Canvas) {
        // The reset happens before the increment, so the first frame after a wrap draws the line
        // at 2.5dp rather than at 0.
        if (lineY >= height) {
            lineY = 0f
        }
        lineY += Global.dp2px(2.5f).toFloat()
        // grid above the moving scan line
        for (x in 0..lineY.toInt() step Global.dp2px(5f)) {
            canvas.drawLine(0f, x.toFloat(), width.toFloat(), x.toFloat(), linePaint)
        }
        for (x in 0..width step Global.dp2px(5f)) {
            canvas.drawLine(x.toFloat(), 0f, x.toFloat(), lineY, linePaint)
        }

        if (lineBitmap != null) {
            canvas.drawBitmap(lineBitmap!!, 0f, lineY, null)
        } else {
            canvas.drawLine(0f, lineY, width.toFloat(), lineY, mPaint)
        }

        postInvalidateDelayed(15)
    }


}
