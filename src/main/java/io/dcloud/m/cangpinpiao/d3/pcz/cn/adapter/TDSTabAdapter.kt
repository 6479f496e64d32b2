/*
 * Binds each want-to-buy order row and forwards taps on its sell button to a Callback supplied by
 * the host. Only the row position is passed, so the host looks up the item itself.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.DetailsWantBuyInfo

/**
 * @Description: 交易明细-求购单
 */
class TDSTabAdapter(layoutResId: Int, list: List<DetailsWantBuyInfo.X>?, callbacl: Callback) :
    BaseQuickAdapter<DetailsWantBuyInfo.X, BaseViewHolder>(layoutResId, list) {
    var callbacl: Callback = callbacl

    override fun convert(helper: BaseViewHolder?, item: DetailsWantBuyInfo.X?) {
        if(helper!=null&&item!=null){
            // Any power other than 1, including 0, is shown as a quantity order that displays
            // item.number instead of a commodity number.
            if(item!!.power==1){
                // 求购方式：1 指定编号，其余为指定数量
                helper.getView<TextView>(R.id.tv_type).text="指定编号"
                helper.getView<TextView>(R.id.tv_code).text="编号${item.commodityNo}"
            }else{
                helper.getView<TextView>(R.id.tv_type).text="指定数量"
                helper.getView<TextView>(R.id.tv_code).text="数量${item.number}"
            }

            helper.getView<TextView>(R.id.buy_price).text=item.commodityPrice.toString()+"/张"

            helper.getView<TextView>(R.id.want_sale).setOnClickListener{

                // The position is read at tap time rather than at bind time, so it follows later
                // inserts and removals; it can be -1 if the row is no longer in the adapter.
                callbacl.toBuyDetails(helper.adapterPosition)
            }
        }

    }

    interface Callback {
        fun toBuyDetails(adapterPosition: Int);
    }
}
