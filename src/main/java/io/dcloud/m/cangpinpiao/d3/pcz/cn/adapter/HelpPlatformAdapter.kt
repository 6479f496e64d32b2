/*
 * Lists platform rules as plain rows, binding only each RuleInfo's title; null items are skipped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.RuleInfo

class HelpPlatformAdapter(layoutResId:Int, data:List<RuleInfo>)
    : BaseQuickAdapter<RuleInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RuleInfo?) {
        item?:return
        helper.setText(R.id.tv_title,item.title)

    }

}
