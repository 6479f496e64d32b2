/*
 * Binds each original-work item to its row: a cover image sized to keep the item's aspect ratio,
 * product name in the bold title typeface, size and material labels, a presale date range, and a
 * badge chosen by commodityStatus. The typeface is loaded lazily once and shared by all rows.
 * Height depends on screen width, and dates are cut to their date part.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterOriginalInfo

class MasterOriginalAdapter(layoutResId: Int, data: List<MasterOriginalInfo>) : BaseQuickAdapter<MasterOriginalInfo, BaseViewHolder>(layoutResId, data) {

    private val typeFace by lazy {
        Global.getTitleBoldTypeFace(Global.sContext!!.assets)
    }

    override fun convert(helper: BaseViewHolder, item: MasterOriginalInfo?) {
        item?.let {
            val ivCover = helper.getView<ImageView>(R.id.iv_pic)
            // The cover loads only when commodityPic is non-null; otherwise the recycled image
            // stays.
            it.commodityPic?.let {
                Global.displayImageFitxy(it, ivCover)
            }
            // Resizing is skipped unless both dimensions are positive, which also keeps the
            // division below off zero; the height then keeps its previous value.
            if (item.imgWidth > 0 && item.imgHeight > 0) {
                // Available width is the screen width minus 16dp on each side.
                val imgWidth = Global.sScreenWidth - 2 * Global.dp2px(16)
                val lp = ivCover.layoutParams
                // Integer math, truncating: with a 1080 screen and dp2px(16) giving 48, width is
                // 984, so an 800x600 image gets 984*600/800 = 738.
                lp.height = (imgWidth * item.imgHeight / item.imgWidth)
                ivCover.layoutParams = lp
            }

            val tvName = helper.getView<TextView>(R.id.tv_name)
            tvName.let {
                it.text = "品名：${item.commodityName}"
                it.typeface = typeFace
            }

            helper.setText(R.id.tv_size, "尺寸：${item.size}")
            helper.setText(R.id.tv_material, "材质：${item.texture}")
            //预售时间
            val beginIndex = item.presellBeginTime.indexOf(" ")
            // A time with no space is kept whole; "yyyy-MM-dd HH:mm" becomes "yyyy/MM/dd".
            val startTime: String = (if (beginIndex >= 0) item.presellBeginTime.substring(0, beginIndex) else item.presellBeginTime).replace("-", "/")
            // The end time follows the same rule as the start time.
            val endIndex = item.presellEndTime.indexOf(" ")
            val endTime: String = (if (endIndex >= 0) item.presellEndTime.substring(0, endIndex) else item.presellEndTime).replace("-", "/")
            helper.setText(R.id.tv_time, "$startTime-$endTime")
            // Statuses other than 0 and 1 change nothing, so visibility and label stay as the
            // recycled row had them.
            when (item.commodityStatus) {
                0 -> {//已结束
                    // With setGone, true shows the view and false removes it from layout; status 0
                    // hides the presale block and shows the finished view.
                    helper.setGone(R.id.ll_pre_sale, false)
                    helper.setGone(R.id.tv_finish, true)
                    helper.setText(R.id.finish, "已结束")
                }
                1 -> {//预售
                    helper.setGone(R.id.ll_pre_sale, true)
                    helper.setGone(R.id.tv_finish, false)
                    helper.setText(R.id.finish, "预售")
                }
                else -> {}
            }
        }
    }
}
