/*
 * Binds a deduction-goods row with its picture, name, number and voucher amount. It shows
 * selection by swapping the selector image according to each item's isSelected flag. No click
 * listeners are registered here, so the code that owns the data must toggle isSelected and refresh
 * the row.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class DeductionDialogAdapter(layoutResId: Int, data: List<DeductionGoodInfo>?) : BaseQuickAdapter<DeductionGoodInfo, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: DeductionGoodInfo?) {
        if (null != item){
            val iv_deduction_pic = helper.getView<ImageView>(R.id.iv_deduction_pic);
            val pic = item.commodityPic
            // Without a picture, the image load is skipped and the view keeps its current content.
            if (pic != null) {
                Global.displayImage(pic, iv_deduction_pic)
            }
            helper.setText(R.id.tv_deduction_name,item.commodityName)
            helper.setText(R.id.tv_deduction_code,"编号："+item.commodityNo)
            helper.setText(R.id.tv_deduction_price,"抵用：¥"+item.voucherPrice)
            val iv_selector = helper.getView<ImageView>(R.id.iv_selector)
            if (item.isSelected){
                iv_selector.setImageResource(R.mipmap.icon_selected)
            }else{
                iv_selector.setImageResource(R.mipmap.icon_normal)
            }
        }
    }
}
