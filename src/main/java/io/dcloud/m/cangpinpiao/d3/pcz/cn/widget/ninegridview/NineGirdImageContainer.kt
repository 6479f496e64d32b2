/*
 * Image cell that lays a delete mark over the top end corner of its image; the mark's size is
 * recomputed at each measure from ratioOfDeleteIcon, so a changed ratio shows at the next layout.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * One cell of an EditorNineGridView: the image, and in edit mode a delete mark in its top right
 * corner, sized as a share of the cell's width.
 */
class NineGirdImageContainer(context: Context) : FrameLayout(context) {
    val imageView = ImageView(context)
    val deleteView = TextView(context)
    var ratioOfDeleteIcon = 0.2f

    init {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        deleteView.text = "×"
        deleteView.gravity = Gravity.CENTER
        deleteView.setTextColor(Color.WHITE)
        deleteView.setBackgroundColor(Color.parseColor("#CC333333"))
        // Starts at 0 by 0 until onMeasure sizes it; added last, it draws over the image.
        addView(deleteView, LayoutParams(0, 0, Gravity.TOP or Gravity.END))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A 300 px wide cell with ratio 0.2 gets a 60 px mark; it is set before super so the frame
        // measures the mark at that size.
        val size = (MeasureSpec.getSize(widthMeasureSpec) * ratioOfDeleteIcon).toInt()
        deleteView.layoutParams.width = size
        deleteView.layoutParams.height = size
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
