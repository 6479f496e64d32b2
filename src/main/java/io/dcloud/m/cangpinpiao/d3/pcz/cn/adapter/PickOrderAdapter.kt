/*
 * Binds each PickOrder to one row of a pick-up order list. convert first hides all three action
 * buttons. It then fills the picture, order code, product text and price fields, and shows only
 * the buttons that the order's pickingStatus allows. Taps on those buttons are not handled here;
 * they are registered as child clicks for the adapter's owner to receive. The isRefresh flag is
 * set from outside and decides whether convert resets the call-ship button.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.PickOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PickOrder

class PickOrderAdapter :BaseQuickAdapter<PickOrder, BaseViewHolder>{
    var isRefresh = false
    /**
     * Rows use the layout id the caller passes, so that layout must contain every view id that
     * convert looks up.
     */
    constructor(layoutResId: Int, data: List<PickOrder>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, orderEntity: PickOrder?) {
        if(orderEntity != null){
            val tvFirstAfterSaleBtn = helper.getView<TextView>(R.id.tv_first_after_sale_btn)
            val tvSecondAfterSaleBtn = helper.getView<TextView>(R.id.tv_second_after_sale_btn)
            // Rows are recycled, so all three buttons are hidden on every bind and only the status
            // branch below can make one visible again; without this, a reused row could keep
            // another order's buttons.
            tvFirstAfterSaleBtn.visibility = View.GONE
            tvSecondAfterSaleBtn.visibility = View.GONE
            helper.getView<TextView>(R.id.tv_call_ship_btn).visibility = View.GONE
            // With isRefresh set, the call-ship button is reset to enabled with red text. With it
            // unset, its enabled state and colour are left as they were.
            if(isRefresh){
                helper.getView<TextView>(R.id.tv_call_ship_btn).isEnabled = true
                helper.getView<TextView>(R.id.tv_call_ship_btn).setTextColor(Color.parseColor("#E62326"))
            }
            if(orderEntity.commodityPic != null){
                val ivGoodPic = helper.getView<ImageView>(R.id.iv_pic)
                Global.displayImage(orderEntity.commodityPic!!,ivGoodPic)
            }

            helper.getView<TextView>(R.id.tv_order_code).text = "订单号:"+orderEntity.pickingCode + "(提货)"
            val tvStatus = helper.getView<TextView>(R.id.tv_status)
            // pickingStatus is compared with the value of each PickOrderActivity.OrderStatus
            // entry: waiting to ship shows the call-ship button, waiting to receive shows both
            // after-sale buttons, and complete shows none; any other value sets no status text and
            // shows no button.
            var status = orderEntity.pickingStatus
            if(status == PickOrderActivity.OrderStatus.WAIT_SHIP.value){
                tvStatus.text = "待发货"
                helper.getView<TextView>(R.id.tv_call_ship_btn).visibility = View.VISIBLE
            }else if(status == PickOrderActivity.OrderStatus.WAIT_RECEIVE.value){
                tvStatus.text = "待收货"
                tvFirstAfterSaleBtn.visibility = View.VISIBLE
                tvSecondAfterSaleBtn.visibility = View.VISIBLE
            }else if(status == PickOrderActivity.OrderStatus.ORDER_COMPLETE.value){
                tvStatus.text = "已完成"
            }
            helper.getView<TextView>(R.id.tv_name).text = orderEntity.name
            helper.getView<TextView>(R.id.tv_author).text = orderEntity.masterName
            helper.getView<TextView>(R.id.tv_ticket_code).text = "藏品票编码:"+ orderEntity.commodityCode
            helper.getView<TextView>(R.id.tv_count).text = "数量:"+ orderEntity.number
            helper.getView<TextView>(R.id.tv_code).text = "限量编号:"+ orderEntity.commodityNos

            // The same totalPrice fills both the price field and the total line, each passed
            // through Global.format.
            helper.getView<TextView>(R.id.tv_good_price).text = "¥"+Global.format(orderEntity.totalPrice)
            helper.getView<TextView>(R.id.tv_product_count).text = "共1款丨"+ orderEntity.number + "张"
            helper.getView<TextView>(R.id.tv_total).text = "合计:"+Global.format(orderEntity.totalPrice)
            // These are registered on every bind, whether or not the button is currently visible.
            helper.addOnClickListener(R.id.tv_first_after_sale_btn)
            helper.addOnClickListener(R.id.tv_second_after_sale_btn)
            helper.addOnClickListener(R.id.tv_call_ship_btn)
        }
    }
}
