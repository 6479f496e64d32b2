/*
 * Lists profit and loss bill entries, one row per CirculateBillDTOInfo. convert parses createTime
 * with the full date-time pattern and rewrites it as separate date and time fields. It then writes
 * the names and formatted prices, and finally colours the profit and ratio fields by their sign.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CirculateBillDTOInfo

import java.text.SimpleDateFormat

class ProfitAndLossBillsAdapter constructor( data: List<CirculateBillDTOInfo>) : BaseQuickAdapter<CirculateBillDTOInfo, BaseViewHolder>(R.layout.item_profit_and_loss_bills,data){
    /**
     * The three formatters are shared by every bind: format reads createTime, while formatDate and
     * formatTime write the two displayed halves.
     */
    val formatDate = SimpleDateFormat("yyyy.MM.dd")
    val formatTime = SimpleDateFormat("HH:mm:ss")
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun convert(helper: BaseViewHolder?, item: CirculateBillDTOInfo?) {
        if(item != null){
            // createTime is parsed twice, once for each displayed half.
            helper!!.setText(R.id.tv_buy_time,formatDate.format(format.parse(item!!.createTime)))
            helper!!.setText(R.id.tv_time,formatTime.format(format.parse(item!!.createTime)))
            helper!!.setText(R.id.tv_good_name,item!!.commodityName)
            helper!!.setText(R.id.tv_good_code,item!!.commodityNo)
            helper!!.setText(R.id.tv_buy_price, Utils.doubleFromat(item!!.buyPrice))
            helper!!.setText(R.id.tv_sell_price, Utils.doubleFromat(item!!.sellPrice))
            // These plain values are written first; the block below may overwrite the profit and
            // ratio text.
            helper!!.setText(R.id.tv_profit, Utils.doubleFromat(item!!.profit))
            helper!!.setText(R.id.tv_radio, Utils.doubleFromat(item!!.ratio)+"%")
            // Positive values turn color_E62326 and gain a leading plus, and negative values turn
            // color_166214 and keep the text set above. Zero gets color_333333 and also a leading
            // plus. Any exception in this block, including a NullPointerException when
            // Global.getColor returns null, is caught and ignored, so the row keeps whatever was
            // already set.
            try {
                if(item.profit > 0){
                    helper.setTextColor(R.id.tv_profit,Global.getColor(R.color.color_E62326)!!)
                    helper.setText(R.id.tv_profit,"+"+Utils.doubleFromat(item!!.profit))
                }else if(item.profit < 0){
                    helper.setTextColor(R.id.tv_profit,Global.getColor(R.color.color_166214)!!)
                }else {
                    helper.setTextColor(R.id.tv_profit,Global.getColor(R.color.color_333333)!!)
                    helper.setText(R.id.tv_profit,"+"+Utils.doubleFromat(item!!.profit))
                }
                if(item.ratio > 0){
                    helper.setTextColor(R.id.tv_radio,Global.getColor(R.color.color_E62326)!!)
                    helper.setText(R.id.tv_radio,"+"+Utils.doubleFromat(item!!.ratio)+"%")
                }else if(item.ratio < 0){
                    helper.setTextColor(R.id.tv_radio,Global.getColor(R.color.color_166214)!!)
                }else {
                    helper.setTextColor(R.id.tv_radio,Global.getColor(R.color.color_333333)!!)
                    helper.setText(R.id.tv_radio,"+"+Utils.doubleFromat(item!!.ratio)+"%")
                }
            }catch (e:Exception){

            }



        }
    }

}
