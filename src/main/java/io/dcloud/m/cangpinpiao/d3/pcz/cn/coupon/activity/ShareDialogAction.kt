/*
 * Click handler that opens a new ShareV4Dialog for the current product. The chosen share type
 * decides whether the product picture is shared with a page path, or a snapshot of the share
 * layout is shown as a poster.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View
import android.widget.LinearLayout

import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

/**
 * 分享
 */
class ShareDialogAction(
    val info: FineGoodDetailInfo,
    private val activity: FineGoodDetailActivity
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        val shareDialog = ShareV4Dialog(activity, object : ShareV4Dialog.Callback {
            override fun shareCallback(type: Int) {
                // Both branches use this page path, which carries the product's commodityId as its
                // id parameter.
                val path =
                    "commodity/pages/MasterDetail/MasterDetail?id=${info.commodityId}"
                if (type == 0) {
                    Utils.getImageByteAndShare(
                        info.picUrl,
                        path,
                        info.commodityName + "精品详情"
                    )
                } else {
                    // Any type other than 0 captures the ll_share layout as currently drawn and
                    // hands the bitmap and path to PosterDialog.
                    val linearLayout =
                        activity.findViewById<LinearLayout>(R.id.ll_share)
                    val bitmap = Utils.captureView(linearLayout)
                    PosterDialog(activity, bitmap, path).show()
                }
            }
        })
        shareDialog.show()
    }
}
