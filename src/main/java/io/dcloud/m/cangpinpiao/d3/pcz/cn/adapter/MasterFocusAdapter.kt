/*
 * Binds followed-master entries into rows showing a circular avatar and the master's name.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.FocusedMasterInfo

class MasterFocusAdapter(layoutResId: Int, data: MutableList<FocusedMasterInfo>?) : BaseQuickAdapter<FocusedMasterInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FocusedMasterInfo?) {
        if (item != null) {
            val ivHeading = helper.getView<CircleImageView>(R.id.iv_heading)
            // masterImg is passed on without a null check, unlike the avatar and cover fields in
            // the other adapters.
            Global.displayImage(item.masterImg, ivHeading)
            helper.setText(R.id.tv_name, item.name)
        }
    }

}
