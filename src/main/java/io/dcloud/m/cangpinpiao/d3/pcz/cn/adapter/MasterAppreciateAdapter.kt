/*
 * Lays out appreciation works as a two-column grid of cards. Each card has a square cover, intro
 * text, the master's avatar and name, a like count and a play badge for videos. Card size is set
 * on every bind before the item is checked, so even a null item gets the grid size. Likes are
 * registered as a child click on ll_like, which leaves the toggle and refresh to the host.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterCommodityV4Info

class MasterAppreciateAdapter(layoutResId: Int, data: MutableList<MasterCommodityV4Info>) : BaseQuickAdapter<MasterCommodityV4Info, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MasterCommodityV4Info?) {

        // Half of the screen width left after 24dp of spacing: a 1080px screen with dp2px(24) = 72
        // gives (1080 - 72) / 2 = 504px.
        val fourSidesOfLayoutWidth = (Global.sScreenWidth - Global.dp2px(24)) / 2
        val cvContainer = helper.getView<CardView>(R.id.cv_container)
        val layoutParams = cvContainer.layoutParams
        layoutParams.width = fourSidesOfLayoutWidth
        cvContainer.layoutParams = layoutParams

        val ivImg = helper.getView<ImageView>(R.id.iv_img)
        val layoutParams1 = ivImg.layoutParams
        // The height equals the card width, so the cover is square.
        layoutParams1.height = fourSidesOfLayoutWidth
        ivImg.layoutParams = layoutParams1

        if (item != null) {
            val ivImg = helper.getView<ImageView>(R.id.iv_img)
            val logo = item.logo
            if (logo != null) {
                Global.displayImage(logo, ivImg)
            }
            helper.setText(R.id.tv_title, item.intro)

            val ivHead = helper.getView<CircleImageView>(R.id.iv_head)
            val masterImg = item.masterImg
            if (masterImg != null) {
                Global.displayImage(masterImg, ivHead)
            }
            helper.setText(R.id.tv_master_name, item.masterName)
            val tvInteractionNum = helper.getView<TextView>(R.id.tvInteractionNum)
            tvInteractionNum.text = item.likeCountStr
            val ivLike = helper.getView<ImageView>(R.id.iv_like)

            // liked sets both the icon and the count color, so a recycled row never keeps the
            // other state.
            if (item.liked) {
                ivLike.setImageResource(R.mipmap.icon_like_selected)
                tvInteractionNum.setTextColor(Global.getColor(R.color.color_E62326)!!)
            } else {
                ivLike.setImageResource(R.mipmap.icon_like_normal)
                tvInteractionNum.setTextColor(Global.getColor(R.color.color_999999)!!)
            }
            helper.addOnClickListener(R.id.ll_like)

            //视频类型
            if (item.type == 1) {
                // type 1 shows the play icon, and any other type hides it.
                helper.setGone(R.id.iv_play,true)
            } else {
                helper.setGone(R.id.iv_play,false)
            }
        }
    }
}
