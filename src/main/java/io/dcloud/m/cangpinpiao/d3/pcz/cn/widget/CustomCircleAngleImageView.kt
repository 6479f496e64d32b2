/*
 * Paints its bitmap drawable stretched over the whole view, inside a path whose top two corners
 * are rounded by 8dp and whose bottom corners stay square. onDraw creates the paint, rect, path
 * and radii lazily on first draw and rebuilds the shader through getShader only when the bitmap
 * changes. It then fills the path with that shader instead of running the ImageView's own drawing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class CustomCircleAngleImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 图片的4个圆角弧度
     */
    private var fourAngle: FloatArray? = null
    private var paint: Paint? = null
    private var bitmapShader: BitmapShader? = null
    /**
     * Compared by identity with the current drawable's bitmap to decide when the shader must be
     * rebuilt.
     */
    private var shaderBitmap: Bitmap? = null

    private var corners: Path? = null
    /**
     * Created from the view size at the first draw and not resized afterwards.
     */
    private var mSrcRect: RectF? = null

    init {
        init()
    }

    fun init() {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions are measured with the width spec, so the height follows the width
        // constraint given by the parent.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        if (drawable != null) {
            // The drawable is read as a BitmapDrawable to reach its bitmap.
            val bitmap = (drawable as BitmapDrawable).bitmap

            if (null == paint) {
                paint = Paint()
                paint!!.isAntiAlias = true
            }

            // Built with the view size at that moment whenever the bitmap changes, then reused on
            // later draws of the same bitmap.
            if (null == bitmapShader || shaderBitmap !== bitmap) {
                bitmapShader = getShader(bitmap, width, height)
                shaderBitmap = bitmap
            }

            paint!!.shader = bitmapShader

            if (null == mSrcRect) {
                mSrcRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            }

            if (null == corners) {
                corners = Path()
            }

            if (null == fourAngle) {
                // Eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top two corners are rounded.
                fourAngle = floatArrayOf(dip2px(8f).toFloat(), dip2px(8f).toFloat(), dip2px(8f).toFloat(), dip2px(8f).toFloat(), 0F, 0F, 0F, 0F)
            }

            corners?.addRoundRect(mSrcRect!!, fourAngle!!, Path.Direction.CW)

            canvas.drawPath(corners!!, paint!!)
        }
    }

    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: at density 2.75, 8dp gives 22 + 0.5 =
        // 22.5, truncated to 22.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 按需求重绘BitmapShader
     */
    private fun getShader(bm: Bitmap, newWidth: Int, newHeight: Int): BitmapShader {
        val shader = BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val width = bm.width
        val height = bm.height

        val matrix = Matrix()
        // Each axis is scaled separately, so a 400x200 bitmap in a 200x200 view gets 0.5 by 1.0
        // and is stretched, not cropped.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height

        matrix.postScale(scaleWidth, scaleHeight)

        shader.setLocalMatrix(matrix)
        return shader
    }
}
