/*
 * Binds rows of the user's deposited items. Each row registers five button ids for child clicks,
 * then fills in the picture, a shortened name, the master name, the code, the count and the
 * limited-edition number. The warehouse label is always set to 已寄存, whatever the item holds.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil

class MyDepositAdapter(layoutResId: Int, data: MutableList<MyDepositInfo>?) :
    BaseQuickAdapter<MyDepositInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MyDepositInfo?) {
        // Click registration runs before the null check, so even a row whose item is null forwards
        // button taps to the item-child-click listener.
        helper.addOnClickListener(R.id.tv_btn_limit_code)
        helper.addOnClickListener(R.id.tv_btn_first)
        helper.addOnClickListener(R.id.tv_btn_second)
        helper.addOnClickListener(R.id.tv_btn_third)
        helper.addOnClickListener(R.id.tv_btn_four)
        if (item == null)
            return

        val ivPic = helper.getView<ImageView>(R.id.iv_pic)
        item.commodityPic?.let {
            Global.displayImage(it, ivPic)
        }

        val tvName = helper.getView<TextView>(R.id.tv_name)
        item.name?.let {
            // Names longer than six characters go through RegionParseUtil.subStr with a limit of
            // 6. Shorter names are shown unchanged.
            tvName.text = if (it.length > 6) RegionParseUtil.subStr(it, 6) else it
        }
        tvName.requestLayout()

        item.masterName?.let {
            helper.setText(R.id.tv_master_name, it)
        }

        //入库状态
        helper.setText(R.id.is_into_warehouse, "已寄存")

        item.commodityCode?.let {
            helper.setText(R.id.tv_commodity_code, it)
        }

        // consignNumber is shown through toString, with no unit or label text.
        helper.setText(R.id.tv_count, item.consignNumber.toString())

        StringBuilder().also {
            // commodityNo is written bare, with no label prefix.
            helper.setText(R.id.tv_commodity_no, item.commodityNo)
        }

    }
}
