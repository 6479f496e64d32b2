/*
 * Binds an after-sale record row: code, commodity name, quantity, price, order number, time and
 * shop. It then adds a refund line and a status label derived from coded fields, and finally the
 * commodity picture. Both prices pass through Utils.doubleFromat before display.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.DASListInfo

class DeductionAfterSellAdapter(layoutResId: Int, data: List<DASListInfo>?) : BaseQuickAdapter<DASListInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DASListInfo?) {
        if (item == null) return
        helper.setText(R.id.tv_after_sell_order_code, "售后编号" + item.afterSaleCode)
        helper.setText(R.id.tv_ticket_name, item.commodityName)
        helper.setText(R.id.tv_after_sell_commodity_number, "数量：" + item.number)
        helper.setText(R.id.tv_after_sell_price, "¥" + Utils.doubleFromat(item.price))
        helper.setText(R.id.tv_after_sell_order_number, "订单号：" + item.orderCode)
        helper.setText(R.id.tv_after_sell_date_time, item.afterSaleTime)
        helper.setText(R.id.tv_after_sell_shop_name, item.shopName)
        // afterSaleType 1 labels the amount as a return-and-refund, and every other value labels
        // it as a price-difference refund.
        helper.setText(R.id.tv_after_sell_return_price, (if (item.afterSaleType == 1) "退货退款" else "退差价") + "：" + "¥" + Utils.doubleFromat(item.afterSalePrice))
        // Statuses 1 to 9 each map to their own label. Any other value, including 0 or a negative
        // code, falls through to the price-difference-cancelled label.
        val state: String?
        when(item.status){
                1 -> state = "待审核"
                2 -> state = "待退货"
                3 -> state = "待出品方确认收货"
                4 -> state = "待精品馆确认收货"
                5 -> state = "退货退款成功"
                6 -> state = "退货退款取消"
                7 -> state = "退款成功"
                8 -> state = "退款取消"
                9 -> state = "退差价成功"
                else -> state = "退差价取消"
            }
        helper.setText(R.id.depositing_buy_status, state)

        val iv_pic = helper.getView<ImageView>(R.id.iv_after_sell_commodity_pic)
        val pic = item.commodityPic
        // A null picture skips loading and leaves the image view as it was.
        if (pic != null) {
            Global.displayImage(pic, iv_pic)
        }
    }
}
