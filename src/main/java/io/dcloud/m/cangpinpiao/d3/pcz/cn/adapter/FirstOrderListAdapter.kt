/*
 * Binds one first-level order card from a FirstOrderInfo. convert sets the order header, then uses
 * orderStatus to pick the status label and which of the two bottom buttons are shown. It then
 * rebuilds a child row for each entry in orders inside content_layout. Button clicks are only
 * registered here; the adapter's child-click listener, set elsewhere, receives them.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.TextUtils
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
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderInfo

import org.jetbrains.anko.textColor

/**
 *
 * 一级订单列表adapter
 *
 */
class FirstOrderListAdapter(layoutResId: Int, data: List<FirstOrderInfo>) :
    BaseQuickAdapter<FirstOrderInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Created on first use because mContext is only available once the adapter is attached.
     */
    private val mInflater by lazy { LayoutInflater.from(mContext) }

    override fun convert(helper: BaseViewHolder, item: FirstOrderInfo?) {

        // Holders are reused between positions, so the product rows from the previous order must
        // be cleared. Without this, rows would pile up on each rebind.
        val layout = helper.getView<LinearLayout>(R.id.content_layout)
        layout.removeAllViews()

        // Registered before the null check, so both buttons report clicks through the adapter even
        // for a null item.
        helper.addOnClickListener(R.id.tv_down_left)
        helper.addOnClickListener(R.id.tv_down_right)

        item?.apply {
            // Only a big-customer order may lack an order code, and in that case it shows the
            // fixed "大客户订单" label. In every other case the header is the code plus "快递" when
            // takeType is 1, or "寄存" otherwise.
            if (item.isIfBigCustomer) {
                if (TextUtils.isEmpty(item.orderCode)) {
                    helper.setText(R.id.tv_order, "大客户订单")
                } else {
                    helper.setText(
                        R.id.tv_order,
                        "订单号${item.orderCode}(${if (item.takeType == 1) "快递" else "寄存"})"
                    )
                }
            } else {
                helper.setText(
                    R.id.tv_order,
                    "订单号${item.orderCode}(${if (item.takeType == 1) "快递" else "寄存"})"
                )
            }

            val orderStatus = helper.getView<TextView>(R.id.tv_order_status)
            val tvDownLeft = helper.getView<TextView>(R.id.tv_down_left)



            val rightTextView = helper.getView<TextView>(R.id.tv_down_right)
            // Each branch sets the visibility of both buttons explicitly, because a reused holder
            // may still show buttons from another status. Status codes outside 1 to 8 fall to else
            // and display "已购买" with no buttons.
            when (item.orderStatus) {
                1 -> {
                    orderStatus.text = "待付款"
                    rightTextView.apply {
                        text = "立即付款"
                        visibility = View.VISIBLE
                    }
                    tvDownLeft.visibility = View.GONE
                }
                2 -> {
                    orderStatus.text = "待发货"
                    rightTextView.apply {
                        text = "提醒发货"
                        visibility = View.VISIBLE
                    }
                    tvDownLeft.visibility = View.GONE
                    // isCanNotify only swaps the text color and border drawable; the button stays
                    // visible and clickable either way.
                    if (item.isCanNotify) {
                        rightTextView.textColor = Global.getColor(R.color.color_E62326)!!
                        rightTextView.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
                    } else {
                        rightTextView.textColor = Global.getColor(R.color.color_999999)!!
                        rightTextView.setBackgroundResource(R.drawable.shape_red_stroke_4radius)
                    }
                }
                3 -> {
                    orderStatus.text = "待收货"
                    rightTextView.apply {
                        text = "确定收货"

                        // Both buttons appear only for takeType 1. Any other takeType hides both,
                        // so that order has no action in this state.
                        if (item.takeType == 1) {
                            visibility = View.VISIBLE
                            tvDownLeft.visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                            tvDownLeft.visibility = View.GONE
                        }
                    }
                }
                4 -> {
                    orderStatus.text = "待评价"
                    rightTextView.apply {
                        text = "评价"
                        visibility = View.VISIBLE
                    }
                    tvDownLeft.visibility = View.GONE
                }
                5 -> {
                    orderStatus.text = "交易完成"
                    rightTextView.visibility = View.GONE
                    tvDownLeft.visibility = View.GONE
                }
                6 -> {
                    orderStatus.text = "交易取消"
                    rightTextView.visibility = View.GONE
                    tvDownLeft.visibility = View.GONE
                }
                7 -> {
                    orderStatus.text = "售后"
                    rightTextView.visibility = View.GONE
                    tvDownLeft.visibility = View.GONE
                }
                8 -> {
                    orderStatus.text = "转账未确认"
                    rightTextView.visibility = View.GONE
                    tvDownLeft.visibility = View.GONE
                }
                else -> {
                    orderStatus.text = "已购买"
                    rightTextView.visibility = View.GONE
                    tvDownLeft.visibility = View.GONE
                }
            }

            helper.setText(
                R.id.tv_goods_info,
                "共${item.styleNumber}款丨${item.totalNumber}张"
            )
                .setText(
                    R.id.tv_total_price,
                    "合计：¥${Utils.doubleFromat(item.totalPrice)}"
                )

            // withIndex supplies the position, which is used to find the last row. An empty orders
            // list adds no rows.
            for ((i, bean) in this.orders.withIndex()) {
                // Inflating with the parent but attachToRoot false gives the row the parent's
                // layout params, then addView attaches it.
                val view = mInflater.inflate(R.layout.item_first_order_good, layout, false)
                val viewDivision = view.findViewById<View>(R.id.view_division)
                layout.addView(view)

                // Hides the divider under the final row only. With three orders, rows 0 and 1 keep
                // their dividers and row 2 loses it.
                if (i == orders.size - 1) {
                    viewDivision.visibility = View.GONE
                }

                val goodsImage = view.findViewById<View>(R.id.iv_pic) as ImageView
                val topPicture = bean.commodityPic
                // A null picture skips loading, leaving the freshly inflated ImageView with its
                // layout default.
                if (topPicture != null) {
                    Global.displayImage("$topPicture", goodsImage)
                }
                (view.findViewById<View>(R.id.tv_commodity_name) as TextView).text =
                    bean.commodityName
                (view.findViewById<View>(R.id.tv_maker) as TextView).text = bean.masterName
                (view.findViewById<View>(R.id.tv_art_code) as TextView).text =
                    "藏品票编码：${bean.commodityCode}"
                (view.findViewById<View>(R.id.tv_goods_info) as TextView).text =
                    "数量：${bean.number}"
                (view.findViewById<View>(R.id.tv_code) as TextView).text =
                    "限量编号：${bean.commodityNo}"
                (view.findViewById<View>(R.id.tv_all_price) as TextView).text =
                    "¥${Utils.doubleFromat(bean.sellPrice)}"
            }

            // In this BaseViewHolder, the second argument of setGone is visibility. tv_present is
            // therefore hidden when totalPrice is above zero, and shown when it is zero or
            // negative.
            if (totalPrice > 0) {
                helper.setGone(R.id.tv_present, false)
            } else {
                helper.setGone(R.id.tv_present, true)
            }
        }
    }
}
