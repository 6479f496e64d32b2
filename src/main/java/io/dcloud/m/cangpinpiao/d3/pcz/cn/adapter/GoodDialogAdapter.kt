/*
 * Binds each ordered commodity of an order detail to a row in a dialog list, showing cover, names,
 * codes, quantity and a formatted sell price, with a divider between rows.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo

/**
 * 订单商品弹框列表
 */
class GoodDialogAdapter(layoutResId: Int,data:List<OrderDetailInfo.OrderCommodityBean>) :
        BaseQuickAdapter<OrderDetailInfo.OrderCommodityBean, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: OrderDetailInfo.OrderCommodityBean?) {
        item?: return
        val mViewDivision = helper.getView<View>(R.id.view_division)

        // 最后一行不显示分割线
        mViewDivision.visibility = if (helper.layoutPosition == data.size-1) View.GONE else View.VISIBLE

        val mIvCover = helper.getView<ImageView>(R.id.iv_cover)
        // The cover is loaded only when commodityPic is non-null.
        item.commodityPic?.let { Global.displayImage(it, mIvCover) }
        helper.setText(R.id.tv_name,item.commodityName)
        helper.setText(R.id.tv_author_name,item.masterName)
        helper.setText(R.id.tv_ticketNo,"藏品票编码："+item.commodityCode)
        helper.setText(R.id.tv_totalNum,"数量："+item.number.toString())
        helper.setText(R.id.tv_code,"限量编号："+item.commodityNo)
        // The sell price goes through Utils.doubleFromat before the currency sign is prefixed.
        helper.setText(R.id.tv_money,"¥"+ Utils.doubleFromat(item.sellPrice))

    }

}
