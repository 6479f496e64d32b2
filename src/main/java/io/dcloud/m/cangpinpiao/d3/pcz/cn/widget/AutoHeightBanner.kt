/*
 * Caches each page's computed height by position in heights, filling it in as images load. The
 * page-change listener applies a cached height at once, and a page whose image is still loading
 * gets its height from the load callback if it is still current. Callers must call setRes and then
 * initBanner, because setRes alone clears state but does not rebuild the adapter.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Picture pager whose height follows the picture on show: a page's height is the banner width
 * times that picture's height-to-width ratio, reported to the height-change listener when the
 * page is selected.
 */
class AutoHeightBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager(context)
    private val urls = mutableListOf<String>()
    private val heights = mutableMapOf<Int, Int>()
    private var onHeightChange: ((Int) -> Unit)? = null

    init {
        // A unique id lets the pager save and restore its state.
        viewPager.id = View.generateViewId()
        addView(viewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // If no height is cached yet, the image load will apply it later.
                heights[position]?.let { changeHeight(it) }
            }
        })
    }

    fun setRes(list: List<String>?) {
        urls.clear()
        heights.clear()
        list?.let { urls.addAll(it) }
    }

    fun setOnHeightChangeListener(listener: (Int) -> Unit) {
        onHeightChange = listener
    }

    fun setBannerHeight(height: Int) {
        val params = layoutParams
        params.height = height
        // Reassigning layoutParams requests a new layout; the banner must already have layout
        // params.
        layoutParams = params
    }

    /**
     * Shows the pictures set by setRes, the first one at firstHeight.
     */
    fun initBanner(firstHeight: Int) {
        // Seeds page 0 so it has a height before its image arrives.
        heights[0] = firstHeight
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                container.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                // Glide.with(imageView) ties the load to the page view's lifecycle.
                Glide.with(imageView).asBitmap().load(urls[position]).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        imageView.setImageBitmap(resource)
                        // Before the banner is laid out its width is 0, so the screen width is
                        // used instead.
                        val width = if (this@AutoHeightBanner.width > 0) this@AutoHeightBanner.width else resources.displayMetrics.widthPixels
                        // Integer math: width 1080 and a 750 by 1000 picture give 1080 * 1000 /
                        // 750 = 1440.
                        heights[position] = width * resource.height / resource.width
                        // Only the current page resizes the banner; other pages just cache their
                        // height.
                        if (viewPager.currentItem == position) {
                            changeHeight(heights.getValue(position))
                        }
                    }
                })
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    private fun changeHeight(height: Int) {
        setBannerHeight(height)
        // Resizes this view first, then tells the listener the new height.
        onHeightChange?.invoke(height)
    }
}
