/*
 * Renders views to bitmaps and stores them in the shared image collection. layoutView prepares
 * views not yet shown so that createBitmapFromView has a size to work with, and viewSaveToImage
 * builds on createBitmapFromView.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.view.View

/**
 * 把 View 画成图片：分享图、海报保存到相册
 */
object ImageUtils {

    /**
     * 未显示在界面上的 View 先按给定宽高测量、布局，才能画出来
     */
    fun layoutView(v: View, width: Int, height: Int) {
        v.layout(0, 0, width, height)
        // EXACTLY specs force the measured size to width by height, whatever the view's own layout
        // params say.
        val measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        v.measure(measuredWidth, measuredHeight)
        // The final layout uses the measured size so that children are positioned for it.
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /**
     * 没有 view 或宽高为 0 时画不出图，返回 null
     */
    fun createBitmapFromView(view: View?): Bitmap? {
        if (view == null || view.width <= 0 || view.height <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The white fill comes first, so transparent parts of the view come out white rather than
        // clear.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 保存到系统相册，成功返回 true
     */
    fun viewSaveToImage(view: View, context: Context): Boolean {
        val bitmap = createBitmapFromView(view) ?: return false
        val values = ContentValues()
        // The timestamped name keeps repeated saves from colliding.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "poster_${System.currentTimeMillis()}.png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        return try {
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            // Returns the result of compress; a null URI, a null stream or any exception gives
            // false.
            context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
