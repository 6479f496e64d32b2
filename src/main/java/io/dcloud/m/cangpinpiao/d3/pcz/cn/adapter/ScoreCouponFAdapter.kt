/*
 * Binds points coupons to rows showing the coupon amount, its name label, the points it costs and
 * a go button.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreCouponInfo

class ScoreCouponFAdapter: BaseQuickAdapter<ScoreCouponInfo, BaseViewHolder> {


    constructor(layoutResId: Int, data: List<ScoreCouponInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: ScoreCouponInfo?) {
        if (item != null) {
           // The amount is formatted with Utils.doubleFromatWithoutZero and drawn in
           // Global.sFontType; the same formatted value is reused in the name label between ¥ and
           // 兑换券.
           var tvCoupon_amount = helper.getView<TextView>(R.id.tv_value)
            tvCoupon_amount.text = Utils.doubleFromatWithoutZero(item.couponAmount)
            tvCoupon_amount.typeface = Global.sFontType
            helper.setText(R.id.tv_good_name,"¥"+Utils.doubleFromatWithoutZero(item.couponAmount)+"兑换券")

            helper.setText(R.id.tv_point,item!!.integral.toString()+"积分")
            // A tap on the go button goes to the adapter's child-click listener.
            helper.addOnClickListener(R.id.btn_go)
        }
    }
}
