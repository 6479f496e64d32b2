/*
 * Binds each VoteObjectListInfo to a card whose width is half the screen less a margin, with a
 * square image, and shows vote results or a state button chosen by the status given at
 * construction. Taps on the image and the state view go out through the adapter's child-click
 * mechanism. A bind with a non-empty payload only rewrites the result text, so counts can refresh
 * without rebinding the image.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectListInfo

import org.jetbrains.anko.backgroundResource

/**
 * status is read on every bind, so a change only shows on rows bound afterwards.
 */
class VoteForDetailsAdapter(data:List<VoteObjectListInfo>,var status: Int):
    BaseQuickAdapter<VoteObjectListInfo, BaseViewHolder>(R.layout.item_vote_for_details,data) {
    override fun convert(helper: BaseViewHolder?, item: VoteObjectListInfo?) {
        item?.apply {
            helper?.addOnClickListener(R.id.iv_pic)
            helper?.addOnClickListener(R.id.tv_state)
            // Width is (sScreenWidth - dp2px(40)) / 2; with sScreenWidth 1080 and dp2px(40)
            // returning 120 that is 480, and the image below becomes 480 by 480.
            val p = helper!!.getView<LinearLayout>(R.id.ll_content).layoutParams
            p.width = (Global.sScreenWidth-Global.dp2px(40))/2
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
            helper.getView<LinearLayout>(R.id.ll_content).layoutParams=p
            val p1 = helper!!.getView<ImageView>(R.id.iv_pic).layoutParams
            p1.width = (Global.sScreenWidth-Global.dp2px(40))/2
            p1.height = (Global.sScreenWidth-Global.dp2px(40))/2
            helper.getView<ImageView>(R.id.iv_pic).layoutParams=p1

            Global.displayImage(this.objectImg,helper.getView<ImageView>(R.id.iv_pic))
            helper.setText(R.id.tv_vote_object_name, objectName?:"")

            // Both views are hidden first because holders are recycled; a status other than 0, 1
            // or 2 leaves both hidden.
            helper.getView<TextView>(R.id.tv_state).visibility = View.GONE
            helper.getView<TextView>(R.id.tv_result).visibility = View.GONE
            when (status) {
                // Status 0 shows only the count and rate, with empty text for null fields.
                0-> {
                    helper.getView<TextView>(R.id.tv_result).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_result).text = "得票数"+(objectNum?:"")+"  得票率"+(objectRate?:"")+"%"
                }
                // Status 1 shows a grey not-started label and no result.
                1-> {
                    helper.getView<TextView>(R.id.tv_result).visibility = View.GONE
                    helper.getView<TextView>(R.id.tv_state).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_state).backgroundResource = R.drawable.bg_12radius_cccccc
                    helper.getView<TextView>(R.id.tv_state).text = "未开始"
                }
                // Status 2 shows the count plus a red vote button whose taps reach the listener
                // registered on tv_state.
                2-> {
                    helper.getView<TextView>(R.id.tv_result).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_result).text = "得票数"+objectNum
                    helper.getView<TextView>(R.id.tv_state).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_state).backgroundResource = R.drawable.bg_12radius_e82127
                    helper.getView<TextView>(R.id.tv_state).text = "投票"
                }
            }

        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Positions include header views, so headerLayoutCount is subtracted to index the
            // data; only the presence of a payload matters, not its contents.
            val item = getItem(position-headerLayoutCount)
            item?.apply {
                // Only the count is rewritten, whatever the status, leaving visibility and the
                // rate as they were.
                holder.getView<TextView>(R.id.tv_result).text = "得票数"+objectNum+" "
            }
        }
    }
}
