/*
 * Loads each grid image from its URL with Glide, center-cropped into the cell's ImageView and tied
 * to the given context's lifecycle.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * Loads the images of an EditorNineGridView with Glide, cropped to fill their cells.
 */
class GlideImageLoader {
    fun displayNineGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }
}
