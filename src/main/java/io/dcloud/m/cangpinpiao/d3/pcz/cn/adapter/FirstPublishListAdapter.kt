/*
 * A list adapter over String items whose convert binds nothing, so every row shows its layout
 * exactly as inflated.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * First-issue list in the big- or small-picture row layout; the rows hold no data of their own yet.
 */
class FirstPublishListAdapter(layoutId: Int, data: List<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
    }
}
