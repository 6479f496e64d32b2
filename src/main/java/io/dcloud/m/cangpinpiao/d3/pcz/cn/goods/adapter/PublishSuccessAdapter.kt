/*
 * Binds deposit records to rows after a successful publish, showing the picture, name, selected
 * code numbers and transfer price. Picture, name and price are written only when they are
 * non-null, so a recycled row keeps its old values for any field that is null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo

class PublishSuccessAdapter(data: MutableList<MyDepositInfo>?) :
    BaseQuickAdapter<MyDepositInfo, BaseViewHolder>(R.layout.adapter_item_publicsh_success, data) {

    override fun convert(helper: BaseViewHolder, item: MyDepositInfo) {
        item.commodityPic?.let { Global.displayImage(it, helper.getView(R.id.product_image)) }
        item.name?.let { helper.getView<TextView>(R.id.product_name).text = it }
        val codeNoBuilder = StringBuilder()
        item.selectCodeData?.forEach {
            // A comma goes before every number except the first, so the numbers 7 and 9 give "x2
            // 编号:7,9".
            if (!codeNoBuilder.isBlank()) codeNoBuilder.append(",")
            codeNoBuilder.append(it.commodityNo)
        }
        helper.getView<TextView>(R.id.code_str).text =
            "x" + item.selectCodeData.size + " 编号:$codeNoBuilder"
        item.transferPrice?.let { helper.getView<TextView>(R.id.price).text = "¥$it/张" }
    }
}
