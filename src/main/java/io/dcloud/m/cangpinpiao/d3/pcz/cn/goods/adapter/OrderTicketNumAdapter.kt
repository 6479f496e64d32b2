/*
 * Shows each commodity of a first-order query as its picture plus its number, in the layout shared
 * with OrderCirulateNumAdapter, with the image taken from pictureUrl.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.QueryFirstOderModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class OrderTicketNumAdapter(data: MutableList<QueryFirstOderModel.Commodity>?)
    : BaseQuickAdapter<QueryFirstOderModel.Commodity, BaseViewHolder>(R.layout.adapter_item_orderticket_num,data) {
    protected override fun convert(helper: BaseViewHolder, item: QueryFirstOderModel.Commodity) {
        Global.displayImage(item.pictureUrl, helper.getView<View>(R.id.img_circle) as ImageView)
        // toString keeps setText on its text overload, since a raw Int would be read as a resource
        // id.
        helper.setText(R.id.number_button,item.number.toString())

    }
}
