/*
 * Binds rows of the deduction order list. Each MyDeductionInfo fills labelled text fields, a
 * picture, a status label and an amount section. The type field drives two places: type 1 reads as
 * online (线上) in the header line and shows the amount block. Any other type reads as offline (线下)
 * and hides that block.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyDeductionInfo

class MyDeductionAdapter(layoutResId: Int, data: MutableList<MyDeductionInfo>?) :
    BaseQuickAdapter<MyDeductionInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MyDeductionInfo?) {
        if (item == null) return
        // Builds the header from the channel word plus 抵用于 and the raw createTime. For example,
        // type 2 produces 线下抵用于 followed by createTime as received.
        helper.setText(
            R.id.tv_deduction_money_time,
            "${if (item.type == 1) "线上" else "线下"}抵用于${item.createTime}"
        )
        helper.setText(R.id.tv_commodity_name, item.commodityName)
        helper.setText(R.id.tv_master_name, item.masterName)
        helper.setText(R.id.tv_commodity_code, "藏品票编码：${item.commodityCode}")
        helper.setText(R.id.tv_commodity_count, "数量：${item.number}")
        helper.setText(R.id.tv_commodity_no, "限量编号：${item.commodityNo}")
        // The formatted mopointPrice is inserted into the template through its toString and
        // prefixed with ¥.
        helper.setText(R.id.tv_deduction_money, "¥${Utils.doubleFromat(item.mopointPrice)}")
        // The image is loaded only when commodityPic is non-null. With a null picture, the
        // recycled ImageView keeps its earlier content.
        item.commodityPic?.let {
            val ivPic = helper.getView<ImageView>(R.id.iv_pic)
            Global.displayImage(it, ivPic)
        }
        //订单状态 2=抵用中 3=已完成 4=已取消
        helper.setText(
            R.id.tv_deduction_status, when (item.orderStatus) {
                // Statuses other than 2, 3 and 4 map to an empty label, which clears any text left
                // from a recycled row.
                2 -> {
                    "抵用中"
                }
                3 -> {
                    "已完成"
                }
                4 -> {
                    "已取消"
                }
                else -> {
                    ""
                }
            }
        )
        val linaerDeduction = helper.getView<LinearLayout>(R.id.ll_deduction_money)
        // Visibility is set in both branches so that a recycled row never keeps the previous
        // item's state.
        if (item.type == 1) {//线上
            linaerDeduction.visibility = View.VISIBLE
        } else {//线下
            linaerDeduction.visibility = View.GONE
        }

    }
}
