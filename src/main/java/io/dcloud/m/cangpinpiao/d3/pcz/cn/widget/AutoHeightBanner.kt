package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.youth.banner.Banner

/**
 * Banner of images whose height follows the shown image: each image's height-to-width ratio is
 * read once it loads, and turning to a page sets the banner to that ratio of its width and tells
 * the height-change listener.
 */
class AutoHeightBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Banner(context, attrs) {

    private val res = ArrayList<Any>()
    private val ratios = HashMap<Int, Float>()
    private var onHeightChange: ((Int) -> Unit)? = null

    fun setRes(list: List<*>?) {
        res.clear()
        list?.forEach { if (it != null) res.add(it) }
    }

    fun setOnHeightChangeListener(listener: (Int) -> Unit) {
        onHeightChange = listener
    }

    fun setBannerHeight(height: Int) {
        val params = layoutParams ?: return
        params.height = height
        layoutParams = params
    }

    /** Shows the images, the first at firstHeight, and loads the others' sizes. */
    fun initBanner(firstHeight: Int) {
        setImageLoader(GlideImageLoader())
        isAutoPlay(false)
        setImages(res)
        setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val ratio = ratios[position] ?: return
                val height = (bannerWidth() * ratio).toInt()
                setBannerHeight(height)
                onHeightChange?.invoke(height)
            }
        })
        start()
        setBannerHeight(firstHeight)
        res.forEachIndexed { index, url ->
            Glide.with(context).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (resource.width > 0) ratios[index] = resource.height.toFloat() / resource.width
                }
            })
        }
    }

    private fun bannerWidth() = if (width > 0) width else resources.displayMetrics.widthPixels
}
