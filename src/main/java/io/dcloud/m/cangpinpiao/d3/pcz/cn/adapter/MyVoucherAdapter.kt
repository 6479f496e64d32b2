/*
 * Renders coupon rows from one fixed item layout and styles every row of an adapter the same way,
 * according to the status code given when the adapter is built. The amount and title come straight
 * from each CouponInfo. The when block then picks the badge, the backgrounds and the text colors
 * for that status, and all three known statuses use the same expiry label.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo

class MyVoucherAdapter : BaseQuickAdapter<CouponInfo, BaseViewHolder> {
    /**
     *   0:未使用  1:已使用   2:以过期
     */
    var type = 0

    constructor(data: List<CouponInfo>, type: Int) : super(R.layout.item_my_voucher, data) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder?, item: CouponInfo?) {
        if (item != null) {
            // tv_price gets the bare amount, while tv_title wraps the same amount with a yuan sign
            // and a label.
            helper?.setText(R.id.tv_price, item.couponAmount)
            helper?.setText(R.id.tv_title, "¥" + item.couponAmount + "兑换券")
            when (type) {
                0 -> {
                    // The status badge is hidden only for status 0. Statuses 1 and 2 make it
                    // visible and choose its image.
                    helper!!.getView<ImageView>(R.id.iv_state).visibility = View.GONE
                    helper.setText(R.id.tv_time, "有效期至" + item.expireDate)
                    // The red backgrounds are set only in this branch. Branches 1 and 2 change the
                    // symbol and price colors but set no background.
                    helper.getView<RelativeLayout>(R.id.ll_root1).setBackgroundResource(R.mipmap.bg_coupon_red1)
                    helper.getView<RelativeLayout>(R.id.ll_root2).setBackgroundResource(R.mipmap.bg_coupon_red2)
                    // Global.getColor returns a nullable value here, and the !! makes a null color
                    // throw instead of being passed on.
                    helper.setTextColor(R.id.tv_symbol, Global.getColor(R.color.color_E62326)!!)
                    helper.setTextColor(R.id.tv_price, Global.getColor(R.color.color_E62326)!!)
                }
                1 -> {
                    helper!!.getView<ImageView>(R.id.iv_state).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_yishiyong)
                    helper.setText(R.id.tv_time, "有效期至" + item.expireDate)
                    helper.setTextColor(R.id.tv_symbol, Global.getColor(R.color.color_999999)!!)
                    helper.setTextColor(R.id.tv_price, Global.getColor(R.color.color_999999)!!)
                }
                2 -> {
                    helper!!.getView<ImageView>(R.id.iv_state).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_yiguoqi)
                    helper.setText(R.id.tv_time, "有效期至" + item.expireDate)
                    helper.setTextColor(R.id.tv_symbol, Global.getColor(R.color.color_999999)!!)
                    helper.setTextColor(R.id.tv_price, Global.getColor(R.color.color_999999)!!)
                }
                else -> {
                }
            }


        }
    }
}
