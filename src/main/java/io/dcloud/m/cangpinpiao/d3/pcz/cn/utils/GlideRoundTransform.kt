/*
 * Draws the incoming bitmap through a clamped shader into a rounded rectangle of the same size,
 * leaving the corners transparent. The radius is fixed in pixels at construction and feeds the
 * cache key, equals and hashCode, so transforms with different radii are cached apart and equal
 * radii share entries.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 圆角变换，radius 单位 dp
 */
class GlideRoundTransform(context: Context?, radius: Int) : BitmapTransformation() {
    /**
     * Converts dp to px: radius 8 at density 3 gives 24 px, and a null context uses density 1.
     */
    private val radius: Float = (context?.resources?.displayMetrics?.density ?: 1f) * radius

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(result).drawRoundRect(RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat()), radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideRoundTransform && other.radius == radius

    override fun hashCode() = "GlideRoundTransform$radius".hashCode()
}
