/*
 * Binds a commodity search result for entries whose typeInt equals the COMMODITY_CONTENT search
 * status, showing its logo, intro, author, like state and like count. User actions leave through
 * Callback: toggling the like switch reports the new state with the row position and worksId, and
 * tapping the row reports the worksId. After the caller updates liked and likeCountStr, it can
 * send a "like" payload. bindPayloads then refreshes only the switch and the count instead of
 * rebinding the whole row.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.kyleduo.switchbutton.SwitchButton
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.SearchItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchDelegateEntity
import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class CommodityContentDelegate(private val layoutId: Int, val activity: FragmentActivity?, val callback: Callback) : ItemDelegate<SearchDelegateEntity> {

    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: SearchDelegateEntity, position: Int): Boolean = item.typeInt == SearchItemFragment.Companion.SearchStatus.COMMODITY_CONTENT.value

    override fun bind(holder: ViewHolder, t: SearchDelegateEntity, position: Int) {
        val masterCommodityData = t.masterCommodityData
        if (masterCommodityData != null) {
            // Type 1 shows the play icon and its background; every other type hides both with
            // GONE, so a recycled row does not keep them.
            if (masterCommodityData.type == 1) {
                val iconPlay: ImageView = holder.getView(R.id.icon_video_play)
                iconPlay.visibility = View.VISIBLE
                val iconPlayBg: View = holder.getView(R.id.icon_video_play_bg)
                iconPlayBg.visibility = View.VISIBLE
            } else {
                val iconPlayBg: View = holder.getView(R.id.icon_video_play_bg)
                iconPlayBg.visibility = View.GONE
                val iconPlay: ImageView = holder.getView(R.id.icon_video_play)
                iconPlay.visibility = View.GONE
            }
            val commodityIconImg: ImageView = holder.getView(R.id.commodity_icon_img)
            Global.displayImage(masterCommodityData.logo, commodityIconImg)
            holder.setText(R.id.commodity_name, masterCommodityData.intro)
            // A null masterName leaves the previous text in place.
            masterCommodityData.masterName?.let { holder.setText(R.id.master_name, it) }
            val favoriteBt: SwitchButton = holder.getView(R.id.favorite_btn)
            // The state is set without firing a listener. A recycled holder still carries the
            // listener from its previous bind, which would otherwise report a like for the old
            // position and worksId before the new listener is attached below.
            favoriteBt.setCheckedNoEvent(masterCommodityData.liked)
            val txtLike: TextView = holder.getView(R.id.favorite_num)
            txtLike.text = masterCommodityData.likeCountStr
            if (masterCommodityData.liked) {
                txtLike.setTextColor(Color.parseColor("#e62326"))
            } else {
                txtLike.setTextColor(Color.parseColor("#999999"))
            }
            // Without masterImg the avatar view is not touched. Otherwise the image loads as a
            // circle 16 dp wide and 16 dp high, converted to pixels.
            if (masterCommodityData.masterImg != null) {
                val authorHeadImg: ImageView = holder.getView(R.id.author_head_img)
                val options = Global.dp2px(16)
                Global.displayImageWithWHCircle(masterCommodityData.masterImg, authorHeadImg, options, options)
            }
            // position is captured at bind time, so the reported position is the one this row had
            // at its last full bind.
            favoriteBt.setOnCheckedChangeListener { _, isChecked ->
                callback.like(isChecked, position, masterCommodityData.worksId)
            }
            holder.itemView.setOnClickListener {
                callback.itemClick(masterCommodityData.worksId)
            }
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: SearchDelegateEntity, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is examined and only "like" is handled; any other payload
            // leaves the row as it is.
            when (payloads[0].toString()) {
                "like" -> {
                    val masterCommodityData = t.masterCommodityData
                    if (masterCommodityData != null) {
                        val favoriteBt: SwitchButton = holder.getView(R.id.favorite_btn)
                        val txtLike: TextView = holder.getView(R.id.favorite_num)
                        favoriteBt.setCheckedNoEvent(masterCommodityData.liked)
                        txtLike.text = masterCommodityData.likeCountStr
                        if (masterCommodityData.liked) {
                            txtLike.setTextColor(Color.parseColor("#e62326"))
                        } else {
                            txtLike.setTextColor(Color.parseColor("#999999"))
                        }
                    }
                }
            }
        }
    }

    interface Callback {
        fun like(liked: Boolean, position: Int, worksId: Int)
        fun itemClick(worksId: Int)
    }
}
