/*
 * Builds each page in code: a full-size, center-cropped image loaded through Global.displayImage,
 * plus a bottom button on the last page only. The page view is itself the key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view. Replacing the list
 * through setArtworkPictures rebuilds every page, because getItemPosition always answers
 * POSITION_NONE.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

/**
 * 引导页：每页一张图，最后一页底部有"立即体验"按钮，点击后回调 intoMainPageClick
 */
class ViewPagerViewAdapter(
    private var artworkPictures: List<String>,
    private val context: Context,
    private val callback: ForWardCallback
) : PagerAdapter() {

    interface ForWardCallback {
        fun intoMainPageClick()
    }

    fun setArtworkPictures(pictures: List<String>) {
        artworkPictures = pictures
        notifyDataSetChanged()
    }

    override fun getCount() = artworkPictures.size

    /**
     * The key object is the page view, so identity is the test.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a new list
     * shows in full and the button moves to the new last page.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = FrameLayout(context)
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        page.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        Global.displayImage(artworkPictures[position], image)
        // Only the last index gets the button: of 3 pictures only position 2 has it, and with one
        // picture the only page does.
        if (position == artworkPictures.size - 1) {
            val enter = TextView(context)
            enter.text = "立即体验"
            enter.setTextColor(Color.WHITE)
            enter.setBackgroundColor(Color.parseColor("#E62326"))
            enter.gravity = Gravity.CENTER
            val padding = Global.dp2px(12)
            // Horizontal padding is twice the vertical, about 24dp by 12dp.
            enter.setPadding(padding * 2, padding, padding * 2, padding)
            enter.setOnClickListener { callback.intoMainPageClick() }
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // Lifts the button 60dp above the page's bottom edge, centred horizontally.
            params.bottomMargin = Global.dp2px(60)
            page.addView(enter, params)
        }
        // The page must be added to the container here, because the pager expects the returned
        // key's view to be in it.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
