/*
 * Shows the commodity ledger. Each entry has its time split into date and clock parts, a flow
 * label, a type label, and a signed total coloured by direction. createTime is parsed with a fixed
 * pattern and reformatted twice. The price is written once, then read back to choose its sign and
 * colour.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityBillsInfo
import java.text.SimpleDateFormat

class CommodityBillsAdapter(data: MutableList<CommodityBillsInfo>) :
    BaseQuickAdapter<CommodityBillsInfo, BaseViewHolder>(R.layout.item_commodity_bills, data) {
    /**
     * The SimpleDateFormat instances belong to this adapter and are reused on every bind.
     */
    val formatDate =SimpleDateFormat("yyyy.MM.dd")
    val formatTime=SimpleDateFormat("HH:mm:ss")
    val format=SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    override fun convert(helper: BaseViewHolder?, item: CommodityBillsInfo?) {
        if (item != null) {
            // createTime must match yyyy-MM-dd HH:mm:ss. It is parsed once for the date line and
            // once more for the time line.
            helper!!.setText(R.id.tv_date,"${formatDate.format(format.parse(item.createTime))}")
            helper!!.setText(R.id.tv_time,"${formatTime.format(format.parse(item.createTime))}")
            helper!!.setText(R.id.tv_good_name,item.commodityName)
            helper!!.setText(R.id.tv_num,item.number.toString())
            // Flow codes 1 to 7 map to: launch purchase, circulation purchase, circulation sale,
            // gained by master offset, offset outflow, launch refund, and offset refund. Any other
            // code shows blank.
            when(item.flow){
                1->{
                    helper!!.setText(R.id.tv_flow,"首发购入")
                }
                2->{
                    helper!!.setText(R.id.tv_flow,"流通购入")
                }
                3->{
                    helper!!.setText(R.id.tv_flow,"流通售出")
                }
                4->{
                    helper!!.setText(R.id.tv_flow,"大师抵用获得")
                }
                5->{
                    helper!!.setText(R.id.tv_flow,"抵用流出")
                }
                6->{
                    helper!!.setText(R.id.tv_flow,"首发退款")
                }
                7->{
                    helper!!.setText(R.id.tv_flow,"抵用退款")
                }
                else->{
                    helper!!.setText(R.id.tv_flow,"")
                }
            }
            // Type codes 1, 2 and 3 map to launch, circulation and offset. Any other code shows
            // blank.
            when(item.type){
                1->{
                    helper!!.setText(R.id.tv_good_type,"首发")
                }
                2->{
                    helper!!.setText(R.id.tv_good_type,"流通")
                }
                3->{
                    helper!!.setText(R.id.tv_good_type,"抵用")
                }
                else->
                    helper!!.setText(R.id.tv_good_type,"")
            }
            // The formatted amount is set first, so the checks below can parse it back from the
            // view.
            helper!!.setText(R.id.tv_price,Utils.doubleFromat(item.realityTotalPrice).toString())
            // Positive amounts turn red and get a "+". Negative amounts use color_166214 and keep
            // their own text. An amount of zero is grey but still gets a "+". If the text does not
            // parse as a Double, the error is swallowed, the plain text stays, and no colour is
            // set.
            try {
                if(helper!!.getView<TextView>(R.id.tv_price).text.toString().toDouble()>0){
                    helper!!.setTextColor(R.id.tv_price,Global.getColor(R.color.color_E62326)!!)
                    helper!!.setText(R.id.tv_price,"+"+Utils.doubleFromat(item.realityTotalPrice))
                }else{
                    if(helper!!.getView<TextView>(R.id.tv_price).text.toString().toDouble()<0){
                        helper!!.setTextColor(R.id.tv_price,Global.getColor(R.color.color_166214)!!)
                    }else{
                        helper!!.setTextColor(R.id.tv_price,Global.getColor(R.color.color_333333)!!)
                        helper!!.setText(R.id.tv_price,"+"+Utils.doubleFromat(item.realityTotalPrice))
                    }
                }
            }catch (e :java.lang.Exception){

            }
        }
    }
}
