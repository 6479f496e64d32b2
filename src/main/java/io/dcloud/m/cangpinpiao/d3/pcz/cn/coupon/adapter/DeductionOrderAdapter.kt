/*
 * Shows each deduction order as its code, a status label mapped from a numeric code, and one
 * inflated sub-view per product snapshot inside ll_product.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class DeductionOrderAdapter(layoutResId: Int, data: MutableList<DeductionOrderDetailInfo>?) : BaseQuickAdapter<DeductionOrderDetailInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * The inflater is built on first use inside convert, once mContext is available.
     */
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }

    override fun convert(helper: BaseViewHolder, item: DeductionOrderDetailInfo?) {
        if (item == null){
            return
        }
        helper.setText(R.id.tvItemInternalNumber,"抵用订单号"+item.orderCode)
        var orderStatus =""
        // Status codes outside 1 to 7 leave the label empty.
        when(item.orderStatus){
            1->orderStatus="待付款"
            2->orderStatus="待发货"
            3->orderStatus="待收货"
            4->orderStatus="待评价"
            5->orderStatus="已完成"
            6->orderStatus="已取消"
            7->orderStatus="售后"
        }
        helper.setText(R.id.tv_order_status,orderStatus)
        // Status 1 labels the product amount as payable; every other status labels it as actually
        // paid.
        val str = if (item.orderStatus==1) "应付金额" else "实付金额"
        val products = item.masterCommoditySnapshot
        val layout = helper.getView<LinearLayout>(R.id.ll_product)
        // A recycled holder still holds the previous order's product views, so they are cleared
        // before new ones are added.
        layout.removeAllViews()
        for (product in products) {
            // Passing the parent with attachToRoot false gives the view the container's layout
            // params, and the view is then added by hand.
            val v = mInflater.inflate(R.layout.item_deduction_good, layout, false)
            layout.addView(v)
            //商品图片
            val iv_ProductImage = v.findViewById<ImageView>(R.id.iv_ProductImage)
            product.commodityPic?.apply {
                Global.displayImage(this, iv_ProductImage)
            }
            //商品名称
            val tv_ProductName = v.findViewById<TextView>(R.id.tv_ProductName)
            tv_ProductName!!.text = product.commodityName
            //商品数量
            val tv_ProductNum = v.findViewById<TextView>(R.id.tv_ProductNum)
            tv_ProductNum.text = "商品数量："+product.number
            //商品金额
            val tv_ProductCost = v.findViewById<TextView>(R.id.tv_ProductCost)
            // The deduction amount is shown as a negative, e.g. "抵用金额：- ¥" followed by the
            // formatted mopointPrice.
            tv_ProductCost.text = "抵用金额：- ¥" + Utils.doubleFromat( product.mopointPrice)
            val tv_truly_money = v.findViewById<TextView>(R.id.tv_truly_money)
            // The label comes from str and the price is coloured through an HTML font tag. For
            // example, with status 3 and a total of 50 it reads 实付金额：¥50 with the price in red.
            tv_truly_money.text = Html.fromHtml(str + "：<font color='#E62326'>¥" + product.realityTotalPrice + "</front>")
        }
    }


}
