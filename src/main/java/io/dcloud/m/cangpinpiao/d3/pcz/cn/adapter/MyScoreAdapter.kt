/*
 * Fills each row of a score history list from a ThreeMonthScoreInfo with its time, its detail text
 * and a signed point amount.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ThreeMonthScoreInfo

class MyScoreAdapter : BaseQuickAdapter<ThreeMonthScoreInfo, BaseViewHolder> {

    constructor(layoutResId: Int, data: List<ThreeMonthScoreInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: ThreeMonthScoreInfo?) {
        if (item != null) {
            helper.setText(R.id.tv_time, item.createTime)

            helper.setText(R.id.tv_content, item.detail)

            // Only type 1 gets a plus sign, and every other type, including 0, gets a minus. For
            // type 1 and integral 10 the text reads "+  10", with two spaces before the number.
            helper.setText(R.id.tv_score, (if (item.type == 1) "+" else "-") + "  " + item.integral)
        }
    }
}
