/*
 * Binds the goods in an order to compact rows that show only a quantity badge and the product
 * picture. Other order details are not bound here.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo

class BigOrderGoodAdapter(
    layoutResId: Int, data: MutableList<OrderDetailInfo.OrderCommodityBean>?
) : BaseQuickAdapter<OrderDetailInfo.OrderCommodityBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: OrderDetailInfo.OrderCommodityBean?) {
        if (item == null) {
            return
        }
        // The quantity is capped for display, so 150 shows as "99+" and 99 shows as "99".
        if (item.number > 99) {
            helper.setText(R.id.tv_num, "99+")
        } else {
            helper.setText(R.id.tv_num, item.number.toString())
        }

        val commodityPic = helper.getView<ImageView>(R.id.iv_pic)
        // When commodityPic is null, the image view is not updated at all.
        item.commodityPic?.let {
            Global.displayImage(it, commodityPic)
        }
    }
}
