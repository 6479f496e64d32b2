/*
 * Binds first-level skill categories. Each row shows kindName and is colored by the item's isCheck
 * flag: red text on white when checked, grey on light grey otherwise. Selection lives in the
 * items; the adapter only reflects it when a row is bound.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SkillFirstInfo

class MasterSkillFirstAdapter(layoutResId : Int, data : List<SkillFirstInfo>) : BaseQuickAdapter<SkillFirstInfo, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: SkillFirstInfo?) {
        item?.let {
            val tvContent = helper.getView<TextView>(R.id.tv_content)
            tvContent.text = it.kindName
            // Both branches set both colors, so a recycled row never keeps the other state's look.
            if (it.isCheck) {
                // Global.getColor returns a nullable value; the !! throws if it is null.
                tvContent.setTextColor(Global.getColor(R.color.color_E62326)!!)
                tvContent.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
            }else {
                tvContent.setTextColor(Global.getColor(R.color.color_666666)!!)
                tvContent.setBackgroundColor(Global.getColor(R.color.color_F5F5F5)!!)
            }
        }
    }
}
