/*
 * Binds comment entries into rows showing the author's avatar, nickname, content and posting time.
 * The time is trimmed to its part before the first space, and the layout is supplied by the
 * caller.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterADCommentInfo

class MasterCommentAdapter(layoutResId: Int, data: MutableList<MasterADCommentInfo>?) :
        BaseQuickAdapter<MasterADCommentInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MasterADCommentInfo?) {
        if (item != null) {
            val photo = helper.getView<CircleImageView>(R.id.iv_heading)
            val avatar = item.avatar
            // A null avatar skips loading, so a recycled row keeps the previous item's avatar.
            if (avatar != null) {
                Global.displayImage(avatar, photo)
            }

            helper.setText(R.id.tv_name, item.nickName)

            helper.setText(R.id.tv_content, item.content)

            // Show only the date part before the first space
            val createTime = item.createTime
            // For example "ab cd" becomes "ab"; with no space, indexOf returns -1 and the whole
            // string is shown.
            val index = createTime.indexOf(" ")
            val time = if (index >= 0) createTime.substring(0, index) else createTime
            helper.setText(R.id.tv_release_time, time)
        }
    }
}
