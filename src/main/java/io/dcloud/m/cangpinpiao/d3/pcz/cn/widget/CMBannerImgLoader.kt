/*
 * Banner image loader that builds each page view by inflating banner_home. displayImage leaves
 * that inflated view as it is for whatever object it receives.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.youth.banner.loader.ImageLoaderInterface

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

class CMBannerImgLoader: ImageLoaderInterface<View> {
    private val s: String = "CMBannerImgLoader"

    override fun createImageView(context: Context): View {
      // With a null parent, the inflated view is returned unattached.
      var view = LayoutInflater.from(context).inflate(R.layout.banner_home,null)
        return view
    }

    override fun displayImage(context: Context, obj: Any, view: View,width:Int,height:Int) {
    }
}
