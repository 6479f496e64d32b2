/*
 * Binds commodity cards in a two-column grid. Each card is given a width of half the screen less
 * spacing and a square picture area, then filled with price, voucher, tag and shop details.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class MasterFineHallAdapter(layoutResId: Int, data: List<FineGoodInfo>?) : BaseQuickAdapter<FineGoodInfo, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: FineGoodInfo?) {

        // Half of the screen width less 24dp of spacing
        val itemWidth = (Global.sScreenWidth - Global.dp2px(24)) / 2

        // Sizing runs before the null check, so every card gets the same size. For example, on a
        // 1080px screen where 24dp is 72px, each card is (1080 - 72) / 2 = 504px wide and its
        // picture area 504px tall, giving a square image.
        val cvContainer = helper.getView<CardView>(R.id.cv_container)
        val ivp = cvContainer.layoutParams
        ivp.width = itemWidth
        cvContainer.layoutParams = ivp

        val rlPic = helper.getView<RelativeLayout>(R.id.rl_pic)
        val rlp = rlPic.layoutParams
        rlp.height = itemWidth
        rlPic.layoutParams = rlp

        if (item != null) {
            val ivPic = helper.getView<ImageView>(R.id.iv_pic)
            // commodityPic is the fallback whenever picUrl is null or empty.
            if (!TextUtils.isEmpty(item.picUrl)) {
                Global.displayImage(item.picUrl, ivPic)
            } else {
                Global.displayImage(item.commodityPic, ivPic)
            }

            // A voucherRatio of 20 shows as "20%".
            helper.setText(R.id.tv_ticket_ratio, "${item.voucherRatio}%")

            helper.setText(R.id.tv_name, item.commodityName)

            // Activity commodities show costPrice instead of price; the non-null assertion
            // requires costPrice to be present for them.
            if (item.isActivityCommodity) {
                val costPrice = item.costPrice
                helper.setText(R.id.tv_price, "¥" + Utils.doubleFromat(costPrice!!))
            } else {
                helper.setText(R.id.tv_price, "¥" + Utils.doubleFromat(item.price))
            }

            helper.setText(R.id.tv_sale_count, "已售" + item.saleNumber)

            if (TextUtils.isEmpty(item.tag1)) {
                helper.setGone(R.id.tv_tag_1, false)
            } else {
                helper.setGone(R.id.tv_tag_1, true)
                helper.setText(R.id.tv_tag_1, item.tag1)
            }

            if (TextUtils.isEmpty(item.tag2)) {
                helper.setGone(R.id.tv_tag_2, false)
            } else {
                helper.setGone(R.id.tv_tag_2, true)
                helper.setText(R.id.tv_tag_2, item.tag2)
            }

            // Shows the formatted voucherPrice followed by the voucherNumber count.
            helper.setText(R.id.tv_ticket_info, "可抵用¥${Utils.doubleFromat(item.voucherPrice)} x ${item.voucherNumber}张")

            helper.setText(R.id.tv_shop_name, item.masterShopName)
        }
    }
}
