/*
 * Renders the section-title row in the trade detail list. It claims items whose type equals
 * RECOMMEND_TITLE and writes their titleTxt into R.id.title. It sets no click handling.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class RecommendTitleItemDelegate(private val layoutId: Int) : ItemDelegate<CommodityDetailBaseInfo> {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: CommodityDetailBaseInfo, position: Int): Boolean {
        return item.type == TransDetailActivity.DelegateType.RECOMMEND_TITLE.value
    }

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        holder.setText(R.id.title, t.titleTxt)
    }

    /**
     * The body is empty, so a payload-only update leaves the title as bound.
     */
    override fun bindPayloads(
        holder: ViewHolder,
        t: CommodityDetailBaseInfo,
        position: Int,
        payloads: MutableList<Any>
    ) {
    }
}
