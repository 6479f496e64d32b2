/*
 * Binds a master's posted work in the find feed as a card with a cover, intro, author, optional
 * video overlay and a like toggle with a count. Likes and card taps go to the owner's Callback;
 * the owner is expected to update liked and likeCountStr on the model and then notify the row with
 * the "like" payload, which bindPayloads uses to redraw only the like controls. Both bind paths
 * read the same fields, so the model must already hold the new values before that notify.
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
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FindItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterCommodityV4Info

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class MasterStatusDelegate(
    private val layoutId: Int,
    val activity: FragmentActivity?,
    val callback: Callback
) : ItemDelegate<FindDelegate> {
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: FindDelegate, position: Int): Boolean {
        return item.typeInt == FindItemFragment.Companion.FindStatus.MASTER_STATUS.value
    }

    override fun bind(holder: ViewHolder, t: FindDelegate, position: Int) {
        // Unchecked cast: MASTER_STATUS entries must carry a MasterCommodityV4Info.
        val masterStatus = t.data as MasterCommodityV4Info

        // Only type 1 shows the play icon and its backdrop; any other value hides both.
        if (masterStatus.type == 1) {
            holder.getView<ImageView>(R.id.icon_video_play).visibility = View.VISIBLE
            holder.getView<View>(R.id.icon_video_play_bg).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.icon_video_play_bg).visibility = View.GONE
            holder.getView<ImageView>(R.id.icon_video_play).visibility = View.GONE
        }
        Global.displayImage(masterStatus.logo, holder.getView(R.id.knowledge_cover_img))
        holder.setText(R.id.commodity_name, masterStatus.intro)
        // When masterName or masterImg is null the corresponding view is not touched and keeps
        // content from a previous binding.
        if (masterStatus.masterName != null)
            holder.setText(R.id.author_name, masterStatus.masterName)
        val favoriteButton = holder.getView<SwitchButton>(R.id.favorite_btn)
        // Set without an event so a listener still attached from an earlier binding does not
        // report this programmatic change.
        favoriteButton.setCheckedNoEvent(masterStatus.liked)
        val favoriteNum = holder.getView<TextView>(R.id.favorite_num)

        favoriteNum.text = masterStatus.likeCountStr
        if (masterStatus.liked) {
            favoriteNum.setTextColor(Color.parseColor("#e62326"))
        } else {
            favoriteNum.setTextColor(Color.parseColor("#999999"))
        }
        if (masterStatus.masterImg != null) {
            Global.displayImageWithWHCircle(masterStatus.masterImg,
                    holder.getView<ImageView>(R.id.author_head_img), Global.dp2px(16), Global.dp2px(16))
        }
        // Unlike the follow toggle in MasterDelegate, isChecked is passed through unchanged:
        // checked means liked.
        favoriteButton.setOnCheckedChangeListener { _, isChecked ->
            callback.like(isChecked, position, masterStatus.worksId)
        }

        holder.getView<ImageView>(R.id.knowledge_cover_img).setOnClickListener {
            callback.itemClick(masterStatus.worksId)
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: FindDelegate, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is inspected; any other payload, or an empty list, leaves the row
        // unchanged here.
        if (payloads.isNotEmpty() && payloads[0].toString() == "like") {
            val masterStatus = t.data as MasterCommodityV4Info

            val favoriteButton = holder.getView<SwitchButton>(R.id.favorite_btn)
            val favoriteNum = holder.getView<TextView>(R.id.favorite_num)

            // Mirrors the like-related part of bind, so the count and colour reflect whatever the
            // model holds at notify time.
            favoriteButton.setCheckedNoEvent(masterStatus.liked)
            favoriteNum.text = masterStatus.likeCountStr
            if (masterStatus.liked) {
                favoriteNum.setTextColor(Color.parseColor("#e62326"))
            } else {
                favoriteNum.setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    interface Callback {
        fun itemClick(worksId: Int)
        fun like(checked: Boolean, position: Int, worksId: Int)
    }
}
