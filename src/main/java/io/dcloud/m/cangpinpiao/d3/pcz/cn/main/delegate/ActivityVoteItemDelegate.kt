/*
 * Binds type 4 rows, each showing one vote from voteData. A row shows a rounded cover image, a
 * bold name, a status label and a time line that depends on the status. A tap on the row opens
 * VoteForDetailsActivity with voteId under the "VOTEID" extra, through Anko's startActivity
 * helper. A row whose voteData is null is left unbound.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.app.Activity
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.VoteForDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityVoteInfoV4

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

import org.jetbrains.anko.startActivity

class ActivityVoteItemDelegate(
        private val layoutId: Int,
        val index: Int,
        val activity: Activity
) : ItemDelegate<ActivityDelegate> {
    override fun getLayoutId(): Int = layoutId
    override fun bind(holder: ViewHolder, t: ActivityDelegate, position: Int) {
        t.voteData?.let { voteData ->
            holder.itemView.setOnClickListener {
                activity.startActivity<VoteForDetailsActivity>("VOTEID" to voteData.voteId)
            }
            holder.getView<TextView>(R.id.tv_name).apply {
                // The typeface is set only when getTitleBoldTypeFace returns non-null; otherwise
                // the layout's own typeface stays.
                Global.getTitleBoldTypeFace(activity.assets)?.let { tf -> typeface = tf }
            }
            Global.displayImageRound(voteData.voteImg, holder.getView(R.id.iv_head), 4)
            holder.setText(R.id.tv_name, voteData.voteName)
            // Status 0 shows the end time. Statuses 1 and 2 both show the start time and differ
            // only in the label. Any other status writes neither tv_label nor tv_time.
            when (voteData.status) {
                //已经结束
                0 -> {
                    holder.setText(R.id.tv_label, "已结束")
                    holder.setText(R.id.tv_time, "投票结束时间" + voteData.endTime)
                }
                //预告
                1 -> {
                    holder.setText(R.id.tv_label, "预告")
                    holder.setText(R.id.tv_time, "投票开始时间" + voteData.startTime)
                }
                //进行中
                2 -> {
                    holder.setText(R.id.tv_label, "进行中")
                    holder.setText(R.id.tv_time, "投票开始时间" + voteData.startTime)
                }
            }
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: ActivityDelegate, position: Int, payloads: MutableList<Any>) {
    }

    /**
     * This delegate claims only type 4 rows.
     */
    override fun isThisType(item: ActivityDelegate, position: Int): Boolean {
        return item.type == 4
    }
}
