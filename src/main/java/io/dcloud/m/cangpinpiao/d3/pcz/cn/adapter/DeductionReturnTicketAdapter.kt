/*
 * Binds a deduction snapshot row with its name, number, picture and a voucher amount formatted
 * through Utils.doubleFromat, and marks selection on the selector view. No click handling is set
 * up here, so selection changes come from outside and need a rebind to show.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class DeductionReturnTicketAdapter(layoutResId: Int, data: List<DeductionOrderDetailInfo.MasterSnapshotDetailBean>?)
    : BaseQuickAdapter<DeductionOrderDetailInfo.MasterSnapshotDetailBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DeductionOrderDetailInfo.MasterSnapshotDetailBean?) {
        if (null != item){
            helper.setText(R.id.tv_ticket_name, item.commodityName)
            helper.setText(R.id.tv_deduction_code, "编号：" + item.commodityNo)
            helper.setText(R.id.tv_after_sell_price, "抵用：¥" + Utils.doubleFromat(item.masterPrice))

            val iv_pic = helper.getView<ImageView>(R.id.iv_after_sell_commodity_pic)
            val pic = item.commodityPic
            if (pic != null) {
                Global.displayImage(pic, iv_pic)
            }

            val iv_selector = helper.getView<ImageView>(R.id.iv_selector);
            // This sets the view's selected state instead of swapping images, so the icon shown
            // for each state comes from the drawable assigned in the layout.
            iv_selector.isSelected = item.isSelected

        }
    }

}
