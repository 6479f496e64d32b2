/*
 * Shows one image full screen in a zoomable PhotoView. The URL comes from the "IMAGE" extra, and
 * Glide loads it as a Bitmap with an error drawable and automatic disk caching. The decoded bitmap
 * is then set on the view by the custom target.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity

/**
 * 显示网页图片
 */
class ShowWebImageActivity : TicketBaseActivity() {


    override fun initView() {
        val imageURL = intent.getStringExtra("IMAGE")

        val options = RequestOptions()
            .error(R.mipmap.icon_err_2)//设置错误的图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//自动选择缓存策略


        // asBitmap with a CustomTarget hands back the decoded Bitmap itself instead of binding
        // Glide to a view, so it can be set on the PhotoView by hand.
        Glide.with(this)
            .asBitmap()
            .load(imageURL)
            .apply(options)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    findViewById<PhotoView>(R.id.photoView).setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })


    }

    /**
     * Layout that contains the photoView looked up once the bitmap is ready.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_show_web_image
    }
}
