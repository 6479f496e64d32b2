/*
 * Fills a row for each deposit item chosen for transfer: its picture, its name, the selected
 * serial numbers and the transfer price, skipping any of these that is null. Taps on the price and
 * on the delete control are not handled here. They are registered as child clicks for the
 * adapter's owner to receive.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo

class SingleTransferAdapter(data: MutableList<MyDepositInfo>?) :
    BaseQuickAdapter<MyDepositInfo, BaseViewHolder>(R.layout.adapter_item_single_transfer, data) {

    override fun convert(helper: BaseViewHolder, item: MyDepositInfo) {
        val iconImage = item.commodityPic
        iconImage?.let { Global.displayImage(it, helper.getView<ImageView>(R.id.img_circle)) }

        val name = item.name
        name?.let { helper.getView<TextView>(R.id.product_name_tv).text = name }

        val selectCodeData = item.selectCodeData
        if (selectCodeData != null) {
            val sb = StringBuilder()
            // A comma goes before every number except the first. Numbers A, B and C give "x3
            // 编号:A,B,C", and an empty list gives "x0 编号:".
            selectCodeData.forEach {
                if (!sb.isBlank()) {
                    sb.append(",")
                }
                sb.append(it.commodityNo)
            }
            helper.getView<TextView>(R.id.code_list_tv).text = "x" + selectCodeData.size + " 编号:" + sb
        }
        val sell_price_tv = helper.getView<TextView>(R.id.sell_price_tv)
        helper.addOnClickListener(R.id.sell_price_tv)

        val transferPrice = item.transferPrice
        transferPrice?.let { sell_price_tv.text = Global.format(it.toDouble()) }
        helper.addOnClickListener(R.id.delete_product)
    }
}
