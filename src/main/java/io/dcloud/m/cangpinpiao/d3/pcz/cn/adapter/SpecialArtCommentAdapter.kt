/*
 * Binds SpecialArtCommentInfo comment rows. Each row shows the avatar when present, the nickname,
 * the comment content and the creation time cut down to its date part.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SpecialArtCommentInfo

//专题艺术展-评论
class SpecialArtCommentAdapter(layoutId: Int, data: MutableList<SpecialArtCommentInfo>?) :
    BaseQuickAdapter<SpecialArtCommentInfo, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: SpecialArtCommentInfo?) {
        if (item != null){
            //头像
            val ivHead = helper.getView<CircleImageView>(R.id.iv_heading)
            val avatar = item.avatar
            // The avatar is loaded only when non-null. Otherwise the image view is not touched.
            if (avatar!=null){
                Global.displayImage(avatar,ivHead)
            }
            //名称
            helper.setText(R.id.tv_name,item.nickName)
            //评论内容
            helper.setText(R.id.tv_content,item.content)
            //评论时间
            val time = item.createTime
            // createTime is cut at its first space, so "yyyy-MM-dd HH:mm:ss" shows as
            // "yyyy-MM-dd"; a time with no space is shown whole.
            val indexTime = time.indexOf(" ")
            val substringTime = if (indexTime >= 0) time.substring(0, indexTime) else time
            helper.setText(R.id.tv_release_time,substringTime)

        }
    }
}
