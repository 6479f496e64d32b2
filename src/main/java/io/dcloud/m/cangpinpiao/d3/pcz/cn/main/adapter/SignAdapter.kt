/*
 * Lists sign-in records. For each row, convert writes the entry's timeClockIn into sign_time. Rows
 * with a null holder or null item are skipped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SignInfo

class SignAdapter(layoutResId: Int, data: List<SignInfo.Data>?) :
    BaseQuickAdapter<SignInfo.Data, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder?, item: SignInfo.Data?) {
        if (helper != null && item != null) {
            helper.setText(R.id.sign_time, item.timeClockIn )

        }
    }
}
