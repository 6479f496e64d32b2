/*
 * Loads banner images, choosing the loader from the type of path: a TicketDetailsModel.Pic goes
 * through Glide by its pictureUrl, a String goes to Global.displayImageWithWH with the given size,
 * and any other type leaves the view untouched. destory cancels Glide work for each view.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.TicketDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView, width: Int, height: Int) {
        if (path is TicketDetailsModel.Pic) {
            Glide.with(context).load(path.pictureUrl).into(imageView)
        }
        if (path is String) {
            Global.displayImageWithWH(path, imageView, width, height)
        }
    }


    /**
     * Scales both axes by newWidth over the width, keeping the aspect ratio: 1000x500 with
     * newWidth 500 gives 0.5 and a 500x250 bitmap.
     */
    fun zoomImg(bm: Bitmap, newWidth: Int): Bitmap {
// 获得图片的宽高
        val width = bm.width
        val height = bm.height
        // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / width
        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleWidth)
        // 得到新的图片
        val newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
        return newbm
    }

    override fun destory(context: Context, imageViews: List<View>?) {
        // A null list is ignored.
        if (imageViews != null)
            for (imageview in imageViews) {
                Glide.with(context).clear(imageview)
            }
    }
}
