/*
 * Binds each transfer order as a card. The header fields are set first. A nested list is then
 * rebuilt by inflating one item_first_order_good view per applyDetails entry into ll_division.
 * Because holders are recycled, the container is cleared and refilled on every bind, so the work
 * grows with the number of details.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.TransOrderInfo

class TransOrderListAdapter(layoutResId: Int,data:MutableList<TransOrderInfo>?)
    :BaseQuickAdapter<TransOrderInfo, BaseViewHolder>(layoutResId,data){
    /**
     * Lazy, so mContext is first read when convert runs rather than when the adapter is
     * constructed.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(mContext)
    }
    override fun convert(helper: BaseViewHolder, item: TransOrderInfo?) {
        val llDivision = helper.getView<LinearLayout>(R.id.ll_division)
        if (item != null) {
            helper.setText(R.id.order_num, "订单号"+ item.orderCode)
            // Only status 1 shows "转让中"; any other value shows "已完成".
            helper.setText(R.id.order_status, if (item.orderStatus.equals(1)) "转让中" else "已完成")
            // The first count is the number of detail entries and the second is totalNum. For
            // example, 3 details with totalNum 5 give "共3款丨5张".
            helper.setText(R.id.commodity_num, "共" + item.applyDetails.size + "款丨" + item.totalNum + "张")
            helper.setText(R.id.count_price, "合计：¥" + Utils.doubleFromat(item.totalPrice))

            // A recycled holder still contains the previous order's detail views. Without
            // clearing, those rows would pile up under the new order.
            llDivision.removeAllViews()
            item.applyDetails.let {
                it.forEachIndexed{index, bean ->
                    val view =
                        mInflater.inflate(R.layout.item_first_order_good, llDivision, false)
                    llDivision.addView(view)

                    val division = view.findViewById<View>(R.id.view_division)
                    // Only the last entry hides its divider. Each view is freshly inflated, so all
                    // the earlier entries keep the divider visibility set in the layout.
                    if (index == item.applyDetails.size - 1) {
                        division.visibility = View.GONE
                    }
                    val img = view.findViewById<ImageView>(R.id.iv_pic)
                    // With a null commodityPic no image load is started, and the new view keeps
                    // the layout's default image.
                    bean.commodityPic?.let { pic ->
                        Global.displayImage(pic, img)
                    }

                    val commodityName = view.findViewById<TextView>(R.id.commodity_name)
                    commodityName.text = bean.commodityName
                    val commodityAuthor = view.findViewById<TextView>(R.id.commodity_author)
                    commodityAuthor.text = bean.masterName
                    val tvCommodityCode = view.findViewById<TextView>(R.id.commodity_code)
                    tvCommodityCode.text = "藏品票编码：" + bean.commodityCode
                    val tvNum = view.findViewById<TextView>(R.id.commodity_num)
                    tvNum.text="数量：" + bean.number
                    val tvCommodityNo = view.findViewById<TextView>(R.id.commodity_no)
                    tvCommodityNo.text="限量编号：" + bean.commodityNo
                    val tvCommodityPrice = view.findViewById<TextView>(R.id.commodity_price)
                    // Unlike the order total, the item price is concatenated as it is, without
                    // Utils.doubleFromat.
                    tvCommodityPrice.text="¥" + bean.commodityPrice

                }
            }
        }
    }
}
