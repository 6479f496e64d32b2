/*
 * A list adapter over CirculateListModel.X items whose convert writes nothing, so each row shows
 * its layout exactly as inflated from layoutResId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateListModel

class TDFTabChildAdapter(layoutResId: Int, list: List<CirculateListModel.X>?) :
    BaseQuickAdapter<CirculateListModel.X, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder?, item: CirculateListModel.X?) {


    }
}
