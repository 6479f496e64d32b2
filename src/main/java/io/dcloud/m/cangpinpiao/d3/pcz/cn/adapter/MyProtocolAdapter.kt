/*
 * Binds each ProtocolInfo row of a list to a title view and a time view, using the layout resource
 * the caller passes in.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ProtocolInfo

class MyProtocolAdapter : BaseQuickAdapter<ProtocolInfo, BaseViewHolder> {

    constructor(layoutResId: Int, data: List<ProtocolInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: ProtocolInfo?) {
        // A null item leaves the row's views as they were.
        if (item != null) {
            helper.setText(R.id.tv_title, item.systemTextName)
            // The creation time is shown after a fixed Chinese label, so this view never holds the
            // bare timestamp.
            helper.setText(R.id.tv_time, "首次签订于" + item.timeCreate)
        }
    }
}
