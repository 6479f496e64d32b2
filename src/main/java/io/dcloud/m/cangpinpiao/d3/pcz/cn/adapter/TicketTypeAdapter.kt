/*
 * Binds each CommodityWantBuy entry to a ticket card. The picture at commodityPic is loaded into
 * the image view through Global.displayImage, and the name and publisher texts come from
 * commodityName and masterName; a null helper or item leaves the row untouched.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityWantBuy

class TicketTypeAdapter(layoutResId: Int, list: List<CommodityWantBuy>?) :
    BaseQuickAdapter<CommodityWantBuy, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder?, item: CommodityWantBuy?) {
        if(helper!=null&&item!=null){
            Global.displayImage(item.commodityPic,helper.getView<ImageView>(R.id.iv_ticket_pic))
            helper.setText(R.id.tv_ticket_name,item.commodityName.toString())
            helper.setText(R.id.tv_fabu_persion,item.masterName)
        }

    }
}
