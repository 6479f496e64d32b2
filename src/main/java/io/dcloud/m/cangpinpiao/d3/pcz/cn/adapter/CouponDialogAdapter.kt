/*
 * Binds each CouponInfo into a coupon card row that shows its amount, a currency-prefixed label
 * and its expiry text. The mode stored by setType picks red, enabled styling or grey, disabled
 * styling, and it applies to every row alike. Each item's isSelected flag picks the checkbox icon.
 * Taps on the selector are registered as child clicks, so the host's child-click listener handles
 * selection.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo

class CouponDialogAdapter(layoutResId: Int, data: List<CouponInfo>?) : BaseQuickAdapter<CouponInfo, BaseViewHolder>(layoutResId, data) {

    // Type 0 shows selectable coupons in red; any other type shows them greyed out and disabled.
    private var mType: Int = 0

    /**
     * This only stores the mode. Rows already bound keep their old look until the adapter is
     * refreshed, so call a notify method after changing it.
     */
    fun setType(type : Int){
        mType = type;
    }

    override fun convert(helper: BaseViewHolder, item: CouponInfo?) {
        if (null != item){
            val tv_value = helper.getView<TextView>(R.id.tv_value)
            val tv_top = helper.getView<TextView>(R.id.tv_top)
            tv_value.text = item.couponAmount
            helper.setText(R.id.tv_bottom,"¥"+item.couponAmount+"兑换券");
            helper.setText(R.id.tv_date,"有效期至"+item.expireDate)

            val rl_background1 = helper.getView<RelativeLayout>(R.id.rl_background1);
            val rl_background2 = helper.getView<RelativeLayout>(R.id.rl_background2);
            val iv_selector = helper.getView<ImageView>(R.id.iv_selector);
            if (mType == 0){
                iv_selector.isEnabled = true
                rl_background1.setBackgroundResource(R.mipmap.bg_coupon_red1)
                rl_background2.setBackgroundResource(R.mipmap.bg_coupon_red2)
                // The non-null assertion throws if Global returns no color for this resource.
                tv_value.setTextColor(Global.getColor(R.color.color_E62326)!!)
                tv_top.setTextColor(Global.getColor(R.color.color_E62326)!!)
            }else{
                iv_selector.isEnabled = false
                rl_background1.setBackgroundResource(R.mipmap.bg_coupon_black1)
                rl_background2.setBackgroundResource(R.mipmap.bg_coupon_black2)
                tv_value.setTextColor(Global.getColor(R.color.color_999999)!!)
                tv_top.setTextColor(Global.getColor(R.color.color_999999)!!)

            }
            if (item.isSelected){
                iv_selector.setImageResource(R.mipmap.icon_ck_select)
            }else{
                iv_selector.setImageResource(R.mipmap.icon_ck_norm)
            }


            // This is registered on every bind, but in a non-zero mode the selector is disabled,
            // so Android does not deliver its clicks.
            helper.addOnClickListener(R.id.iv_selector)
        }
    }
}
