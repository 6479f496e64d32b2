/*
 * Shows each commodity of a circulation detail as its picture plus its number, using the same row
 * layout as OrderTicketNumAdapter.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculationDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class OrderCirulateNumAdapter(data: MutableList<CirculationDetailsModel.Commodity>?)
    : BaseQuickAdapter<CirculationDetailsModel.Commodity, BaseViewHolder>(R.layout.adapter_item_orderticket_num,data) {
    protected override fun convert(helper: BaseViewHolder, item: CirculationDetailsModel.Commodity) {
        Global.displayImage(item.commodityPic, helper.getView<View>(R.id.img_circle) as ImageView)
        // number is converted to text because an Int passed to setText would select the
        // string-resource-id overload.
        helper.setText(R.id.number_button,item.number.toString())

    }
}
