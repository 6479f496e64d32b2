/*
 * Shows a centered 270×400 dp dialog that stacks one image per popup ad inside the layout's
 * ad_image frame, and steps back through them with the cancel button. initData builds the images
 * in reverse list order, so the first ad ends up on top. isShowAdPage holds the imageList index of
 * the topmost visible image. Each cancel tap hides that image and moves down one, until only the
 * bottom image is left; the next tap then dismisses. Tapping an image passes its ad to AdCallback.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.PopUpAd

class AdDialog : Dialog {
    private var imageList = ArrayList<ImageView>()
    /**
     * Index into imageList of the top visible image; it starts at -1 and is raised once per ad
     * added, so an empty list leaves it at -1 and the first cancel dismisses.
     */
    private var isShowAdPage = -1
    private var mLayoutRes = 0//布局文件

    private lateinit var popupData:List<PopUpAd>
    private lateinit var adCallback:AdCallback

    constructor(context: Context, themeResId: Int, layoutId: Int) : super(context, themeResId) {
        mLayoutRes = layoutId
    }

    constructor(context: Context, layoutId: Int,popupData:List<PopUpAd>,adCallback: AdCallback) : this(
        context, R.style.MyDialogStyleBottom, layoutId
    ) {
        this.popupData = popupData
        this.adCallback = adCallback
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayoutRes)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = Global.dp2px(270)
        attributes?.height = Global.dp2px(400)
        attributes?.gravity = Gravity.CENTER
        window?.attributes = attributes
        setCanceledOnTouchOutside(false) //调用这个方法时，按对话框以外的地方不起作用
        initData()
    }

    private fun initData(){

        val layout = findViewById<FrameLayout>(R.id.ad_image)
        val cancelImg = findViewById<ImageView>(R.id.cancel_img)

        cancelImg.setOnClickListener {
            // Example with 3 ads: imageList is [ad2, ad1, ad0] and the index is 2; taps hide ad0,
            // then ad1, and the third tap dismisses with ad2 still shown.
            if(isShowAdPage <= 0){
                dismiss()
                return@setOnClickListener
            }
            val adImage = imageList[isShowAdPage]
            adImage.visibility = View.GONE
            isShowAdPage--
        }

        // Walks backwards because later-added children draw over earlier ones in the FrameLayout,
        // putting popupData[0] on top.
        var i = popupData.size-1
        while (i >= 0){
            val ad = popupData[i]
            // Copies i into a val so each click listener keeps its own ad position.
            val index = i
            val view = ImageView(context)
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.setOnClickListener {
                adCallback.adClick(popupData[index])
            }
            Global.displayImageWithWH(ad.imageUrl ?: "",view,Global.dp2px(270),Global.dp2px(400))
            imageList.add(view)
            layout.addView(view)
            isShowAdPage++
            i--
        }

    }

    interface AdCallback{
        fun adClick(popUpAd: PopUpAd)
    }

}
